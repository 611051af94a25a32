/*
 * Binds the trip-plan add-item fragment's view fields. inject looks up each required view by its
 * resource ID in source, casts it to the field's type and assigns it to target. reset sets the
 * same fields back to null. The quoted field names appear in the finder's message when a required
 * view is absent.
 */
package com.taltevan.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripPlanAddItemFragment$$ViewInjector<T extends com.taltevan.app.fragments.TripPlanAddItemFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.base_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.base_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.bookmark_view_no_data, "field 'mBookmarkView'");
    // The bookmark view is stored as a plain View, so no cast is needed.
    target.mBookmarkView = view;
    view = finder.findRequiredView(source, R.id.mTripPlanAddItemPlaceHolderView, "field 'mPlaceHolderView'");
    target.mPlaceHolderView = finder.castView(view, R.id.mTripPlanAddItemPlaceHolderView, "field 'mPlaceHolderView'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no views afterward.
   */
  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mProgressBar = null;
    target.mBookmarkView = null;
    target.mPlaceHolderView = null;
  }
}
