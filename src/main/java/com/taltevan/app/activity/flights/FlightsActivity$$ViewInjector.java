/*
 * Binds the six views that FlightsActivity uses from its layout into the activity's fields, and
 * clears them again. inject looks up each view by id, casts it to the field's type and assigns it.
 * The description string names the field in the error that ButterKnife reports when a required
 * view is missing. reset nulls the same six fields.
 */
package com.taltevan.app.activity.flights;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taltevan.app.R;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.flight.FlightInputView;

public class FlightsActivity$$ViewInjector<T extends com.taltevan.app.activity.flights.FlightsActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks a view up in source by id and then casts it to the field's declared
   * type. A missing id fails here, before the activity can read a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mFlightAppBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.mFlightAppBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.mFlightCollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.mFlightCollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.mFlightPlaceHolderView, "field 'mFlightPlaceHolderView'");
    target.mFlightPlaceHolderView = finder.castView(view, R.id.mFlightPlaceHolderView, "field 'mFlightPlaceHolderView'");
    view = finder.findRequiredView(source, R.id.mFlightInputView, "field 'mFlightInputView'");
    target.mFlightInputView = finder.castView(view, R.id.mFlightInputView, "field 'mFlightInputView'");
    view = finder.findRequiredView(source, R.id.mFlightRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mFlightRecyclerView, "field 'mRecyclerView'");
  }

  /**
   * Drops the activity's references to the bound views; it touches no other state.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mFlightPlaceHolderView = null;
    target.mFlightInputView = null;
    target.mRecyclerView = null;
  }
}
