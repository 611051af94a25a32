/*
 * Looks up the swipe layout and recycler view of a PlanAddAttractionFragment by id, casts each to
 * its field type and assigns it; reset nulls both fields. These ids differ from the ones the
 * bookings injector uses, so the layout this fragment inflates must supply these two.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlanAddAttractionFragment$$ViewInjector<T extends PlanAddAttractionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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
