/*
 * Looks up the home tab's four views in the given source through the finder and stores them in the
 * target's fields. findRequiredView is used for each view, and the first three results go through
 * castView to reach the field's declared type. reset sets the same four fields back to null, so
 * the target no longer holds the views.
 */
package com.taltevan.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class HomeTabFragment$$ViewInjector<T extends com.taltevan.app.fragments.HomeTabFragment> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mHomeSwipeRefreshLayout, "field 'mHomeSwipeRefreshLayout'");
    target.mHomeSwipeRefreshLayout = finder.castView(view, R.id.mHomeSwipeRefreshLayout, "field 'mHomeSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mHomeRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mHomeRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mHomeMenuSearchForOnTopView, "field 'mMenuSearchForOnTopView'");
    target.mMenuSearchForOnTopView = finder.castView(view, R.id.mHomeMenuSearchForOnTopView, "field 'mMenuSearchForOnTopView'");
    view = finder.findRequiredView(source, R.id.mHomeMenuSearchForOnTopShadowView, "field 'mMenuSearchForOnTopShadowView'");
    // The shadow field is declared as a plain View, so the found view is assigned without
    // castView.
    target.mMenuSearchForOnTopShadowView = view;
  }

  @Override public void reset(T target) {
    target.mHomeSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mMenuSearchForOnTopView = null;
    target.mMenuSearchForOnTopShadowView = null;
  }
}
