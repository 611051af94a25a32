/*
 * Binds a BookingDetailInfoView's fields to views looked up by resource id in an inflated layout,
 * and wires the continue-payment button to the view's click handler. reset clears those fields
 * again. inject runs once the layout exists, as BookingDetailInfoView.initLayout does right after
 * inflating. Every lookup is required, so a layout missing any of the nine ids makes inject fail
 * rather than leave a field null.
 */
package com.taltevan.app.customviews.book;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BookingDetailInfoView$$ViewInjector<T extends com.taltevan.app.customviews.book.BookingDetailInfoView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error that is raised when the id is missing.
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailBookingIdTV, "field 'mBookingID'");
    target.mBookingID = finder.castView(view, R.id.mBookingInfoDetailBookingIdTV, "field 'mBookingID'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailBookOrderDateTV, "field 'mBookingOrderDateTV'");
    target.mBookingOrderDateTV = finder.castView(view, R.id.mBookingInfoDetailBookOrderDateTV, "field 'mBookingOrderDateTV'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailBookingStatusTV, "field 'mBookingStatusTV'");
    target.mBookingStatusTV = finder.castView(view, R.id.mBookingInfoDetailBookingStatusTV, "field 'mBookingStatusTV'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailTotalFeeTV, "field 'mTotalFeeTV'");
    target.mTotalFeeTV = finder.castView(view, R.id.mBookingInfoDetailTotalFeeTV, "field 'mTotalFeeTV'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailPaymentMethodTV, "field 'mPaymentMethodTV'");
    target.mPaymentMethodTV = finder.castView(view, R.id.mBookingInfoDetailPaymentMethodTV, "field 'mPaymentMethodTV'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailBookingCodeTV, "field 'mBookingCodeTV'");
    target.mBookingCodeTV = finder.castView(view, R.id.mBookingInfoDetailBookingCodeTV, "field 'mBookingCodeTV'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailBookingCode2ndTV, "field 'mBookingCode2ndTV'");
    target.mBookingCode2ndTV = finder.castView(view, R.id.mBookingInfoDetailBookingCode2ndTV, "field 'mBookingCode2ndTV'");
    // The remind-pay field is bound to the generic mBookingInfoDetailTV id, not to an id named
    // after the field.
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailTV, "field 'mBookingCodeRemindPayTV'");
    target.mBookingCodeRemindPayTV = finder.castView(view, R.id.mBookingInfoDetailTV, "field 'mBookingCodeRemindPayTV'");
    view = finder.findRequiredView(source, R.id.mBookingInfoDetailContinuePaymentTV, "field 'mContinuePaymentTV' and method 'onContinuePaymentClicked'");
    target.mContinuePaymentTV = finder.castView(view, R.id.mBookingInfoDetailContinuePaymentTV, "field 'mContinuePaymentTV'");
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled, so a quick double tap calls onContinuePaymentClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContinuePaymentClicked();
        }
      });
  }

  /**
   * Nulls the same nine fields so the view references can be released; the click listener set in
   * inject stays attached to the button.
   */
  @Override public void reset(T target) {
    target.mBookingID = null;
    target.mBookingOrderDateTV = null;
    target.mBookingStatusTV = null;
    target.mTotalFeeTV = null;
    target.mPaymentMethodTV = null;
    target.mBookingCodeTV = null;
    target.mBookingCode2ndTV = null;
    target.mBookingCodeRemindPayTV = null;
    target.mContinuePaymentTV = null;
  }
}
