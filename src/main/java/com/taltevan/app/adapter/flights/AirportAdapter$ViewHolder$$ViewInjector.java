/*
 * Looks up the two airport text views by ID in a row layout and assigns them to the ViewHolder,
 * throwing with the quoted field name if either is missing or wrongly typed; reset clears both
 * references.
 */
package com.taltevan.app.adapter.flights;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class AirportAdapter$ViewHolder$$ViewInjector<T extends AirportAdapter.ViewHolder>
        implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        target.mName = finder.castView(finder.findRequiredView(source, R.id.mItemAirportName, "field 'mName'"),
                R.id.mItemAirportName, "field 'mName'");
        target.mAirport = finder.castView(finder.findRequiredView(source, R.id.mItemAirport, "field 'mAirport'"),
                R.id.mItemAirport, "field 'mAirport'");
    }

    @Override
    public void reset(T target) {
        target.mName = null;
        target.mAirport = null;
    }
}
