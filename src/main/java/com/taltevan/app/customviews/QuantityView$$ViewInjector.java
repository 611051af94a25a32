/*
 * Binds the title and the plus/minus control of a QuantityView to its mTitle and mPlusSubView
 * fields, using the ids mQuantityTitle and mQuantityPlusSubView, and reset nulls both fields.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class QuantityView$$ViewInjector<T extends QuantityView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mQuantityTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mQuantityTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mQuantityPlusSubView, "field 'mPlusSubView'");
    target.mPlusSubView = finder.castView(view, R.id.mQuantityPlusSubView, "field 'mPlusSubView'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mPlusSubView = null;
  }
}
