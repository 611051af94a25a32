/*
 * Binds the baggage dialog's layout views to its fields, wires its done button, and clears those
 * fields again on reset. When the dialog's initViews calls ButterKnife.inject, ButterKnife
 * dispatches to inject here. For each field, inject finds the required view by id in the source,
 * casts it to the field's type and assigns it. The quoted description names the field or method in
 * the error raised when a view is missing or has the wrong type.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class BaggageInformationDialog$$ViewInjector<T extends BaggageInformationDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mDialogBaggageActionBar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.mDialogBaggageActionBar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.mDialogBaggageDepartureInfo, "field 'mDepartureInfoView'");
    target.mDepartureInfoView = finder.castView(view, R.id.mDialogBaggageDepartureInfo, "field 'mDepartureInfoView'");
    view = finder.findRequiredView(source, R.id.mDialogBaggageDepartureAirlineIcon, "field 'mDepartureAirlineIconView'");
    target.mDepartureAirlineIconView = finder.castView(view, R.id.mDialogBaggageDepartureAirlineIcon, "field 'mDepartureAirlineIconView'");
    view = finder.findRequiredView(source, R.id.mDialogBaggageDepartureView, "field 'mDepartureView'");
    target.mDepartureView = finder.castView(view, R.id.mDialogBaggageDepartureView, "field 'mDepartureView'");
    view = finder.findRequiredView(source, R.id.mDialogBaggageReturnInfo, "field 'mReturnInfoView'");
    target.mReturnInfoView = finder.castView(view, R.id.mDialogBaggageReturnInfo, "field 'mReturnInfoView'");
    view = finder.findRequiredView(source, R.id.mDialogBaggageReturnAirlineIcon, "field 'mReturnAirlineIconView'");
    target.mReturnAirlineIconView = finder.castView(view, R.id.mDialogBaggageReturnAirlineIcon, "field 'mReturnAirlineIconView'");
    view = finder.findRequiredView(source, R.id.mDialogBaggageReturnView, "field 'mReturnView'");
    target.mReturnView = finder.castView(view, R.id.mDialogBaggageReturnView, "field 'mReturnView'");
    // The done view is looked up only to attach a listener and is not stored in any field, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mDialogBaggageDone, "method 'onDoneClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls onDoneClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClicked();
        }
      });
  }

  /**
   * Only the seven view fields are nulled; the listener already set on the done view stays
   * attached to that view.
   */
  @Override public void reset(T target) {
    target.mActionBar = null;
    target.mDepartureInfoView = null;
    target.mDepartureAirlineIconView = null;
    target.mDepartureView = null;
    target.mReturnInfoView = null;
    target.mReturnAirlineIconView = null;
    target.mReturnView = null;
  }
}
