/*
 * Looks up the view with id mItemCustomizeView in the source, casts it and stores it in the
 * holder's mCustomizeItemView, failing when it is missing; reset sets the field back to null.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripDayItemAdapter$ViewHolder$$ViewInjector<T extends TripDayItemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mCustomizeItemView = finder.castView(finder.findRequiredView(source, R.id.mItemCustomizeView, "field 'mCustomizeItemView'"), R.id.mItemCustomizeView, "field 'mCustomizeItemView'");
    }

    @Override public void reset(T target) {
        target.mCustomizeItemView = null;
    }
}
