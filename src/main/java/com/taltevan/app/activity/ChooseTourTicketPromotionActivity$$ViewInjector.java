/*
 * Binds views for ChooseTourTicketPromotionActivity through ButterKnife: inject finds the toolbar
 * and the promotion list by id and stores them in the activity's fields, and reset sets both
 * fields back to null.
 */
package com.taltevan.app.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ChooseTourTicketPromotionActivity$$ViewInjector<T extends com.taltevan.app.activity.ChooseTourTicketPromotionActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails when the id is missing from the layout; the quoted field name is used
   * in that error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_tour_ticket_promotion_rv, "field 'mListTourTicketRV'");
    target.mListTourTicketRV = finder.castView(view, R.id.list_tour_ticket_promotion_rv, "field 'mListTourTicketRV'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mListTourTicketRV = null;
  }
}
