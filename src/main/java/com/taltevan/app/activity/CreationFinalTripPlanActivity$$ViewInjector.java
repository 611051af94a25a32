/*
 * Binds eight views of the trip plan finishing screen into the activity's fields by resource id.
 * Clicks on the save button go to onSaveClicked through a debouncing listener. reset nulls every
 * bound field. Each lookup is required, so a layout missing one of these ids makes injection fail,
 * naming that field.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class CreationFinalTripPlanActivity$$ViewInjector<T extends CreationFinalTripPlanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.editText = finder.castView(finder.findRequiredView(source, R.id.mRenameTripPlanEditText, "field 'editText'"), R.id.mRenameTripPlanEditText, "field 'editText'");
    target.mOfflineLabel = finder.castView(finder.findRequiredView(source, R.id.mRenameTripPlanOfflineLabel, "field 'mOfflineLabel'"), R.id.mRenameTripPlanOfflineLabel, "field 'mOfflineLabel'");
    target.mSwitchOffline = finder.castView(finder.findRequiredView(source, R.id.mRenameTripPlanSwitchOffline, "field 'mSwitchOffline'"), R.id.mRenameTripPlanSwitchOffline, "field 'mSwitchOffline'");
    // The save button is looked up once and used both for the field and for the click listener.
    View view = finder.findRequiredView(source, R.id.mRenameTripPlanSave, "field 'btnSave' and method 'onSaveClicked'");
    target.btnSave = finder.castView(view, R.id.mRenameTripPlanSave, "field 'btnSave'");
    // The debouncing listener drops taps arriving in quick succession, so a double tap leads to a
    // single onSaveClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // The share buttons only get fields here; the activity wires their clicks itself through its
    // onClick.
    target.btnShareFB = finder.castView(finder.findRequiredView(source, R.id.btnShareFB, "field 'btnShareFB'"), R.id.btnShareFB, "field 'btnShareFB'");
    target.btnShareEmail = finder.castView(finder.findRequiredView(source, R.id.btnShareEmail, "field 'btnShareEmail'"), R.id.btnShareEmail, "field 'btnShareEmail'");
    target.mSwitchPrivateTrip = finder.castView(finder.findRequiredView(source, R.id.mPrivateTripPlanSwitch, "field 'mSwitchPrivateTrip'"), R.id.mPrivateTripPlanSwitch, "field 'mSwitchPrivateTrip'");
    target.mPrivateTripPlanLabel = finder.castView(finder.findRequiredView(source, R.id.mPrivateTripPlanLabel, "field 'mPrivateTripPlanLabel'"), R.id.mPrivateTripPlanLabel, "field 'mPrivateTripPlanLabel'");
  }

  @Override public void reset(T target) {
    target.editText = null;
    target.mOfflineLabel = null;
    target.mSwitchOffline = null;
    target.btnSave = null;
    target.btnShareFB = null;
    target.btnShareEmail = null;
    target.mSwitchPrivateTrip = null;
    target.mPrivateTripPlanLabel = null;
  }
}
