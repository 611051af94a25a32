/*
 * Binds the three views of a trip-day row to its ViewHolder's fields when the holder calls
 * ButterKnife.inject. Each view is found by id, cast to its field's type and stored, and reset
 * clears them to null.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PickTripDayAdapter$ViewHolder$$ViewInjector<T extends PickTripDayAdapter.ViewHolder>  implements ButterKnife.Injector<T> {
    @Override
    public  void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView stops the injection with the field description if the id is absent from
        // the row layout.
        target.mTitleLN = finder.castView(finder.findRequiredView(source, R.id.mItemTripDay_TitleLN, "field 'mTitleLN'"), R.id.mItemTripDay_TitleLN, "field 'mTitleLN'");
        target.mTripDayTV = finder.castView(finder.findRequiredView(source, R.id.mItemTripDay_TripDayTV, "field 'mTripDayTV'"), R.id.mItemTripDay_TripDayTV, "field 'mTripDayTV'");
        target.mDateTV = finder.castView(finder.findRequiredView(source, R.id.mItemTripDay_DateTV, "field 'mDateTV'"), R.id.mItemTripDay_DateTV, "field 'mDateTV'");
    }

    @Override
    public  void reset(T target) {
        target.mTitleLN = null;
        target.mTripDayTV = null;
        target.mDateTV = null;
    }
}
