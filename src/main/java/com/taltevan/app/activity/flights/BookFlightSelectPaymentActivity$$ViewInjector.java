/*
 * Binds BookFlightSelectPaymentActivity's toolbar, header view, step bar, scroll view, payment
 * radio group, fare details, terms view and pay button when ButterKnife.inject runs, and sends
 * pay-button clicks to onPayClicked. reset nulls the same eight fields.
 */
package com.taltevan.app.activity.flights;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BookFlightSelectPaymentActivity$$ViewInjector<T extends com.taltevan.app.activity.flights.BookFlightSelectPaymentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws with the quoted description if the layout lacks the id, so every
    // one of these views must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mToolbarView, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.mToolbarView, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.progressBarStepByStep, "field 'mProgressBarStepByStep'");
    target.mProgressBarStepByStep = finder.castView(view, R.id.progressBarStepByStep, "field 'mProgressBarStepByStep'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentNestedScrollView, "field 'mNestedScrollView'");
    target.mNestedScrollView = finder.castView(view, R.id.mBookNowPaymentNestedScrollView, "field 'mNestedScrollView'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentRadioGroupView, "field 'mRadioGroupView'");
    target.mRadioGroupView = finder.castView(view, R.id.mBookNowPaymentRadioGroupView, "field 'mRadioGroupView'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentFareDetailsView, "field 'mFareDetailsView'");
    target.mFareDetailsView = finder.castView(view, R.id.mBookNowPaymentFareDetailsView, "field 'mFareDetailsView'");
    view = finder.findRequiredView(source, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    target.mBookNowTermsConditionView = finder.castView(view, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    // One lookup serves both the mBookNowButton field and the click binding, so the description
    // names both in any missing-view error.
    view = finder.findRequiredView(source, R.id.mBookNowHotelPayButton, "field 'mBookNowButton' and method 'onPayClicked'");
    target.mBookNowButton = finder.castView(view, R.id.mBookNowHotelPayButton, "field 'mBookNowButton'");
    // Debouncing drops extra taps that arrive before the current click is handled, so a quick
    // double tap calls onPayClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPayClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the pay button keeps its click listener.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mToolbarView = null;
    target.mProgressBarStepByStep = null;
    target.mNestedScrollView = null;
    target.mRadioGroupView = null;
    target.mFareDetailsView = null;
    target.mBookNowTermsConditionView = null;
    target.mBookNowButton = null;
  }
}
