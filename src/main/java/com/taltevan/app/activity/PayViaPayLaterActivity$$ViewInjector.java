/*
 * Binds PayViaPayLaterActivity's toolbar, title text, web view and swipe layout fields to their
 * views by id. Clicks on both the close and the done button go to onCloseClicked. inject must run
 * after the activity's layout is set, and reset clears the four fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PayViaPayLaterActivity$$ViewInjector<T extends PayViaPayLaterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so every view bound here must
    // be present.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.toolbarTitle, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbarCloseButton, "method 'onCloseClicked'");
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // fast double tap does not call onCloseClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbarDoneButton, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.titleTextView = null;
    target.webView = null;
    target.mSwipeRefreshLayout = null;
  }
}
