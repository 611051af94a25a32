/*
 * Binds the budget dialog's edit field and wires its apply and cancel buttons to the target's
 * handlers through debouncing click listeners. reset clears only the edit field, because the
 * buttons are not stored as fields.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THEditView;

public class AddBudgetDialog$$ViewInjector<T extends AddBudgetDialog>
implements ButterKnife.Injector<T> {
public void inject(ButterKnife.Finder finder, T target, Object source) {
	target.mEditText = finder.<THEditView>castView(finder.findRequiredView(source, R.id.mAddBudgetEdt, "field 'mEditText'"), R.id.mAddBudgetEdt, "field 'mEditText'");
	View view;
	// The button is looked up only to attach the listener, and its view is not kept.
	view = finder.findRequiredView(source, R.id.mAddBudgetApplyBtn, "method 'onApplyButtonClicked'");
	view.setOnClickListener(new DebouncingOnClickListener() {
		public void doClick(View view) {
			target.onApplyButtonClicked();
		}
	});
	view = finder.findRequiredView(source, R.id.mAddBudgetCancelBtn, "method 'onCancelButtonClicked'");
	view.setOnClickListener(new DebouncingOnClickListener() {
		public void doClick(View view) {
			target.onCancelButtonClicked();
		}
	});
}

public void reset(T target) {
	target.mEditText = null;
}
}
