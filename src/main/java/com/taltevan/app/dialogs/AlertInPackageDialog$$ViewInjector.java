/*
 * Binds the package alert dialog's header and message views, and attaches debouncing click
 * listeners that send the retry, request-tour and call-us buttons to the target's handlers. The
 * three buttons are looked up only to attach their listeners and are not stored, so reset clears
 * just the two bound fields. inject needs the dialog's content view set first, because each lookup
 * is required.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.widget.THTextView;

public class AlertInPackageDialog$$ViewInjector<T extends AlertInPackageDialog>
implements ButterKnife.Injector<T> {
public void inject(ButterKnife.Finder finder, T target, Object source) {
	target.actionBarHeaderView = finder.<ActionBarHeaderView>castView(finder.findRequiredView(source, R.id.mActionBarHeaderView, "field 'actionBarHeaderView'"), R.id.mActionBarHeaderView, "field 'actionBarHeaderView'");
	target.tvMessage = finder.<THTextView>castView(finder.findRequiredView(source, R.id.mAlertInPackageMessageText, "field 'tvMessage'"), R.id.mAlertInPackageMessageText, "field 'tvMessage'");
	View view;
	// One local variable is reused for each button, since only its listener is kept.
	view = finder.findRequiredView(source, R.id.mAlertInPackageRetry, "method 'onRetryClicked'");
	view.setOnClickListener(new DebouncingOnClickListener() {
		public void doClick(View view) {
			target.onRetryClicked();
		}
	});
	view = finder.findRequiredView(source, R.id.mAlertInPackageRequestTour, "method 'onRequestTourClicked'");
	view.setOnClickListener(new DebouncingOnClickListener() {
		public void doClick(View view) {
			target.onRequestTourClicked();
		}
	});
	view = finder.findRequiredView(source, R.id.mAlertInPackageCallUs, "method 'onCallUsClicked'");
	view.setOnClickListener(new DebouncingOnClickListener() {
		public void doClick(View view) {
			target.onCallUsClicked();
		}
	});
}

public void reset(T target) {
	target.actionBarHeaderView = null;
	target.tvMessage = null;
}
}
