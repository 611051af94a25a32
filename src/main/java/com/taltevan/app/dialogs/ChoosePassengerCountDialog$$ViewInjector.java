/*
 * Binds the passenger count sheet's views when ButterKnife.inject(this, view) runs on it: the
 * three plus-minus counters for adults, children and infants and the alert text are found by id in
 * the inflated view and cast into the sheet's fields. Two buttons get debouncing listeners, apply
 * calling onApplyClicked and dismiss calling onDismissClicked. Each lookup is required, so a
 * layout lacking one of the ids makes injection fail with an error naming the quoted field or
 * method.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.CustomPlusSubView;
import com.taltevan.app.widget.THTextView;

public class ChoosePassengerCountDialog$$ViewInjector<T extends ChoosePassengerCountDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPaxCountAdultPlusSubView, "field 'mAdultView'");
    target.mAdultView = finder.castView(view, R.id.mPaxCountAdultPlusSubView, "field 'mAdultView'");
    view = finder.findRequiredView(source, R.id.mPaxCountChildrenPlusSubView, "field 'mChildView'");
    target.mChildView = finder.castView(view, R.id.mPaxCountChildrenPlusSubView, "field 'mChildView'");
    view = finder.findRequiredView(source, R.id.mPaxCountInfantPlusSubView, "field 'mInfantView'");
    target.mInfantView = finder.castView(view, R.id.mPaxCountInfantPlusSubView, "field 'mInfantView'");
    view = finder.findRequiredView(source, R.id.mPaxCountAlertView, "field 'mAlertView'");
    target.mAlertView = finder.castView(view, R.id.mPaxCountAlertView, "field 'mAlertView'");
    view = finder.findRequiredView(source, R.id.mPaxCountApplyBtn, "method 'onApplyClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onApplyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mPaxCountDismissBtn, "method 'onDismissClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDismissClicked();
        }
      });
  }

  /**
   * Only the four view fields are cleared; the button listeners keep their own reference to the
   * target, which reset leaves alone.
   */
  @Override public void reset(T target) {
    target.mAdultView = null;
    target.mChildView = null;
    target.mInfantView = null;
    target.mAlertView = null;
  }
}
