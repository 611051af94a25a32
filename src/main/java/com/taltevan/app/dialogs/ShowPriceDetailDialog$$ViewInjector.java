/*
 * Binds the three price text views of ShowPriceDetailDialog from a source view and clears them
 * again. inject looks up each view by id and casts it into the matching target field. reset nulls
 * the same fields, so the dialog holds no views after unbinding.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

/**
 * AUTO-GENERATED FILE.  DO NOT MODIFY.
 */
public class ShowPriceDetailDialog$$ViewInjector<T extends ShowPriceDetailDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text ButterKnife uses in the error it raises when the id
    // is not found in source.
    view = finder.findRequiredView(source, R.id.mDialogPriceDetailUnitPriceText, "field 'tvUnitPrice'");
    target.tvUnitPrice = finder.castView(view, R.id.mDialogPriceDetailUnitPriceText, "field 'tvUnitPrice'");
    view = finder.findRequiredView(source, R.id.mDialogPriceDetailSubTotalPriceText, "field 'tvSubTotalPrice'");
    target.tvSubTotalPrice = finder.castView(view, R.id.mDialogPriceDetailSubTotalPriceText, "field 'tvSubTotalPrice'");
    view = finder.findRequiredView(source, R.id.mDialogPriceDetailTotalPriceText, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.mDialogPriceDetailTotalPriceText, "field 'tvTotalPrice'");
  }

  @Override
  public void reset(T target) {
    target.tvUnitPrice = null;
    target.tvSubTotalPrice = null;
    target.tvTotalPrice = null;
  }
}
