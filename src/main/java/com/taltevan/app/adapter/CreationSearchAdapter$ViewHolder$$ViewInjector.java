/*
 * Binds the three views of a place search row into the holder's fields. inject looks up each
 * required view by id in the source and casts it into the matching field, and reset sets those
 * same fields back to null.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CreationSearchAdapter$ViewHolder$$ViewInjector<T extends CreationSearchAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name is the description the finder reports if this id is absent from
        // the row.
        view = finder.findRequiredView(source, R.id.mLocationTitleSection, "field 'mTitleSection'");
        target.mTitleSection = finder.castView(view, R.id.mLocationTitleSection, "field 'mTitleSection'");
        view = finder.findRequiredView(source, R.id.mLocationText, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.mLocationText, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mLocationIcon, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.mLocationIcon, "field 'imageView'");
    }

    @Override
    public void reset(T target) {
        target.mTitleSection = null;
        target.tvTitle = null;
        target.imageView = null;
    }
}
