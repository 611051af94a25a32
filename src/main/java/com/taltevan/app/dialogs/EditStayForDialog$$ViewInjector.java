/*
 * Binds the stay-duration dialog's title and its hours and minutes pickers from the inflated
 * layout, and routes the cancel and done buttons to the dialog's handlers. Each view is looked up
 * with findRequiredView, so all five ids must exist in the layout. Clicks are wrapped in
 * DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession. reset
 * nulls the three fields that inject assigned.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class EditStayForDialog$$ViewInjector<T extends EditStayForDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mDialogStayForTitle, "field 'mTitle'"), R.id.mDialogStayForTitle, "field 'mTitle'");
        target.mNumberPickerHours = finder.castView(finder.findRequiredView(source, R.id.mDialogStayForNumberPickerHours, "field 'mNumberPickerHours'"), R.id.mDialogStayForNumberPickerHours, "field 'mNumberPickerHours'");
        target.mNumberPickerMinutes = finder.castView(finder.findRequiredView(source, R.id.mDialogStayForNumberPickerMinutes, "field 'mNumberPickerMinutes'"), R.id.mDialogStayForNumberPickerMinutes, "field 'mNumberPickerMinutes'");
        // Both buttons are bound for their click handlers only, so neither is stored in a field or
        // cleared in reset.
        view = finder.findRequiredView(source, R.id.mDialogStayForButtonCancel, "method 'onCancelClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onCancelClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mDialogStayForButtonDone, "method 'onDoneClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onDoneClicked();
            }
        });
    }

    @Override public void reset(T target) {
        target.mTitle = null;
        target.mNumberPickerHours = null;
        target.mNumberPickerMinutes = null;
    }
}
