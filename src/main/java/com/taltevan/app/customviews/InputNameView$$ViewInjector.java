/*
 * Binds the first- and last-name editors of an inflated InputNameView to its fields by id, failing
 * when either id is absent, and nulls both on reset. InputNameView calls inject from init, before
 * it attaches its text watchers.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class InputNameView$$ViewInjector<T extends com.taltevan.app.customviews.InputNameView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mInputViewFirstName, "field 'mFirstName'");
        target.mFirstName = finder.castView(view, R.id.mInputViewFirstName, "field 'mFirstName'");
        view = finder.findRequiredView(source, R.id.mInputViewLastName, "field 'mLastName'");
        target.mLastName = finder.castView(view, R.id.mInputViewLastName, "field 'mLastName'");
    }

    @Override public void reset(T target) {
        target.mFirstName = null;
        target.mLastName = null;
    }
}
