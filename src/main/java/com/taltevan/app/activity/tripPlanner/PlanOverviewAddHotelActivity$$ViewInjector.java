/*
 * Binds the views of PlanOverviewAddHotelActivity's layout to its fields and clears them again.
 * inject finds each required view by id in source through the Finder, casts it to the field's type
 * and assigns it, and also wires the filter button's click to onFilterClicked. reset nulls the
 * same seven fields but leaves the click listener on the filter button's view.
 */
package com.taltevan.app.activity.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PlanOverviewAddHotelActivity$$ViewInjector<T extends PlanOverviewAddHotelActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes a description naming the field or method, which ButterKnife puts in its
     * error message when a required id is missing from the layout.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // The target field is declared as a plain View, so the found view is assigned directly
        // without castView.
        view = finder.findRequiredView(source, R.id.mHotelSearchButtonBottom, "field 'mHotelSearchButtonBottom'");
        target.mHotelSearchButtonBottom = view;
        view = finder.findRequiredView(source, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.mHotelSearchMaterialSearchView, "field 'searchView'");
        // The filter button is not kept in any field; only its click listener is attached, and
        // that listener holds the target.
        view = finder.findRequiredView(source, R.id.mHotelSearchFilterButton, "method 'onFilterClicked'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap opens the filter screen once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onFilterClicked();
                    }
                });
    }

    /**
     * Undoes inject's field assignments so the target no longer holds its views.
     */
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
