/*
 * Binds a footer row's intro and hotline text views, and wires its paid button to onPaidClicked.
 * inject needs the row's inflated view as source, because each lookup fails with the quoted name
 * when the id is absent. reset clears only the two text fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BankInfoActivity$FooterViewHolder$$ViewInjector<T extends com.taltevan.app.activity.BankInfoActivity.FooterViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mBankInfoFooterIntroTV, "field 'mIntroTV'");
        target.mIntroTV = finder.castView(view, R.id.mBankInfoFooterIntroTV, "field 'mIntroTV'");
        view = finder.findRequiredView(source, R.id.mBankInfoFooterHotLine, "field 'mHotLineTV'");
        target.mHotLineTV = finder.castView(view, R.id.mBankInfoFooterHotLine, "field 'mHotLineTV'");
        // The button is looked up only to attach the listener. No field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.mBankInfoFooterPaidButton, "method 'onPaidClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onPaidClicked();
                    }
                });
    }

    @Override public void reset(T target) {
        target.mIntroTV = null;
        target.mHotLineTV = null;
    }
}
