/*
 * Binds the holder's mTHTextView field to the view with id mItemFilterSelectSearch_TextView when
 * ButterKnife.inject runs, and clears the field again on reset.
 */
package com.taltevan.app.adapter;

import android.view.View;

import com.taltevan.app.R;

public class FilterSelectSearchAdapter$FilterSelectSearchViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.FilterSelectSearchAdapter.FilterSelectSearchViewHolder>
  implements butterknife.ButterKnife.Injector<T> {

  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target,
    Object source) {
    View view;
    // Required lookup; the description string names the field in the error raised if the view is
    // absent.
    view = finder.findRequiredView(source, R.id.mItemFilterSelectSearch_TextView,
      "field 'mTHTextView'");
    target.mTHTextView = finder.castView(view, R.id.mItemFilterSelectSearch_TextView,
      "field 'mTHTextView'");
  }

  @Override public void reset(final T target) {
    target.mTHTextView = null;
  }
}
