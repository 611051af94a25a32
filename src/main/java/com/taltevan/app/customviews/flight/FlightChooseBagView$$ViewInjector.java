/*
 * Binds FlightChooseBagView's title and spinner fields to the views with ids mFlightChooseBagTitle
 * and mFlightChooseBagSpinner found in source; reset sets both fields back to null.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightChooseBagView$$ViewInjector<T extends com.taltevan.app.customviews.flight.FlightChooseBagView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field in the error ButterKnife raises when the view is missing.
    view = finder.findRequiredView(source, R.id.mFlightChooseBagTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mFlightChooseBagTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mFlightChooseBagSpinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.mFlightChooseBagSpinner, "field 'mSpinner'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mSpinner = null;
  }
}
