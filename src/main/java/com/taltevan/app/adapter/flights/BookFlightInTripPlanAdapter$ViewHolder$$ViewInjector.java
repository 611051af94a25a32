/*
 * Binds a flight result card. It finds the card, price, departure and return flight views, partner
 * name and book button in the card layout, casts each to its field type, and routes book-button
 * taps to the holder's onBookingClicked. inject runs from the holder's constructor, so the fields
 * are set before any bind. reset nulls them but leaves the click listener on the button.
 */
package com.taltevan.app.adapter.flights;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

public class BookFlightInTripPlanAdapter$ViewHolder$$ViewInjector<T extends BookFlightInTripPlanAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemFlightCardView, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.mItemFlightCardView, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.mItemFlightTotalPrice, "field 'mTotalPrice'");
    target.mTotalPrice = finder.castView(view, R.id.mItemFlightTotalPrice, "field 'mTotalPrice'");
    view = finder.findRequiredView(source, R.id.mItemFlightDepartureView, "field 'mDepartureView'");
    target.mDepartureView = finder.castView(view, R.id.mItemFlightDepartureView, "field 'mDepartureView'");
    view = finder.findRequiredView(source, R.id.mItemFlightArrivalView, "field 'mArrivalView'");
    target.mArrivalView = finder.castView(view, R.id.mItemFlightArrivalView, "field 'mArrivalView'");
    view = finder.findRequiredView(source, R.id.mItemFlightPartnerName, "field 'mPartnerName'");
    target.mPartnerName = finder.castView(view, R.id.mItemFlightPartnerName, "field 'mPartnerName'");
    // One lookup serves both the field and the listener, which is why the description names both
    // uses. A missing id therefore fails with a message naming both.
    view = finder.findRequiredView(source, R.id.mItemFlightBookBtn, "field 'mBookButton' and method 'onBookingClicked'");
    target.mBookButton = finder.castView(view, R.id.mItemFlightBookBtn, "field 'mBookButton'");
    // Taps are debounced, so several quick taps on the button report one booking for the card's
    // position.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBookingClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mCardView = null;
    target.mTotalPrice = null;
    target.mDepartureView = null;
    target.mArrivalView = null;
    target.mPartnerName = null;
    target.mBookButton = null;
  }
}
