/*
 * Binds the header holder's promotion photo to its onPromoClicked method after the parent injector
 * has bound the shared header views. Clicks go through a debouncing listener, so a quick burst of
 * taps runs the method once.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.ArticleHeaderViewHolder$$ViewInjector;

public class ArticleCollectionsAdapter$HeaderViewHolder$$ViewInjector<T extends ArticleCollectionsAdapter.HeaderViewHolder> extends ArticleHeaderViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Fails if the layout lacks this view, and the error text names the bound method.
    view = finder.findRequiredView(source, R.id.mItemArticlePromotionPhoto, "method 'onPromoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPromoClicked();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

  }
}
