/*
 * Binds PlaceHolderView's fields to its layout: the shimmer container, its item list, the
 * no-network panel with its icon and text, and the try-again button. Each lookup is required, so
 * inject fails with the quoted description when the layout lacks an id, and castView reports a
 * type mismatch the same way. reset sets all six fields to null.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlaceHolderView$$ViewInjector<T extends PlaceHolderView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mShimmerFrameLayout = finder.castView(finder.<View>findRequiredView(source, R.id.mShimmerFrameLayout, "field 'mShimmerFrameLayout'"), R.id.mShimmerFrameLayout, "field 'mShimmerFrameLayout'");
    // The field name differs from the id here: the view with id mShimmerLinearLayout is stored in
    // mShimmerChildView.
    target.mShimmerChildView = finder.castView(finder.<View>findRequiredView(source, R.id.mShimmerLinearLayout, "field 'mShimmerChildView'"), R.id.mShimmerLinearLayout, "field 'mShimmerChildView'");
    // Stored as a plain View, so no cast is needed.
    target.mNoNetworkView = finder.findRequiredView(source, R.id.mPlaceHolderNoNetwork, "field 'mNoNetworkView'");
    target.mNoNetworkIcon = finder.castView(finder.<View>findRequiredView(source, R.id.mPlaceHolderNoNetworkIcon, "field 'mNoNetworkIcon'"), R.id.mPlaceHolderNoNetworkIcon, "field 'mNoNetworkIcon'");
    target.mNoNetworkText = finder.castView(finder.<View>findRequiredView(source, R.id.mPlaceHolderNoNetworkText, "field 'mNoNetworkText'"), R.id.mPlaceHolderNoNetworkText, "field 'mNoNetworkText'");
    target.btnTryAgain = finder.castView(finder.<View>findRequiredView(source, R.id.mPlaceHolderTryAgain, "field 'btnTryAgain'"), R.id.mPlaceHolderTryAgain, "field 'btnTryAgain'");
  }

  @Override public void reset(T target) {
    target.mShimmerFrameLayout = null;
    target.mShimmerChildView = null;
    target.mNoNetworkView = null;
    target.mNoNetworkIcon = null;
    target.mNoNetworkText = null;
    target.btnTryAgain = null;
  }
}
