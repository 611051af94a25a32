/*
 * Binds the six spinner and text fields of the tour promotion dialog. inject looks up each
 * required view by id and casts it to the field's type, throwing with the quoted field description
 * if the layout lacks the id. reset sets all six fields back to null. No click handlers are bound.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PickTourTickPromotionDialog$$ViewInjector<T extends PickTourTickPromotionDialog> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.mTourDateSpinner = null;
    target.mTourPeopleSpinner = null;
    target.mTourTimeSpinner = null;
    target.mTourNameTV = null;
    target.mEachPriceTV = null;
    target.mTotalPriceTV = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // Lookups run in field order. A missing id throws at that point, so none of the fields after
    // it are assigned.
    view = finder.findRequiredView(source, R.id.tour_date_spinner, "field 'mTourDateSpinner'");
    target.mTourDateSpinner = finder.castView(view, R.id.tour_date_spinner, "field 'mTourDateSpinner'");
    view = finder.findRequiredView(source, R.id.tour_people_spinner, "field 'mTourPeopleSpinner'");
    target.mTourPeopleSpinner = finder.castView(view, R.id.tour_people_spinner, "field 'mTourPeopleSpinner'");
    view = finder.findRequiredView(source, R.id.tour_time_spinner, "field 'mTourTimeSpinner'");
    target.mTourTimeSpinner = finder.castView(view, R.id.tour_time_spinner, "field 'mTourTimeSpinner'");
    view = finder.findRequiredView(source, R.id.tour_name_tv, "field 'mTourNameTV'");
    target.mTourNameTV = finder.castView(view, R.id.tour_name_tv, "field 'mTourNameTV'");
    view = finder.findRequiredView(source, R.id.tour_each_price_tv, "field 'mEachPriceTV'");
    target.mEachPriceTV = finder.castView(view, R.id.tour_each_price_tv, "field 'mEachPriceTV'");
    view = finder.findRequiredView(source, R.id.tour_total_price_tv, "field 'mTotalPriceTV'");
    target.mTotalPriceTV = finder.castView(view, R.id.tour_total_price_tv, "field 'mTotalPriceTV'");
  }
}
