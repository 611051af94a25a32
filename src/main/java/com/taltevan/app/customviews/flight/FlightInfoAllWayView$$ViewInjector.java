/*
 * Binds the two FlightInfoView children of a FlightInfoAllWayView to its departure and return
 * fields by id, and sets both back to null in reset; ButterKnife.inject in the view's init runs
 * inject.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightInfoAllWayView$$ViewInjector<T extends FlightInfoAllWayView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the inflated layout must contain both ids;
    // the quoted string only names the field in that failure.
    view = finder.findRequiredView(source, R.id.mFlightInfoDeparture, "field 'mFlightInfoDepartureView'");
    target.mFlightInfoDepartureView = finder.castView(view, R.id.mFlightInfoDeparture, "field 'mFlightInfoDepartureView'");
    view = finder.findRequiredView(source, R.id.mFlightInfoReturn, "field 'mFlightInfoReturnView'");
    target.mFlightInfoReturnView = finder.castView(view, R.id.mFlightInfoReturn, "field 'mFlightInfoReturnView'");
  }

  @Override
  public void reset(T target) {
    // After reset the target holds neither child view, and a new inject is needed before they are
    // used again.
    target.mFlightInfoDepartureView = null;
    target.mFlightInfoReturnView = null;
  }
}
