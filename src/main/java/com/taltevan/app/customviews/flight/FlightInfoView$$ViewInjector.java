/*
 * Looks up the airline icon, time, route info, duration, stop count and condition views of a
 * FlightInfoView by id, assigns them to its fields, and sets each back to null in reset.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class FlightInfoView$$ViewInjector<T extends FlightInfoView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these six ids fails when the view is
    // built; castView checks each view against its field type, ImageView or THTextView.
    view = finder.findRequiredView(source, R.id.mFlightInfoAirlineIcon, "field 'mAirlineIcon'");
    target.mAirlineIcon = finder.<ImageView>castView(view, R.id.mFlightInfoAirlineIcon, "field 'mAirlineIcon'");
    view = finder.findRequiredView(source, R.id.mFlightInfoTime, "field 'mTime'");
    target.mTime = finder.<THTextView>castView(view, R.id.mFlightInfoTime, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.mFlightInfoAirlineInfo, "field 'mAirlineInfo'");
    target.mAirlineInfo = finder.<THTextView>castView(view, R.id.mFlightInfoAirlineInfo, "field 'mAirlineInfo'");
    view = finder.findRequiredView(source, R.id.mFlightInfoDuration, "field 'mDuration'");
    target.mDuration = finder.<THTextView>castView(view, R.id.mFlightInfoDuration, "field 'mDuration'");
    view = finder.findRequiredView(source, R.id.mFlightInfoStop, "field 'mStop'");
    target.mStop = finder.<THTextView>castView(view, R.id.mFlightInfoStop, "field 'mStop'");
    view = finder.findRequiredView(source, R.id.mFlightInfoConditionView, "field 'mConditionView'");
    // The condition view is kept as a plain View, so no cast is applied.
    target.mConditionView = view;
  }

  @Override
  public void reset(T target) {
    target.mAirlineIcon = null;
    target.mTime = null;
    target.mAirlineInfo = null;
    target.mDuration = null;
    target.mStop = null;
    target.mConditionView = null;
  }
}
