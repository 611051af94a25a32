/*
 * Finds the combo card's title, name and quantity text views in the source view and stores them on
 * the holder, casting each to its field type. findRequiredView fails if an id is absent and quotes
 * the field name in its message.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripBudgetItemAdapter$ComboBudgetViewHolder$$ViewInjector<T extends TripBudgetItemAdapter.ComboBudgetViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.combo_title_tv, "field 'mComboTitleTV'");
    target.mComboTitleTV = finder.castView(view, R.id.combo_title_tv, "field 'mComboTitleTV'");
    view = finder.findRequiredView(source, R.id.combo_name_tv, "field 'mComboNameTV'");
    target.mComboNameTV = finder.castView(view, R.id.combo_name_tv, "field 'mComboNameTV'");
    view = finder.findRequiredView(source, R.id.combo_quantity_tv, "field 'mComboQuantityTV'");
    target.mComboQuantityTV = finder.castView(view, R.id.combo_quantity_tv, "field 'mComboQuantityTV'");
  }

  /**
   * Clears the three fields set by inject, so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.mComboTitleTV = null;
    target.mComboNameTV = null;
    target.mComboQuantityTV = null;
  }
}
