/*
 * Binds nineteen child views of an already inflated payment layout into the package-visible fields
 * of a SelectPaymentMethodRadioGroupView, and attaches click listeners to its five selectable
 * rows. The view's initLayout calls ButterKnife.inject(this, this) right after inflating, and that
 * call reaches inject here. Every lookup is required, so a missing id stops the binding. All five
 * listeners forward to the same onChoosePaymentClicked, which tells the rows apart by view id.
 * reset undoes the binding by nulling every field that inject set.
 */
package com.taltevan.app.customviews.book;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class SelectPaymentMethodRadioGroupView$$ViewInjector<T extends SelectPaymentMethodRadioGroupView> implements ButterKnife.Injector<T> {
  /**
   * Here target and source are the same view. finder resolves each id against source, and the
   * description string becomes part of the error raised when a required view is absent.
   */
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mBookNowPayByPayLater, "field 'mPayLater' and method 'onChoosePaymentClicked'");
    target.mPayLater = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap selects the row once. The clicked view is passed through so
    // the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChoosePaymentClicked(clicked);
      }
    });
    // Description and shadow views stay typed as plain View because the target only toggles their
    // visibility.
    view = finder.findRequiredView(source, R.id.mBookNowPayByPayLaterDesc, "field 'mPayLaterDesc'");
    target.mPayLaterDesc = view;
    view = finder.findRequiredView(source, R.id.paylaterShadow, "field 'mPayLaterShadow'");
    target.mPayLaterShadow = view;
    // The ATM, card, cash and transfer rows follow the same pattern as Paylater: the row gets a
    // listener, and its description and shadow are bound without one.
    view = finder.findRequiredView(source, R.id.mBookNowPayByATM, "field 'mATM' and method 'onChoosePaymentClicked'");
    target.mATM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChoosePaymentClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.mBookNowPayByATMFee, "field 'mATMFee'");
    // Fee labels go through castView because their fields are THTextView, and the target writes
    // fee text into them.
    target.mATMFee = finder.castView(view, R.id.mBookNowPayByATMFee, "field 'mATMFee'");
    view = finder.findRequiredView(source, R.id.mBookNowPayByATMDesc, "field 'mATMDesc'");
    target.mATMDesc = view;
    view = finder.findRequiredView(source, R.id.atmShadow, "field 'mATMShadow'");
    target.mATMShadow = view;
    view = finder.findRequiredView(source, R.id.mBookNowPayByVisaMasterCard, "field 'mVisaMasterCard' and method 'onChoosePaymentClicked'");
    target.mVisaMasterCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChoosePaymentClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.mBookNowPayByVisaMasterCardFee, "field 'mVisaMasterCardFee'");
    target.mVisaMasterCardFee = finder.castView(view, R.id.mBookNowPayByVisaMasterCardFee, "field 'mVisaMasterCardFee'");
    view = finder.findRequiredView(source, R.id.mBookNowPayByVisaMasterCardDesc, "field 'mVisaMasterCardDesc'");
    target.mVisaMasterCardDesc = view;
    view = finder.findRequiredView(source, R.id.visaShadow, "field 'mVisaShadow'");
    target.mVisaShadow = view;
    view = finder.findRequiredView(source, R.id.mBookNowPayByCash, "field 'mPayCash' and method 'onChoosePaymentClicked'");
    target.mPayCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChoosePaymentClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.mBookNowPayByCashDesc, "field 'mPayCashDesc'");
    target.mPayCashDesc = view;
    view = finder.findRequiredView(source, R.id.cashShadow, "field 'mCashShadow'");
    target.mCashShadow = view;
    view = finder.findRequiredView(source, R.id.mBookNowPayByTransfer, "field 'mPayTransfer' and method 'onChoosePaymentClicked'");
    target.mPayTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChoosePaymentClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.mBookNowPayByTransferDesc, "field 'mPayTransferDesc'");
    target.mPayTransferDesc = view;
    view = finder.findRequiredView(source, R.id.transferShadow, "field 'mTransferShadow'");
    target.mTransferShadow = view;
    // The two Paylater text views are cast for the same reason: the target writes the range
    // message and the clickable description into them right after injection.
    view = finder.findRequiredView(source, R.id.mBookNowPayByPayLaterDescText, "field 'mPayLaterDescText'");
    target.mPayLaterDescText = finder.castView(view, R.id.mBookNowPayByPayLaterDescText, "field 'mPayLaterDescText'");
    view = finder.findRequiredView(source, R.id.mBookNowPayByPayLaterMsg, "field 'mPayLaterMsg'");
    target.mPayLaterMsg = finder.castView(view, R.id.mBookNowPayByPayLaterMsg, "field 'mPayLaterMsg'");
  }

  /**
   * After reset the target's fields are null, so its selection handler and initTotalPrice must not
   * run on it until inject binds the views again.
   */
  public void reset(T target) {
    target.mPayLater = null;
    target.mPayLaterDesc = null;
    target.mPayLaterShadow = null;
    target.mATM = null;
    target.mATMFee = null;
    target.mATMDesc = null;
    target.mATMShadow = null;
    target.mVisaMasterCard = null;
    target.mVisaMasterCardFee = null;
    target.mVisaMasterCardDesc = null;
    target.mVisaShadow = null;
    target.mPayCash = null;
    target.mPayCashDesc = null;
    target.mCashShadow = null;
    target.mPayTransfer = null;
    target.mPayTransferDesc = null;
    target.mTransferShadow = null;
    target.mPayLaterDescText = null;
    target.mPayLaterMsg = null;
  }
}
