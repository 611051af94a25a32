/*
 * Binds one bank row and wires click listeners on the tappable top and on both copy buttons. It
 * fills four plain View fields for the top, the arrow and the two collapsible bottom sections, and
 * six typed fields for the logo and texts. Each listener debounces repeated taps and forwards the
 * clicked view, so onClick and onCopyClick can inspect it. reset clears all ten fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BankInfoActivity$ViewHolder$$ViewInjector<T extends com.taltevan.app.activity.BankInfoActivity.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves two purposes: the top view is kept in a field and also gets the
        // listener. Tapping it reaches onClick, which toggles the row's expanded state.
        view = finder.findRequiredView(source, R.id.mItemBankTop, "field 'mItemBankTop' and method 'onClick'");
        target.mItemBankTop = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // These four are assigned without a cast because their fields are declared as plain View.
        view = finder.findRequiredView(source, R.id.mItemBankArrowIcon, "field 'mArrowIcon'");
        target.mArrowIcon = view;
        view = finder.findRequiredView(source, R.id.mItemBankBottomFirst, "field 'mBottomFirst'");
        target.mBottomFirst = view;
        view = finder.findRequiredView(source, R.id.mItemBankBottomSecond, "field 'mBottomSecond'");
        target.mBottomSecond = view;
        view = finder.findRequiredView(source, R.id.mItemBankIcon, "field 'bankIcon'");
        target.bankIcon = finder.castView(view, R.id.mItemBankIcon, "field 'bankIcon'");
        view = finder.findRequiredView(source, R.id.mItemBankName, "field 'bankName'");
        target.bankName = finder.castView(view, R.id.mItemBankName, "field 'bankName'");
        view = finder.findRequiredView(source, R.id.mItemBankAccountName, "field 'accountName'");
        target.accountName = finder.castView(view, R.id.mItemBankAccountName, "field 'accountName'");
        view = finder.findRequiredView(source, R.id.mItemBankNumber, "field 'bankNumber'");
        target.bankNumber = finder.castView(view, R.id.mItemBankNumber, "field 'bankNumber'");
        view = finder.findRequiredView(source, R.id.mItemBankAddress, "field 'bankAddress'");
        target.bankAddress = finder.castView(view, R.id.mItemBankAddress, "field 'bankAddress'");
        view = finder.findRequiredView(source, R.id.mItemBankInfoContentTransfer, "field 'contentTransfer'");
        target.contentTransfer = finder.castView(view, R.id.mItemBankInfoContentTransfer, "field 'contentTransfer'");
        // Both copy buttons share onCopyClick, which tells them apart by the clicked view's id.
        // This button copies the booking id and the other copies the account number.
        view = finder.findRequiredView(source, R.id.mItemBankContentTransferCopyBtn, "method 'onCopyClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onCopyClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mItemBankNumberCopyBtn, "method 'onCopyClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onCopyClick(p0);
                    }
                });
    }

    /**
     * Only fields are cleared; the listeners set in inject stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mItemBankTop = null;
        target.mArrowIcon = null;
        target.mBottomFirst = null;
        target.mBottomSecond = null;
        target.bankIcon = null;
        target.bankName = null;
        target.accountName = null;
        target.bankNumber = null;
        target.bankAddress = null;
        target.contentTransfer = null;
    }
}
