/*
 * Binds SegmentedView's mSegmentedRadioGroup field to the view with that id in the given source,
 * casting it to the field's type, and nulls the field on reset.
 */
package com.taltevan.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class SegmentedView$$ViewInjector<T extends com.taltevan.app.widget.SegmentedView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSegmentedRadioGroup, "field 'mSegmentedRadioGroup'");
    target.mSegmentedRadioGroup = finder.castView(view, R.id.mSegmentedRadioGroup, "field 'mSegmentedRadioGroup'");
  }

  @Override public void reset(T target) {
    target.mSegmentedRadioGroup = null;
  }
}
