/*
 * Binds the icon, title, subtitle and arrow image of a FlightItemAdditionalView to its fields by
 * id, and sets them all back to null in reset.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class FlightItemAdditionalView$$ViewInjector<T extends FlightItemAdditionalView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the inflated layout must contain all four ids; castView checks
    // each view against its field type, ImageView or THTextView.
    view = finder.findRequiredView(source, R.id.mItemViewIcon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.mItemViewIcon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.mItemViewTitle, "field 'mTitle'");
    target.mTitle = finder.<THTextView>castView(view, R.id.mItemViewTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemViewSubTitle, "field 'mSubTitle'");
    target.mSubTitle = finder.<THTextView>castView(view, R.id.mItemViewSubTitle, "field 'mSubTitle'");
    // This is the arrow that hideBlueArrowImg later hides.
    view = finder.findRequiredView(source, R.id.mBlueArrowImg, "field 'mBlueArrow'");
    target.mBlueArrow = finder.<ImageView>castView(view, R.id.mBlueArrowImg, "field 'mBlueArrow'");
  }

  @Override
  public void reset(T target) {
    // After reset the target holds none of the child views, and any later use of these fields
    // needs a new inject.
    target.mIcon = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mBlueArrow = null;
  }
}
