/*
 * Binds the payment screen's views to its fields and wires the pay button. inject looks up each of
 * the six views by layout id in the given source, casts it to its field's type and stores it on
 * the target. The pay button's view also gets a click listener that calls the target's
 * onPayClicked. reset sets the same six fields back to null so the target no longer holds the
 * views.
 */
package com.taltevan.app.activity.tripPlanner.bookPackage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BookPackageSelectPaymentActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.bookPackage.BookPackageSelectPaymentActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.mNestedScrollView = finder.castView(finder.findRequiredView(source, R.id.mBookNowPaymentNestedScrollView, "field 'mNestedScrollView'"), R.id.mBookNowPaymentNestedScrollView, "field 'mNestedScrollView'");
        target.mRadioGroupView = finder.castView(finder.findRequiredView(source, R.id.mBookNowPaymentRadioGroupView, "field 'mRadioGroupView'"), R.id.mBookNowPaymentRadioGroupView, "field 'mRadioGroupView'");
        target.mFareDetailsView = finder.castView(finder.findRequiredView(source, R.id.mBookNowPaymentFareDetailsView, "field 'mFareDetailsView'"), R.id.mBookNowPaymentFareDetailsView, "field 'mFareDetailsView'");
        target.mBookNowTermsConditionView = finder.castView(finder.findRequiredView(source, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'"), R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
        // The pay button's view is kept in a local because it is used twice, once for the field
        // and once for the click listener. findRequiredView fails with the quoted description if
        // the id is missing from the layout.
        View view = finder.findRequiredView(source, R.id.mBookNowHotelPayButton, "field 'mBookNowButton' and method 'onPayClicked'");
        target.mBookNowButton = finder.castView(view, R.id.mBookNowHotelPayButton, "field 'mBookNowButton'");
        // The debouncing listener drops a rapid second tap, so a double tap does not submit the
        // payment twice.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View v
            ) {
              target.onPayClicked();
            }
          });
    }

    /**
     * Clears exactly the fields that inject set; the click listener stays on the button's view.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.mNestedScrollView = null;
        target.mRadioGroupView = null;
        target.mFareDetailsView = null;
        target.mBookNowTermsConditionView = null;
        target.mBookNowButton = null;
    }
}
