/*
 * Binds the hotel payment screen's views into the activity's fields and connects the pay button to
 * onPayClicked. inject looks up each view by id in the source, casts it and stores it in the
 * matching target field, and reset clears those same seven fields again.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BookHotelSelectPaymentActivity$$ViewInjector<T extends BookHotelSelectPaymentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so every id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentNestedScrollView, "field 'mNestedScrollView'");
    target.mNestedScrollView = finder.castView(view, R.id.mBookNowPaymentNestedScrollView, "field 'mNestedScrollView'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentRadioGroupView, "field 'mRadioGroupView'");
    target.mRadioGroupView = finder.castView(view, R.id.mBookNowPaymentRadioGroupView, "field 'mRadioGroupView'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentPromotionCodeView, "field 'mPromotionCodeView'");
    target.mPromotionCodeView = finder.castView(view, R.id.mBookNowPaymentPromotionCodeView, "field 'mPromotionCodeView'");
    view = finder.findRequiredView(source, R.id.mBookNowPaymentTotal, "field 'mTotalPrice'");
    target.mTotalPrice = finder.castView(view, R.id.mBookNowPaymentTotal, "field 'mTotalPrice'");
    view = finder.findRequiredView(source, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    target.mBookNowTermsConditionView = finder.castView(view, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    // The button's view is stored in mBookNowButton and also gets the click listener, so one
    // lookup serves both.
    view = finder.findRequiredView(source, R.id.mBookNowHotelPayButton, "field 'mBookNowButton' and method 'onPayClicked'");
    target.mBookNowButton = finder.castView(view, R.id.mBookNowHotelPayButton, "field 'mBookNowButton'");
    // DebouncingOnClickListener drops a second click that comes before the first has been handled,
    // so a quick double tap calls onPayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onPayClicked();
      }
    });
  }

  /**
   * Sets every field that inject filled back to null so the target keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.mNestedScrollView = null;
    target.mRadioGroupView = null;
    target.mPromotionCodeView = null;
    target.mTotalPrice = null;
    target.mBookNowTermsConditionView = null;
    target.mBookNowButton = null;
  }
}
