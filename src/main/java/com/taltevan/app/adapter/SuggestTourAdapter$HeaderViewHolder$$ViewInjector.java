/*
 * Binds the promotion photo in the header row so that a tap calls onPromoClicked on the holder,
 * after the parent injector has bound the shared article-header views; ButterKnife's debouncing
 * listener ignores taps that arrive too quickly after one another.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.ArticleHeaderViewHolder$$ViewInjector;

public class SuggestTourAdapter$HeaderViewHolder$$ViewInjector<T extends SuggestTourAdapter.HeaderViewHolder> extends ArticleHeaderViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the layout lacks this id, and the quoted method name is used in
    // that error message.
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
