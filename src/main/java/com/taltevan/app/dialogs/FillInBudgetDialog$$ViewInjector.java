/*
 * Binds the budget dialog's seven views to its fields and connects its Apply and Dismiss buttons
 * to the dialog's handlers. inject looks up each required view by id in source, casts it to the
 * field's type and stores it on target. reset sets those same fields back to null.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

public class FillInBudgetDialog$$ViewInjector<T extends FillInBudgetDialog> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an error naming the field if its id is absent from
   * source. So the dialog's content view must already hold all seven ids when inject runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFillInCustomDialogSubTitle, "field 'mFillInCustomDialogSubTitle'");
    target.mFillInCustomDialogSubTitle = finder.castView(view, R.id.mFillInCustomDialogSubTitle, "field 'mFillInCustomDialogSubTitle'");
    view = finder.findRequiredView(source, R.id.mFillInCustomDialogItem1Title, "field 'mFillInCustomDialogItem1Title'");
    target.mFillInCustomDialogItem1Title = finder.castView(view, R.id.mFillInCustomDialogItem1Title, "field 'mFillInCustomDialogItem1Title'");
    view = finder.findRequiredView(source, R.id.mFillInCustomDialogItem2Title, "field 'mFillInCustomDialogItem2Title'");
    target.mFillInCustomDialogItem2Title = finder.castView(view, R.id.mFillInCustomDialogItem2Title, "field 'mFillInCustomDialogItem2Title'");
    view = finder.findRequiredView(source, R.id.mFillInCustomPlusSubView, "field 'mFillInCustomPlusSubView'");
    target.mFillInCustomPlusSubView = finder.castView(view, R.id.mFillInCustomPlusSubView, "field 'mFillInCustomPlusSubView'");
    view = finder.findRequiredView(source, R.id.mFillInCustomDialogEdt, "field 'mFillInCustomDialogEdt'");
    target.mFillInCustomDialogEdt = finder.castView(view, R.id.mFillInCustomDialogEdt, "field 'mFillInCustomDialogEdt'");
    // The description names both the field and the handler because this one view is stored and
    // also given a click listener.
    view = finder.findRequiredView(source, R.id.mFillInCustomDialogApplyBtn, "field 'mFillInCustomDialogApplyBtn' and method 'onApplyButtonClicked'");
    target.mFillInCustomDialogApplyBtn = finder.castView(view, R.id.mFillInCustomDialogApplyBtn, "field 'mFillInCustomDialogApplyBtn'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onApplyButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(

          View p0
      ) {
        target.onApplyButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mFillInCustomDialogDismissBtn, "field 'mFillInCustomDialogDismissBtn' and method 'onCancleButtonClicked'");
    target.mFillInCustomDialogDismissBtn = finder.castView(view, R.id.mFillInCustomDialogDismissBtn, "field 'mFillInCustomDialogDismissBtn'");
    // Dismiss is debounced the same way and calls onCancleButtonClicked, which only closes the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(

          View p0
      ) {
        target.onCancleButtonClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mFillInCustomDialogSubTitle = null;
    target.mFillInCustomDialogItem1Title = null;
    target.mFillInCustomDialogItem2Title = null;
    target.mFillInCustomPlusSubView = null;
    target.mFillInCustomDialogEdt = null;
    target.mFillInCustomDialogApplyBtn = null;
    target.mFillInCustomDialogDismissBtn = null;
  }
}
