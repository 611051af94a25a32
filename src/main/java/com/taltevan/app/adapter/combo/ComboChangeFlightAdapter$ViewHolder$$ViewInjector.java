/*
 * Binds the flight row's views to a holder's fields by resource id, and sends clicks on the book
 * button to the holder's onBookingClicked. `inject` must run before any of those fields are read.
 * `reset` clears the same five fields.
 */
package com.taltevan.app.adapter.combo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ComboChangeFlightAdapter$ViewHolder$$ViewInjector<T extends ComboChangeFlightAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For each field, findRequiredView locates the view under the source, and castView converts it
    // to the field's type. If an id is missing, the quoted description names the failing field in
    // the error.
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
    // The button's view is also the one stored in mBookButton. ButterKnife's debouncing listener
    // drops a repeat click that arrives before the previous click is handled, so one tap reaches
    // onBookingClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBookingClicked();
        }
      });
  }

  /**
   * Nulls each bound field so the holder no longer references the views. The click listener set on
   * the button stays attached to the view.
   */
  @Override public void reset(T target) {
    target.mTotalPrice = null;
    target.mDepartureView = null;
    target.mArrivalView = null;
    target.mPartnerName = null;
    target.mBookButton = null;
  }
}
