/*
 * Binds PickerView's mRecyclerView field to the view with id mPickerRecyclerView found in the
 * given source, casting it to the field's type, and nulls that field again on reset.
 */
package com.taltevan.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PickerView$$ViewInjector<T extends com.taltevan.app.widget.PickerView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPickerRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mPickerRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
