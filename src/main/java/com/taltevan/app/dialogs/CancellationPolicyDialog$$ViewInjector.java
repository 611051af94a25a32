/*
 * Binds the cancellation dialog's title and content views to its fields and sends clicks on the
 * close view to onCloseClicked through a debouncing listener, which ignores repeat clicks until
 * the current one is handled. findRequiredView fails with the given description when an id is
 * missing from the layout; reset nulls the two fields.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class CancellationPolicyDialog$$ViewInjector<T extends CancellationPolicyDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mDialogCancellationTitle, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.mDialogCancellationTitle, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.mDialogCancellationContent, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.mDialogCancellationContent, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.mDialogCancellationClose, "method 'onCloseClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClicked();
        }
      });
  }

  /**
   * The close view's listener is not removed here; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mContent = null;
  }
}
