/*
 * Wires the seven child views of a FlightDetailsTripView into its package-visible fields and
 * clears them again. inject looks each layout id up in source through the ButterKnife Finder and
 * casts the found view to the field's declared type; reset sets every one of those fields back to
 * null.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightDetailsTripView$$ViewInjector<T extends FlightDetailsTripView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: a missing id makes the Finder fail, and the quoted field text names
   * which binding failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same id and field text go to castView, so a view of the wrong type is reported against
    // the same field.
    view = finder.findRequiredView(source, R.id.mFlightDetailsTripTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mFlightDetailsTripTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsTripStartPoint, "field 'mStartPoint'");
    target.mStartPoint = finder.castView(view, R.id.mFlightDetailsTripStartPoint, "field 'mStartPoint'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsTripEndPoint, "field 'mEndPoint'");
    target.mEndPoint = finder.castView(view, R.id.mFlightDetailsTripEndPoint, "field 'mEndPoint'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsTripDateTime, "field 'mDateTime'");
    target.mDateTime = finder.castView(view, R.id.mFlightDetailsTripDateTime, "field 'mDateTime'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsTripArrivalDateTime, "field 'mArrivaltime'");
    target.mArrivaltime = finder.castView(view, R.id.mFlightDetailsTripArrivalDateTime, "field 'mArrivaltime'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsTripListAvailFltView, "field 'mListAvailFltView'");
    target.mListAvailFltView = finder.castView(view, R.id.mFlightDetailsTripListAvailFltView, "field 'mListAvailFltView'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsConditionView, "field 'mConditionView'");
    target.mConditionView = finder.castView(view, R.id.mFlightDetailsConditionView, "field 'mConditionView'");
  }

  /**
   * Drops all seven view references, so the target must be injected again before its fields are
   * used.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mStartPoint = null;
    target.mEndPoint = null;
    target.mDateTime = null;
    target.mArrivaltime = null;
    target.mListAvailFltView = null;
    target.mConditionView = null;
  }
}
