/*
 * Binds the fragment's view fields and click handlers to an inflated layout through the
 * ButterKnife injector contract. inject looks up each required view by id, casts it to the field's
 * type and assigns it, then wires debounced clicks to the fragment's search and filter handlers.
 * reset nulls the same fields so the fragment no longer holds the view hierarchy.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ComboBookingFragment$$ViewInjector<T extends ComboBookingFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is missing, so every id
        // used here must exist in the layout passed as source.
        target.mSearchView = finder.castView(finder.findRequiredView(source, R.id.mComboBookingHeaderSearchView, "field 'mSearchView'"), R.id.mComboBookingHeaderSearchView, "field 'mSearchView'");
        target.mHotelRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mComboBookingHotelRecyclerView, "field 'mHotelRecyclerView'"), R.id.mComboBookingHotelRecyclerView, "field 'mHotelRecyclerView'");
        target.mPlaceHolderView = finder.castView(finder.findRequiredView(source, R.id.mComboBookingFlightPlaceHolderView, "field 'mPlaceHolderView'"), R.id.mComboBookingFlightPlaceHolderView, "field 'mPlaceHolderView'");
        target.mHotelPlaceHolderView = finder.castView(finder.findRequiredView(source, R.id.mComboBookingHotelPlaceHolderView, "field 'mHotelPlaceHolderView'"), R.id.mComboBookingHotelPlaceHolderView, "field 'mHotelPlaceHolderView'");
        target.mButtonBottom = finder.castView(finder.findRequiredView(source, R.id.mComboBookingHotelButtonBottom, "field 'mButtonBottom'"), R.id.mComboBookingHotelButtonBottom, "field 'mButtonBottom'");
        // There is no castView step because the field is declared as a plain View, so the found
        // view is assigned as is.
        target.mHotelNoDataView = finder.findRequiredView(source, R.id.mComboBookingHotelNoDataView, "field 'mHotelNoDataView'");
        ((View) finder.findRequiredView(source, R.id.mComboBookingHotelSearchButton, "method 'onSearchClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener drops rapid repeat clicks, so one tap toggles the search
            // box once.
            public void doClick(View view) {
                target.onSearchClicked();
            }
        });
        ((View) finder.findRequiredView(source, R.id.mComboBookingHotelFilterButton, "method 'onFilterClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onFilterClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the six view fields are cleared; the click listeners stay attached to the views
        // themselves.
        target.mSearchView = null;
        target.mHotelRecyclerView = null;
        target.mPlaceHolderView = null;
        target.mHotelPlaceHolderView = null;
        target.mButtonBottom = null;
        target.mHotelNoDataView = null;
    }
}
