/*
 * Binds every view of one package list row to the PackageViewHolder fields and wires its click
 * targets. inject looks each view up by id as a required view and casts it to the field's type. It
 * also attaches debouncing click listeners: the add container and the add text both call
 * onAddClicked, the retry view calls onRetryClicked, and the root view calls
 * onItemPackageRootViewClicked. The root view gets no field. reset nulls the same fields, so the
 * holder no longer refers to the row's views.
 */
package com.taltevan.app.adapter.bookPackage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PackageAdapter$PackageViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.bookPackage.PackageAdapter.PackageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one lookup result serves both the field and the listener. The description string names
    // the field and the method for the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.mItemPackageAddView, "field 'mItemPackageAddView' and method 'onAddClicked'");
    target.mItemPackageAddView = finder.castView(view, R.id.mItemPackageAddView, "field 'mItemPackageAddView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClicked();
        }
      });
    // A second view routes to the same onAddClicked, so a tap on the container or on its text
    // behaves the same way.
    view = finder.findRequiredView(source, R.id.mItemPackageAddTextView, "field 'mAddTextView' and method 'onAddClicked'");
    target.mAddTextView = finder.castView(view, R.id.mItemPackageAddTextView, "field 'mAddTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClicked();
        }
      });
    target.mItemPackageContentView = finder.castView(finder.findRequiredView(source, R.id.mItemPackageContentView, "field 'mItemPackageContentView'"), R.id.mItemPackageContentView, "field 'mItemPackageContentView'");
    target.mCheckBox = finder.castView(finder.findRequiredView(source, R.id.mItemPackageCheckBox, "field 'mCheckBox'"), R.id.mItemPackageCheckBox, "field 'mCheckBox'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mItemPackageTitle, "field 'mTitle'"), R.id.mItemPackageTitle, "field 'mTitle'");
    target.mTitleSecond = finder.castView(finder.findRequiredView(source, R.id.mItemPackageTitleSecond, "field 'mTitleSecond'"), R.id.mItemPackageTitleSecond, "field 'mTitleSecond'");
    target.mIconRoundTrip = finder.castView(finder.findRequiredView(source, R.id.mItemPackageRoundTrip, "field 'mIconRoundTrip'"), R.id.mItemPackageRoundTrip, "field 'mIconRoundTrip'");
    target.mDateTime = finder.castView(finder.findRequiredView(source, R.id.mItemPackageDateTime, "field 'mDateTime'"), R.id.mItemPackageDateTime, "field 'mDateTime'");
    target.mRoom = finder.castView(finder.findRequiredView(source, R.id.mItemPackageRoom, "field 'mRoom'"), R.id.mItemPackageRoom, "field 'mRoom'");
    target.mPrice = finder.castView(finder.findRequiredView(source, R.id.mItemPackagePrice, "field 'mPrice'"), R.id.mItemPackagePrice, "field 'mPrice'");
    // mLoadingView, mSpaceBottom and mArrowIcon are plain View fields, so the found view is stored
    // without a castView step.
    target.mLoadingView = finder.findRequiredView(source, R.id.mItemPackageLoading, "field 'mLoadingView'");
    target.mLoadingMessage = finder.castView(finder.findRequiredView(source, R.id.mItemPackageLoadingMessage, "field 'mLoadingMessage'"), R.id.mItemPackageLoadingMessage, "field 'mLoadingMessage'");
    target.mErrorMessage = finder.castView(finder.findRequiredView(source, R.id.mItemPackageErrorMessage, "field 'mErrorMessage'"), R.id.mItemPackageErrorMessage, "field 'mErrorMessage'");
    view = finder.findRequiredView(source, R.id.mItemPackageRetryButton, "field 'mItemPackageRetryButton' and method 'onRetryClicked'");
    target.mItemPackageRetryButton = finder.castView(view, R.id.mItemPackageRetryButton, "field 'mItemPackageRetryButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRetryClicked();
        }
      });
    target.mSpaceBottom = finder.findRequiredView(source, R.id.mItemPackageSpaceBottom, "field 'mSpaceBottom'");
    target.mArrowIcon = finder.findRequiredView(source, R.id.mItemPackageArrowIcon, "field 'mArrowIcon'");
    // Only a click listener is attached here and no field keeps the root view, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mItemPackageRootView, "method 'onItemPackageRootViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemPackageRootViewClicked();
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mItemPackageAddView = null;
    target.mAddTextView = null;
    target.mItemPackageContentView = null;
    target.mCheckBox = null;
    target.mTitle = null;
    target.mTitleSecond = null;
    target.mIconRoundTrip = null;
    target.mDateTime = null;
    target.mRoom = null;
    target.mPrice = null;
    target.mLoadingView = null;
    target.mLoadingMessage = null;
    target.mErrorMessage = null;
    target.mItemPackageRetryButton = null;
    target.mSpaceBottom = null;
    target.mArrowIcon = null;
  }
}
