/*
 * Binds the five views of a flight result row to the row holder's fields, then routes clicks on
 * the book button to the holder's onBookingClicked. Each lookup goes through findRequiredView,
 * which fails with the quoted field name if the id is missing, and then through castView, which
 * fails the same way if the view has the wrong type. reset nulls every bound field so the holder
 * no longer holds the row's views.
 */
package com.taltevan.app.adapter.flights;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

public class FlightAdapter$ViewHolder$$ViewInjector<T extends FlightAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The shared local view is reused for each id in turn, so the click listener must be attached
   * right after the book button is looked up, before view is reassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemFlightTotalPrice, "field 'mTotalPrice'");
    target.mTotalPrice = finder.castView(view, R.id.mItemFlightTotalPrice, "field 'mTotalPrice'");
    view = finder.findRequiredView(source, R.id.mItemFlightDepartureView, "field 'mDepartureView'");
    target.mDepartureView = finder.castView(view, R.id.mItemFlightDepartureView, "field 'mDepartureView'");
    view = finder.findRequiredView(source, R.id.mItemFlightArrivalView, "field 'mArrivalView'");
    target.mArrivalView = finder.castView(view, R.id.mItemFlightArrivalView, "field 'mArrivalView'");
    view = finder.findRequiredView(source, R.id.mItemFlightPartnerName, "field 'mPartnerName'");
    target.mPartnerName = finder.castView(view, R.id.mItemFlightPartnerName, "field 'mPartnerName'");
    view = finder.findRequiredView(source, R.id.mItemFlightBookBtn, "field 'mBookButton' and method 'onBookingClicked'");
    target.mBookButton = finder.castView(view, R.id.mItemFlightBookBtn, "field 'mBookButton'");
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap books
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBookingClicked();
        }
      });
  }
  @Override public void reset(T target) {
    target.mTotalPrice = null;
    target.mDepartureView = null;
    target.mArrivalView = null;
    target.mPartnerName = null;
    target.mBookButton = null;
  }
}
