/*
 * Binds the hotel search screen's views to the activity's package-visible fields, wires two click
 * handlers, and clears those fields again in reset. inject looks up each required view by id in
 * source through the Finder, casts it to the field's type and assigns it. The filter and map
 * buttons are not stored; they only get listeners that call back into the target. inject must run
 * after the layout is set, because every lookup is required.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;

import com.taltevan.app.R;

public class HotelSearchActivity$$ViewInjector<T extends com.taltevan.app.activity.hotels.HotelSearchActivity>
implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. The string names the field or method in the error
        // raised when the id is absent or the cast fails.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.mHotelSearchShimmerFrameLayout, "field 'mHotelSearchShimmerFrameLayout'");
        target.mHotelSearchShimmerFrameLayout = finder.castView(view, R.id.mHotelSearchShimmerFrameLayout, "field 'mHotelSearchShimmerFrameLayout'");
        view = finder.findRequiredView(source, R.id.mHotelSearchPlaceBoxView, "field 'mSearchPlaceBoxView'");
        target.mSearchPlaceBoxView = finder.castView(view, R.id.mHotelSearchPlaceBoxView, "field 'mSearchPlaceBoxView'");
        view = finder.findRequiredView(source, R.id.mHotelSearchSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mHotelSearchSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mHotelSearchRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mHotelSearchRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.mMetadataSearchHotelView, "field 'mMetadataSearchHotelView'");
        target.mMetadataSearchHotelView = finder.castView(view, R.id.mMetadataSearchHotelView, "field 'mMetadataSearchHotelView'");
        view = finder.findRequiredView(source, R.id.mHotelSearchButtonBottom, "field 'mHotelSearchButtonBottom'");
        // The field is typed as a plain View, so the found view is assigned without a cast.
        target.mHotelSearchButtonBottom = view;
        view = finder.findRequiredView(source, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
        view = finder.findRequiredView(source, R.id.mHotelSearchFilterButton, "method 'onFilterClicked'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onFilterClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.mHotelSearchMapButton, "method 'onMapClicked'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.onMapClicked();
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the eight stored fields are cleared; the click listeners stay on the two button
        // views.
        target.toolbar = null;
        target.mHotelSearchShimmerFrameLayout = null;
        target.mSearchPlaceBoxView = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mMetadataSearchHotelView = null;
        target.mHotelSearchButtonBottom = null;
        target.searchView = null;
    }
}
