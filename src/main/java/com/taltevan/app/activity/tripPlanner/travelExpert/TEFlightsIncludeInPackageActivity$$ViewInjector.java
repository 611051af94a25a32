/*
 * Extends the FlightDetailsActivity binder for TEFlightsIncludeInPackageActivity. inject first
 * runs the parent's lookups, then binds the content container and the departure view. reset clears
 * the parent's fields, then these two.
 */
package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity$$ViewInjector;

//Generated code from Butter Knife. Do not modify!
public class TEFlightsIncludeInPackageActivity$$ViewInjector<T extends TEFlightsIncludeInPackageActivity> extends FlightDetailsActivity$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings run first, so every inherited view is set before the subclass fields are
    // bound.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mFlightDetailsContentView, "field 'mContentLL'");
    target.mContentLL = finder.castView(view, R.id.mFlightDetailsContentView, "field 'mContentLL'");
    view = finder.findRequiredView(source, R.id.mFlightDetailsDepartureView, "field 'mDepartureView'");
    target.mDepartureView = finder.castView(view, R.id.mFlightDetailsDepartureView, "field 'mDepartureView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mContentLL = null;
    target.mDepartureView = null;
  }
}
