/*
 * Binds the activity's toolbar and list by id. inject looks each view up in the content view,
 * fails with the quoted field name when an id is missing, and casts the view to its field type. It
 * must run after setContentView. reset clears both references.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class BankInfoActivity$$ViewInjector<T extends com.taltevan.app.activity.BankInfoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mBankInfoRecyclerView, "field 'mBankInfoRecyclerView'");
        target.mBankInfoRecyclerView = finder.castView(view, R.id.mBankInfoRecyclerView, "field 'mBankInfoRecyclerView'");
    }

    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mBankInfoRecyclerView = null;
    }
}
