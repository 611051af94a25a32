/*
 * Binds the bag row's information block, departure and return labels, and divider after the base
 * class's views, and on reset clears them after the base fields.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightBagItemView$$ViewInjector<T extends com.taltevan.app.customviews.flight.FlightBagItemView> extends FlightItemAdditionalView$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base injector runs first, so the shared item fields are set before this subclass's
        // own.
        super.inject(finder, target, source);
        View view;
        // Stored as a plain View, so no cast is needed; the same holds for the divider.
        view = finder.findRequiredView(source, R.id.mItemViewBagInformation, "field 'mInformation'");
        target.mInformation = view;
        view = finder.findRequiredView(source, R.id.mItemViewBagDeparture, "field 'mDepartureView'");
        target.mDepartureView = finder.castView(view, R.id.mItemViewBagDeparture, "field 'mDepartureView'");
        view = finder.findRequiredView(source, R.id.mItemViewBagReturn, "field 'mReturnView'");
        target.mReturnView = finder.castView(view, R.id.mItemViewBagReturn, "field 'mReturnView'");
        view = finder.findRequiredView(source, R.id.mItemViewBagDivider, "field 'mDivider'");
        target.mDivider = view;
    }

    @Override public void reset(T target) {
        super.reset(target);
        target.mInformation = null;
        target.mDepartureView = null;
        target.mReturnView = null;
        target.mDivider = null;
    }
}
