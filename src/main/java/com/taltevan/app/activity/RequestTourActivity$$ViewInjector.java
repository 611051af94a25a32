/*
 * Binds the three views of the activity's base recycler layout into its package-visible fields,
 * looking each up by id and casting it to the field's type. inject must run after the content view
 * is set, and reset nulls the same three fields so the activity stops holding those views.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class RequestTourActivity$$ViewInjector<T extends com.taltevan.app.activity.RequestTourActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the quoted field in its message.
    view = finder.findRequiredView(source, R.id.mActivityBaseContentView, "field 'mLLBaseContentView'");
    target.mLLBaseContentView = finder.castView(view, R.id.mActivityBaseContentView, "field 'mLLBaseContentView'");
    view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mLLBaseContentView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
