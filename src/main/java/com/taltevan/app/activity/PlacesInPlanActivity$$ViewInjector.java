/*
 * Binds the swipe-refresh layout and recycler view of a PlacesInPlanActivity to its two fields
 * from a view source, and clears both fields again on reset.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlacesInPlanActivity$$ViewInjector<T extends com.taltevan.app.activity.PlacesInPlanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in source and then cast to the field's type; the quoted field
    // name is used in ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
  }

  /**
   * Clears both fields that inject set, so the target keeps no views after unbinding.
   */
  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
