/*
 * Binds the options dialog's title text view, its root view and the container for option rows,
 * then clears those fields on reset. Every view is required, so a missing id fails during inject
 * with the field name in the message. mRootView stays a plain View and needs no cast.
 */
package com.taltevan.app.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class OptionsBottomDialog$$ViewInjector<T extends com.taltevan.app.dialogs.OptionsBottomDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mDialogOptionsTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.mDialogOptionsTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mDialogOptionsRootView, "field 'mRootView'");
        target.mRootView = view;
        view = finder.findRequiredView(source, R.id.mDialogOptionsListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mDialogOptionsListView, "field 'mListView'");
    }
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.mRootView = null;
        target.mListView = null;
    }
}
