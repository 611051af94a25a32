/*
 * Binds the map-based add-item screen's views to the activity's fields by resource ID and routes
 * taps on the toolbar done button to onToolbarDoneClicked through a debouncing listener. reset
 * nulls the same fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripPlanAddItemMapActivity$$ViewInjector<T extends TripPlanAddItemMapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the layout lacks the ID, so
    // every one of these views must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mToolbarTitle, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.mToolbarTitle, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.mSpinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.mSpinner, "field 'mSpinner'");
    view = finder.findRequiredView(source, R.id.mSnapRecyclerView, "field 'mSnapRecyclerView'");
    target.mSnapRecyclerView = finder.castView(view, R.id.mSnapRecyclerView, "field 'mSnapRecyclerView'");
    view = finder.findRequiredView(source, R.id.mRootView, "field 'mRoot'");
    // The root is kept as a plain View, so it is assigned without a cast.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.toolbarDoneButton, "method 'onToolbarDoneClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToolbarDoneClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mSpinner = null;
    target.mSnapRecyclerView = null;
    target.mRoot = null;
  }
}
