/*
 * Stores the other-expenses footer's add-more container on its holder and clears it in reset. The
 * footer's constructor attaches its click listener to this field right after injection, so the id
 * must exist in the layout.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripBudgetItemAdapter$OtherExpensesFooterViewHolder$$ViewInjector<T extends TripBudgetItemAdapter.OtherExpensesFooterViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesAddMoreLN, "field 'mItemOtherExpensesAddMoreLN'");
    target.mItemOtherExpensesAddMoreLN = finder.castView(view, R.id.mItemOtherExpensesAddMoreLN, "field 'mItemOtherExpensesAddMoreLN'");
  }

  @Override public void reset(T target) {
    target.mItemOtherExpensesAddMoreLN = null;
  }
}
