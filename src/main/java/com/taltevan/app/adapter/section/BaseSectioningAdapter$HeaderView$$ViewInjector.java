/*
 * Binds the section-title text view of BaseSectioningAdapter.HeaderView during ButterKnife
 * injection. The lookup is optional, so a header layout without that id leaves mSectionTitle null
 * instead of failing. reset clears the field again.
 */
package com.taltevan.app.adapter.section;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class BaseSectioningAdapter$HeaderView$$ViewInjector<T extends BaseSectioningAdapter.HeaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.mListItemSectionTitle, null);
    target.mSectionTitle = finder.castView(view, R.id.mListItemSectionTitle, "field 'mSectionTitle'");
  }

  @Override public void reset(T target) {
    target.mSectionTitle = null;
  }
}
