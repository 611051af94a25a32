/*
 * Binds the load-more ProgressBar of ComboSectionAdapter.FooterLoadMore. The lookup is required,
 * so a footer layout without that id fails during injection, and reset sets the field back to
 * null.
 */
package com.taltevan.app.adapter.section;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ComboSectionAdapter$FooterLoadMore$$ViewInjector<T extends ComboSectionAdapter.FooterLoadMore> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer_loading, "field 'footerLoading'");
    target.footerLoading = finder.castView(view, R.id.footer_loading, "field 'footerLoading'");
  }

  @Override public void reset(T target) {
    target.footerLoading = null;
  }
}
