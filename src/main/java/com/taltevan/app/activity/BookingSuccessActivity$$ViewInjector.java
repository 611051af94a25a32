package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * Binds the success screen's views from activity_booking_success and wires its two buttons.
 */
public class BookingSuccessActivity$$ViewInjector<T extends BookingSuccessActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mBookingSuccessInfoView, "field 'mBookingDetailInfoView'");
    target.mBookingDetailInfoView = finder.castView(view, R.id.mBookingSuccessInfoView, "field 'mBookingDetailInfoView'");
    view = finder.findRequiredView(source, R.id.mBookingSuccessMessageTV, "field 'mMessageTV'");
    target.mMessageTV = finder.castView(view, R.id.mBookingSuccessMessageTV, "field 'mMessageTV'");
    view = finder.findRequiredView(source, R.id.mBookingSuccessPayButton, "field 'mPayButton' and method 'onPayClicked'");
    target.mPayButton = finder.castView(view, R.id.mBookingSuccessPayButton, "field 'mPayButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPayClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mBookingSuccessMyBookingsButton, "method 'onMyBookingsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyBookingsClicked();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.mToolbar = null;
    target.mBookingDetailInfoView = null;
    target.mMessageTV = null;
    target.mPayButton = null;
  }
}
