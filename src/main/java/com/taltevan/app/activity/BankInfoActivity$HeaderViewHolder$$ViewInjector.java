/*
 * Binds the header row's total-price and payment-time text views by id, casting each to its field
 * type. Each lookup fails with the quoted field name when the id is missing from the inflated row.
 * reset clears both fields so the row's views are no longer held.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class BankInfoActivity$HeaderViewHolder$$ViewInjector<T extends com.taltevan.app.activity.BankInfoActivity.HeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mBankInfoHeaderPriceTV, "field 'mHeaderPriceTV'");
        target.mHeaderPriceTV = finder.castView(view, R.id.mBankInfoHeaderPriceTV, "field 'mHeaderPriceTV'");
        view = finder.findRequiredView(source, R.id.mBankInfoHeaderTimePayTV, "field 'mHeaderTimePayTV'");
        target.mHeaderTimePayTV = finder.castView(view, R.id.mBankInfoHeaderTimePayTV, "field 'mHeaderTimePayTV'");
    }

    @Override public void reset(T target) {
        target.mHeaderPriceTV = null;
        target.mHeaderTimePayTV = null;
    }
}
