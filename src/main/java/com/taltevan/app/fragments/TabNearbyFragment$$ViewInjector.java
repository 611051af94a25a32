/*
 * Finds TabNearbyFragment's refresh layout and recycler view by id in the inflated view and
 * assigns them through ButterKnife's finder, which fails when a required view is missing. reset
 * clears both fields. The fields are package-private so that this class, in the same package, can
 * assign them.
 */
package com.taltevan.app.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TabNearbyFragment$$ViewInjector<T extends TabNearbyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.base_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.base_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
