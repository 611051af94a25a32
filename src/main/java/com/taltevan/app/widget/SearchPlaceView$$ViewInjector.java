/*
 * Wires a SearchPlaceView to its layout. mView is kept as a plain View and its taps go to
 * onSearchPlaceClicked. mTextView and mIcon are looked up by id and cast to their field types.
 * Reset nulls all three fields but leaves the click listener attached to the view.
 */
package com.taltevan.app.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class SearchPlaceView$$ViewInjector<T extends com.taltevan.app.widget.SearchPlaceView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSearchPlaceView, "field 'mView' and method 'onSearchPlaceClicked'");
    target.mView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before they reach the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSearchPlaceClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mSearchPlaceTextView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.mSearchPlaceTextView, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.mSearchPlaceIcon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.mSearchPlaceIcon, "field 'mIcon'");
  }

  @Override public void reset(T target) {
    target.mView = null;
    target.mTextView = null;
    target.mIcon = null;
  }
}
