/*
 * Binds the transport row view found by id in the source into the holder's single field, and reset
 * clears that field so the holder drops its reference to the view.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CustomizeTripDayAdapter$TransportViewHolder$$ViewInjector<T extends CustomizeTripDayAdapter.TransportViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemCustomizeTransportView, "field 'mCustomizeTransportItemView'");
        target.mCustomizeTransportItemView = finder.castView(view, R.id.mItemCustomizeTransportView, "field 'mCustomizeTransportItemView'");
    }

    @Override
    public void reset(T target) {
        target.mCustomizeTransportItemView = null;
    }
}
