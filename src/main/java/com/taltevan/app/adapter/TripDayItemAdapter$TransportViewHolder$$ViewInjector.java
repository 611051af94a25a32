/*
 * Looks up the view with id mItemCustomizeTransportView in the source and stores it, cast, in the
 * holder's mCustomizeTransportItemView, failing with the quoted field name when it is missing;
 * reset clears that field again.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripDayItemAdapter$TransportViewHolder$$ViewInjector<T extends TripDayItemAdapter.TransportViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mCustomizeTransportItemView = finder.castView(finder.findRequiredView(source, R.id.mItemCustomizeTransportView, "field 'mCustomizeTransportItemView'"), R.id.mItemCustomizeTransportView, "field 'mCustomizeTransportItemView'");
    }

    @Override public void reset(T target) {
        target.mCustomizeTransportItemView = null;
    }
}
