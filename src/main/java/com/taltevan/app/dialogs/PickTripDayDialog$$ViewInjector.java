/*
 * Binds the trip day dialog's recycler view field and routes debounced done button clicks to
 * onDoneButtonClick. reset clears only the recycler field, because the button is never stored.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PickTripDayDialog$$ViewInjector<T extends PickTripDayDialog> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.mPickTripDayDialogRecyclerView = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.mPickTripDayDialog_RV, "field 'mPickTripDayDialogRecyclerView'");
    target.mPickTripDayDialogRecyclerView = finder.castView(view, R.id.mPickTripDayDialog_RV, "field 'mPickTripDayDialogRecyclerView'");
    view = finder.findRequiredView(source, R.id.mPickTripDayDialog_DoneBtn, "method 'onDoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onDoneButtonClick();
      }
    });
  }
}
