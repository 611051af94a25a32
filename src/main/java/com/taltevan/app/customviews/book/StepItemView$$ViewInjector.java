/*
 * Binds the two connector lines, the icon and the label of an inflated step layout into a
 * StepItemView's fields; reset clears all four.
 */
package com.taltevan.app.customviews.book;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class StepItemView$$ViewInjector<T extends StepItemView> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mStepLineLeftView, "field 'mLineLeft'");
    target.mLineLeft = view;
    view = finder.findRequiredView(source, R.id.mStepLineRightView, "field 'mLineRight'");
    target.mLineRight = view;
    view = finder.findRequiredView(source, R.id.mStepIcon, "field 'mIcon'");
    // The icon and label are cast to their field types, ImageView and THTextView, because the
    // target sets an image, a color filter and a text color on them.
    target.mIcon = finder.castView(view, R.id.mStepIcon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.mStepLabelTV, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.mStepLabelTV, "field 'mLabel'");
  }

  public void reset(T target) {
    target.mLineLeft = null;
    target.mLineRight = null;
    target.mIcon = null;
    target.mLabel = null;
  }
}
