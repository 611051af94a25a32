/*
 * Binds the passenger dialog's views and click handlers after its layout is set. inject looks up
 * each required view by id in the source and casts it to the type of the matching field. It also
 * wires the root view and the done button to the dialog's handlers through debouncing listeners,
 * which drop rapid repeat taps. reset sets the four view fields back to null.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PassengerInformationDialog$$ViewInjector<T extends PassengerInformationDialog> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.mDialogPassengerInformationRootView = null;
    target.mActionBar = null;
    target.mNestedScrollView = null;
    target.mContentLinearLayout = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // The root view is both stored and made clickable. findRequiredView throws with the quoted
    // description if the layout lacks the id, so any later bindings in this method are not made.
    view = finder.findRequiredView(source, R.id.mDialogPassengerInformationRootView, "field 'mDialogPassengerInformationRootView' and method 'onRootViewClicked'");
    target.mDialogPassengerInformationRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onRootViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mDialogPassengerInformationActionBar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.mDialogPassengerInformationActionBar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.mDialogPassengerInformationNestedScrollView, "field 'mNestedScrollView'");
    target.mNestedScrollView = finder.castView(view, R.id.mDialogPassengerInformationNestedScrollView, "field 'mNestedScrollView'");
    view = finder.findRequiredView(source, R.id.mDialogPassengerInformationContent, "field 'mContentLinearLayout'");
    target.mContentLinearLayout = finder.castView(view, R.id.mDialogPassengerInformationContent, "field 'mContentLinearLayout'");
    // The done button is looked up only to attach its click handler; no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.mDialogPassengerInformationDone, "method 'onDoneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onDoneClicked();
      }
    });
  }
}
