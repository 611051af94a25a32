/*
 * Binds the toolbar, refresh layout, list and not-found view of the package list layout onto a
 * TabPackagesActivity, and routes clicks on the call-support view to onCallCSClicked. reset clears
 * only the four field references; the click listener stays attached to its view.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TabPackagesActivity$$ViewInjector<T extends com.taltevan.app.activity.TabPackagesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mComboSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mComboSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mComboRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mComboRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mComboNotFound, "field 'mComboNotFound'");
    // Kept as a plain View, so no cast is needed.
    target.mComboNotFound = view;
    view = finder.findRequiredView(source, R.id.mComboCallCS, "method 'onCallCSClicked'");
    // A DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // calls onCallCSClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is captured as final so the listener can reach the activity after inject
          // returns.
          target.onCallCSClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mComboNotFound = null;
  }
}
