/*
 * Binds two views of the CollectionDetailsTourActivity layout to that activity's fields by id.
 * inject looks up each required view and casts it to the field's type. reset sets both fields back
 * to null, so they are unusable until inject runs again.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CollectionDetailsTourActivity$$ViewInjector<T extends CollectionDetailsTourActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
