package com.taltevan.app.activity.paymentGateway;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * Binds the payment page's toolbar, title, web view and loading indicator; Close and Done both ask
 * before leaving through onCloseClicked.
 */
public class PaymentOnlineActivity$$ViewInjector<T extends PaymentOnlineActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.toolbarTitle, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbarCloseButton, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCloseClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbarDoneButton, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCloseClicked(clickedView);
      }
    });
  }

  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.titleTextView = null;
    target.webView = null;
    target.mSwipeRefreshLayout = null;
  }
}
