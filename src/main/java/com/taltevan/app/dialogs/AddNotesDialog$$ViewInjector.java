/*
 * Binds the notes dialog's root, header, edit field, send button and empty-state view to the
 * target, and sends clicks on the send button to onSendClicked through a debouncing listener.
 * reset nulls all five bound fields.
 */
package com.taltevan.app.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.widget.THEditView;

public class AddNotesDialog$$ViewInjector<T extends AddNotesDialog>
implements ButterKnife.Injector<T> {
public void inject(ButterKnife.Finder finder, T target, Object source) {
	target.mAddNotesRootView = finder.findRequiredView(source, R.id.mAddNotesRootView, "field 'mAddNotesRootView'");
	target.mActionBar = finder.<ActionBarHeaderView>castView(finder.findRequiredView(source, R.id.mActionBarHeaderView, "field 'mActionBar'"), R.id.mActionBarHeaderView, "field 'mActionBar'");
	target.mEditText = finder.<THEditView>castView(finder.findRequiredView(source, R.id.mAddNotesEditText, "field 'mEditText'"), R.id.mAddNotesEditText, "field 'mEditText'");
	View view;
	// One lookup serves both the field and the click binding, so the failure text names both of
	// them.
	view = finder.findRequiredView(source, R.id.mAddNotesSend, "field 'btnSend' and method 'onSendClicked'");
	// The same view is cast to Button for the field and also used as the click source.
	target.btnSend = finder.<Button>castView(view, R.id.mAddNotesSend, "field 'btnSend'");
	view.setOnClickListener(new DebouncingOnClickListener() {
		public void doClick(View view) {
			target.onSendClicked();
		}
	});
	target.mViewNoData = finder.findRequiredView(source, R.id.mmAddNotesNoData, "field 'mViewNoData'");
}

public void reset(T target) {
	target.mAddNotesRootView = null;
	target.mActionBar = null;
	target.mEditText = null;
	target.btnSend = null;
	target.mViewNoData = null;
}
}
