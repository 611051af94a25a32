/*
 * Binds the footer holder's progress bar: inject finds the view with id footer_loading in the
 * source, casts it and stores it in footerLoading, and reset sets that field back to null.
 */
package com.taltevan.app.adapter.section;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TicketTourBookingsAdapter$FooterLoadMore$$ViewInjector<T extends TicketTourBookingsAdapter.FooterLoadMore> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer_loading, "field 'footerLoading'");
    target.footerLoading = finder.castView(view, R.id.footer_loading, "field 'footerLoading'");
  }

  @Override
  public void reset(final T target) {
    target.footerLoading = null;
  }
}
