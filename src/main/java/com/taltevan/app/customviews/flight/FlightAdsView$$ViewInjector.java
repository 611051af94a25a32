/*
 * Binds the price text, partner name, booking button and availability-check view of the flight ad
 * layout to the view's fields, and wires the booking button's clicks to onBookingClicked. reset
 * nulls the same four fields. Each lookup throws through the finder when its id is missing.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class FlightAdsView$$ViewInjector<T extends FlightAdsView> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mFlightAdsTotalPrice, "field 'mTotalPrice'");
        target.mTotalPrice = finder.castView(view, R.id.mFlightAdsTotalPrice, "field 'mTotalPrice'");
        view = finder.findRequiredView(source, R.id.mFlightAdsPartnerName, "field 'mPartnerName'");
        target.mPartnerName = finder.castView(view, R.id.mFlightAdsPartnerName, "field 'mPartnerName'");
        view = finder.findRequiredView(source, R.id.mFlightAdsBookButton, "field 'mBookButton' and method 'onBookingClicked'");
        target.mBookButton = finder.castView(view, R.id.mFlightAdsBookButton, "field 'mBookButton'");
        // Butter Knife's debouncing listener drops a click that arrives right after an accepted
        // one, so a quick double tap calls onBookingClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onBookingClicked();
            }
        });
        // Kept as a plain View, so this field needs no cast.
        view = finder.findRequiredView(source, R.id.mFlightAdsBookCheckAvailabilityButton, "field 'mCheckAvailabilityButton'");
        target.mCheckAvailabilityButton = view;
    }

    @Override public void reset(T target) {
        target.mTotalPrice = null;
        target.mPartnerName = null;
        target.mBookButton = null;
        target.mCheckAvailabilityButton = null;
    }
}
