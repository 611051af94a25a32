/*
 * Binds the thirteen widget fields of FlightDetailsListAvailFltView to views found by id in
 * source. Each field goes through findRequiredView and then castView to its declared type. inject
 * must run before any code reads these fields, since FlightDetailsListAvailFltView uses them
 * directly. reset sets every one of them back to null.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightDetailsListAvailFltView$$ViewInjector<T extends com.taltevan.app.customviews.flight.FlightDetailsListAvailFltView> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order. The first missing id stops injection, so the later fields stay
   * unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument describes the field in the error ButterKnife builds when the view is
    // absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.mFlightDetailsStopView, "field 'mStopText'");
    target.mStopText = finder.castView(view, R.id.mFlightDetailsStopView, "field 'mStopText'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsAirlineIcon, "field 'mAirlineIcon'");
    target.mAirlineIcon = finder.castView(view, R.id.mFlightDetailsAirlineIcon, "field 'mAirlineIcon'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsAirlineName, "field 'mAirlineName'");
    target.mAirlineName = finder.castView(view, R.id.mFlightDetailsAirlineName, "field 'mAirlineName'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsInfo, "field 'mAirlineInfo'");
    target.mAirlineInfo = finder.castView(view, R.id.mFlightDetailsInfo, "field 'mAirlineInfo'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsStartDate, "field 'mStartDate'");
    target.mStartDate = finder.castView(view, R.id.mFlightDetailsStartDate, "field 'mStartDate'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsEndDate, "field 'mEndDate'");
    target.mEndDate = finder.castView(view, R.id.mFlightDetailsEndDate, "field 'mEndDate'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsDuration, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.mFlightDetailsDuration, "field 'mDuration'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsDay, "field 'mDay'");
    target.mDay = finder.castView(view, R.id.mFlightDetailsDay, "field 'mDay'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsStartPoint, "field 'mStartPoint'");
    target.mStartPoint = finder.castView(view, R.id.mFlightDetailsStartPoint, "field 'mStartPoint'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsStartPointCode, "field 'mStartPointCode'");
    target.mStartPointCode = finder.castView(view, R.id.mFlightDetailsStartPointCode, "field 'mStartPointCode'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsEndPoint, "field 'mEndPoint'");
    target.mEndPoint = finder.castView(view, R.id.mFlightDetailsEndPoint, "field 'mEndPoint'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsEndPointCode, "field 'mEndPointCode'");
    target.mEndPointCode = finder.castView(view, R.id.mFlightDetailsEndPointCode, "field 'mEndPointCode'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsSeatTextView, "field 'mFlightDetailsSeatTextView'");
    target.mFlightDetailsSeatTextView = finder.castView(view, R.id.mFlightDetailsSeatTextView, "field 'mFlightDetailsSeatTextView'");
  }

  /**
   * After reset none of the fields refers to a view, so the target must not update its widgets
   * until inject runs again.
   */
  @Override public void reset(T target) {
    target.mStopText = null;
    target.mAirlineIcon = null;
    target.mAirlineName = null;
    target.mAirlineInfo = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mDuration = null;
    target.mDay = null;
    target.mStartPoint = null;
    target.mStartPointCode = null;
    target.mEndPoint = null;
    target.mEndPointCode = null;
    target.mFlightDetailsSeatTextView = null;
  }
}
