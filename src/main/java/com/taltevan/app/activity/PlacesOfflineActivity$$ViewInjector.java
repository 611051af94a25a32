/*
 * Binds the swipe-refresh layout, recycler view and loading placeholder of a PlacesOfflineActivity
 * to its three fields, and nulls all three again on reset.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlacesOfflineActivity$$ViewInjector<T extends com.taltevan.app.activity.PlacesOfflineActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view is found by id in source and then cast to the field's declared type, and
    // the quoted field name goes into the error message if the view is absent.
    view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mActivityBaseLoadingPlaceHolderView, "field 'mLoadingPlaceHolderView'");
    target.mLoadingPlaceHolderView = finder.castView(view, R.id.mActivityBaseLoadingPlaceHolderView, "field 'mLoadingPlaceHolderView'");
  }

  /**
   * Clears the same three fields that inject sets, so the activity holds no views after unbinding.
   */
  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingPlaceHolderView = null;
  }
}
