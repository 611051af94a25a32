/*
 * Binds the booking-confirmation dialog's four text views and its book-now button from the
 * inflated layout, and attaches click handlers to the book-now and edit buttons. Every lookup goes
 * through findRequiredView, so each listed id must exist in the layout. Clicks pass through
 * DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession. reset
 * nulls the five fields that inject assigned.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ConfirmBookNowDialog$$ViewInjector<T extends ConfirmBookNowDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mStartDate = finder.castView(finder.findRequiredView(source, R.id.mDialogConfirmInfoStartDate, "field 'mStartDate'"), R.id.mDialogConfirmInfoStartDate, "field 'mStartDate'");
        target.mEndDate = finder.castView(finder.findRequiredView(source, R.id.mDialogConfirmInfoEndDate, "field 'mEndDate'"), R.id.mDialogConfirmInfoEndDate, "field 'mEndDate'");
        target.mEmail = finder.castView(finder.findRequiredView(source, R.id.mDialogConfirmInfoEmail, "field 'mEmail'"), R.id.mDialogConfirmInfoEmail, "field 'mEmail'");
        target.mPhone = finder.castView(finder.findRequiredView(source, R.id.mDialogConfirmInfoPhone, "field 'mPhone'"), R.id.mDialogConfirmInfoPhone, "field 'mPhone'");
        // The same view is both stored as the button field and given the click listener, so the
        // description string names both the field and the method.
        view = finder.findRequiredView(source, R.id.mDialogConfirmInfoBookNowButton, "field 'mBookNowButton' and method 'onBookNowButtonClicked'");
        target.mBookNowButton = finder.castView(view, R.id.mDialogConfirmInfoBookNowButton, "field 'mBookNowButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onBookNowButtonClicked();
            }
        });
        // The edit button is bound only for its click handler, so no field is assigned and reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.mDialogConfirmInfoEditButton, "method 'onEditButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onEditButtonClicked();
            }
        });
    }

    /**
     * Only the fields are cleared here; the listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mStartDate = null;
        target.mEndDate = null;
        target.mEmail = null;
        target.mPhone = null;
        target.mBookNowButton = null;
    }
}
