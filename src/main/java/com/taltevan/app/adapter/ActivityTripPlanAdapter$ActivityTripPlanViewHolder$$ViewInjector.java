/*
 * Binds the views of one trip-plan list row to the fields of an
 * ActivityTripPlanAdapter.ActivityTripPlanViewHolder through ButterKnife's Injector contract.
 * inject looks up each required view by resource id in the source through the Finder, casts it to
 * the field's declared type and stores it on the target. It then attaches a click listener on the
 * user area that calls the holder's onUserViewClicked. reset nulls the same fields, so inject has
 * to run before the holder reads any of them.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THAvatarImageView;

public class ActivityTripPlanAdapter$ActivityTripPlanViewHolder$$ViewInjector<T extends ActivityTripPlanAdapter.ActivityTripPlanViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the field or method being bound, so a missing or
    // wrongly typed view can be reported against it; mDivider is a plain View, so it needs no
    // cast.
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanDivider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanCoverPhoto, "field 'mCoverPhoto'");
    target.mCoverPhoto = finder.castView(view, R.id.mActivityItemTripPlanCoverPhoto, "field 'mCoverPhoto'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanName, "field 'mName'");
    target.mName = finder.castView(view, R.id.mActivityItemTripPlanName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanUserPhoto, "field 'mUsePhoto'");
    target.mUsePhoto = finder.castView(view, R.id.mActivityItemTripPlanUserPhoto, "field 'mUsePhoto'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanUserName, "field 'mUseName'");
    target.mUseName = finder.castView(view, R.id.mActivityItemTripPlanUserName, "field 'mUseName'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanCreateDate, "field 'mCreateDate'");
    target.mCreateDate = finder.castView(view, R.id.mActivityItemTripPlanCreateDate, "field 'mCreateDate'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanTripDay, "field 'mTripDay'");
    target.mTripDay = finder.castView(view, R.id.mActivityItemTripPlanTripDay, "field 'mTripDay'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanStartPoint, "field 'mStartPoint'");
    target.mStartPoint = finder.castView(view, R.id.mActivityItemTripPlanStartPoint, "field 'mStartPoint'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanDestination, "field 'mDestination'");
    target.mDestination = finder.castView(view, R.id.mActivityItemTripPlanDestination, "field 'mDestination'");
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanStartAt, "field 'mStartAt'");
    target.mStartAt = finder.castView(view, R.id.mActivityItemTripPlanStartAt, "field 'mStartAt'");
    // The user area is looked up only to attach its click handler and is stored in no field. The
    // debouncing listener drops rapid repeat clicks, so one tap opens the profile only once.
    view = finder.findRequiredView(source, R.id.mActivityItemTripPlanUserView, "method 'onUserViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onUserViewClicked();
        }
      });
  }

  /**
   * Clears every field that inject assigned; the click listener on the user area is not detached
   * here.
   */
  @Override public void reset(T target) {
    target.mDivider = null;
    target.mCoverPhoto = null;
    target.mName = null;
    target.mUsePhoto = null;
    target.mUseName = null;
    target.mCreateDate = null;
    target.mTripDay = null;
    target.mStartPoint = null;
    target.mDestination = null;
    target.mStartAt = null;
  }
}
