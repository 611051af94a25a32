/*
 * Binds the four view fields of a TripPlanBookingsFragment to views found by id in the source, and
 * clears them again on reset. For each field, inject first looks up the view as required, then
 * casts it to the field's type. The quoted description names the field in the error ButterKnife
 * raises when a required view is absent.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripPlanBookingsFragment$$ViewInjector<T extends TripPlanBookingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFragmentBaseRootView, "field 'mBaseRootView'");
    target.mBaseRootView = finder.castView(view, R.id.mFragmentBaseRootView, "field 'mBaseRootView'");
    view = finder.findRequiredView(source, R.id.mBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mBaseRecyclerView, "field 'mBaseRecyclerView'");
    target.mBaseRecyclerView = finder.castView(view, R.id.mBaseRecyclerView, "field 'mBaseRecyclerView'");
    view = finder.findRequiredView(source, R.id.mBasePlaceHolderView, "field 'mPlaceHolderView'");
    target.mPlaceHolderView = finder.castView(view, R.id.mBasePlaceHolderView, "field 'mPlaceHolderView'");
  }

  /**
   * Nulls every field that inject sets, so the fragment holds no views after reset. Any field
   * added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mBaseRootView = null;
    target.mSwipeRefreshLayout = null;
    target.mBaseRecyclerView = null;
    target.mPlaceHolderView = null;
  }
}
