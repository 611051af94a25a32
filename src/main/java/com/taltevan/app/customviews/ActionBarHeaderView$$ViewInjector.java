/*
 * Binds the action-bar header's child views, found by resource id, into the target's
 * package-private fields, and clears them again. inject looks up each of six required views in
 * source, casts it when the field is narrower than View, and stores it. reset nulls the same
 * fields. The header calls inject right after inflating its layout, so every id here must exist in
 * that layout or the lookup fails.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ActionBarHeaderView$$ViewInjector<T extends ActionBarHeaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field and is used only in the error message when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.mRootView, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.mFakeActionBarBackButton, "field 'mBackButton'");
    target.mBackButton = finder.castView(view, R.id.mFakeActionBarBackButton, "field 'mBackButton'");
    view = finder.findRequiredView(source, R.id.mFakeActionBarTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mFakeActionBarTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mFakeActionBarRightButton, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.mFakeActionBarRightButton, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.mFakeActionBarRightTitleButton, "field 'mRightTitleButton'");
    target.mRightTitleButton = finder.castView(view, R.id.mFakeActionBarRightTitleButton, "field 'mRightTitleButton'");
    // Like the root view, the divider is kept as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.mFakeActionBarRightDividerLine, "field 'mDividerLine'");
    target.mDividerLine = view;
  }

  @Override public void reset(T target) {
    target.mRootView = null;
    target.mBackButton = null;
    target.mTitle = null;
    target.mRightButton = null;
    target.mRightTitleButton = null;
    target.mDividerLine = null;
  }
}
