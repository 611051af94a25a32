/*
 * Binds a picker row holder's tvValue field to the mItemPickerValue view inside the given source,
 * casting it to the field's type, and nulls that field on reset.
 */
package com.taltevan.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PickerView$PickerViewHolder$$ViewInjector<T extends com.taltevan.app.widget.PickerView.PickerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemPickerValue, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.mItemPickerValue, "field 'tvValue'");
  }

  @Override public void reset(T target) {
    target.tvValue = null;
  }
}
