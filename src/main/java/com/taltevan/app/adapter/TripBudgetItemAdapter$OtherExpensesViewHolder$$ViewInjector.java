/*
 * Stores the ten views of an other-expenses row on its holder. The icon, text and remove-button
 * fields are cast to their field types. The two dotted lines and the price and person containers
 * stay plain Views. Every id must exist in the source view, otherwise findRequiredView fails and
 * quotes the field name. reset nulls the same fields so the holder drops its view references.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripBudgetItemAdapter$OtherExpensesViewHolder$$ViewInjector<T extends TripBudgetItemAdapter.OtherExpensesViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesIcon, "field 'mItemOtherExpensesIcon'");
    target.mItemOtherExpensesIcon = finder.castView(view, R.id.mItemOtherExpensesIcon, "field 'mItemOtherExpensesIcon'");
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesTitle, "field 'mItemOtherExpensesTitle'");
    target.mItemOtherExpensesTitle = finder.castView(view, R.id.mItemOtherExpensesTitle, "field 'mItemOtherExpensesTitle'");
    // The id mItemOtherExpensesPrice fills the field mItemOtherExpensesPricePerPerson. The
    // holder's click switch tests this id, so both sides must stay paired.
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesPrice, "field 'mItemOtherExpensesPricePerPerson'");
    target.mItemOtherExpensesPricePerPerson = finder.castView(view, R.id.mItemOtherExpensesPrice, "field 'mItemOtherExpensesPricePerPerson'");
    // Both dotted lines are stored uncast. The holder makes them visible only for editable trips.
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesPriceDotLine, "field 'mPerPriceDotLine'");
    target.mPerPriceDotLine = view;
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesPerson, "field 'mItemOtherExpensesPerson'");
    target.mItemOtherExpensesPerson = finder.castView(view, R.id.mItemOtherExpensesPerson, "field 'mItemOtherExpensesPerson'");
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesPersonDotLine, "field 'mPersonDotLine'");
    target.mPersonDotLine = view;
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesTotal, "field 'mItemOtherExpensesTotal'");
    target.mItemOtherExpensesTotal = finder.castView(view, R.id.mItemOtherExpensesTotal, "field 'mItemOtherExpensesTotal'");
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesRemoveImgBtn, "field 'mItemOtherExpensesRemoveImgBtn'");
    target.mItemOtherExpensesRemoveImgBtn = finder.castView(view, R.id.mItemOtherExpensesRemoveImgBtn, "field 'mItemOtherExpensesRemoveImgBtn'");
    // The PriceRL and PersonRL containers become extra tap targets. The holder routes them through
    // the same handler as the price and person texts.
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesPriceRL, "field 'mItemOtherExpensesPriceView'");
    target.mItemOtherExpensesPriceView = view;
    view = finder.findRequiredView(source, R.id.mItemOtherExpensesPersonRL, "field 'mItemOtherExpensesPersonView'");
    target.mItemOtherExpensesPersonView = view;
  }

  /**
   * Nulls all ten fields set by inject.
   */
  @Override public void reset(T target) {
    target.mItemOtherExpensesIcon = null;
    target.mItemOtherExpensesTitle = null;
    target.mItemOtherExpensesPricePerPerson = null;
    target.mPerPriceDotLine = null;
    target.mItemOtherExpensesPerson = null;
    target.mPersonDotLine = null;
    target.mItemOtherExpensesTotal = null;
    target.mItemOtherExpensesRemoveImgBtn = null;
    target.mItemOtherExpensesPriceView = null;
    target.mItemOtherExpensesPersonView = null;
  }
}
