/*
 * Binds the views of the change-hotel layout to the activity's fields and wires the filter button,
 * for ButterKnife.inject in onCreate. inject looks up each id in source, casts it to the field's
 * declared type and assigns it, while reset nulls those same fields.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.customviews.shimmer.ShimmerFrameLayout;
import com.taltevan.app.widget.MaterialSearchView;

public class ComboChangeHotelActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.combo.ComboChangeHotelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent, so every id looked
    // up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mHotelSearchShimmerFrameLayout, "field 'mHotelSearchShimmerFrameLayout'");
    target.mHotelSearchShimmerFrameLayout = finder.castView(view, R.id.mHotelSearchShimmerFrameLayout, "field 'mHotelSearchShimmerFrameLayout'");
    view = finder.findRequiredView(source, R.id.mHotelSearchSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mHotelSearchSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mHotelSearchRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mHotelSearchRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mMetadataSearchHotelView, "field 'mMetadataSearchHotelView'");
    target.mMetadataSearchHotelView = finder.castView(view, R.id.mMetadataSearchHotelView, "field 'mMetadataSearchHotelView'");
    view = finder.findRequiredView(source, R.id.mHotelSearchButtonBottom, "field 'mHotelSearchButtonBottom'");
    // No cast here, because the field is declared as a plain View.
    target.mHotelSearchButtonBottom = view;
    view = finder.findRequiredView(source, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
    // The filter button is never stored in a field; only its click listener is set, so reset has
    // nothing to clear for it and leaves the listener attached.
    view = finder.findRequiredView(source, R.id.mHotelSearchFilterButton, "method 'onFilterClicked'");
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps open
    // the filter screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFilterClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.mHotelSearchShimmerFrameLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mMetadataSearchHotelView = null;
    target.mHotelSearchButtonBottom = null;
    target.searchView = null;
  }
}
