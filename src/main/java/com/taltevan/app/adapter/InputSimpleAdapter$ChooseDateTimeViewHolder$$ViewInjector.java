/*
 * Binds the date-choosing row's two date labels to a ChooseDateTimeViewHolder and sends taps on
 * both the start and return date areas to the same handler, onChooseDateTimeClicked; reset clears
 * the labels again.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

// Generated code from Butter Knife. Do not modify!
public class InputSimpleAdapter$ChooseDateTimeViewHolder$$ViewInjector<T extends InputSimpleAdapter.ChooseDateTimeViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without any of these four ids fails
   * here, naming the quoted field or method, instead of leaving a null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemChooseStartDateText, "field 'mStartDate'");
    target.mStartDate = finder.castView(view, R.id.mItemChooseStartDateText, "field 'mStartDate'");
    view = finder.findRequiredView(source, R.id.mItemChooseReturnDateText, "field 'mReturnDate'");
    target.mReturnDate = finder.castView(view, R.id.mItemChooseReturnDateText, "field 'mReturnDate'");
    // Both areas call one handler that takes no view, so the holder cannot tell which date was
    // tapped.
    view = finder.findRequiredView(source, R.id.mItemChooseStartDate, "method 'onChooseDateTimeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChooseDateTimeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mItemChooseReturnDate, "method 'onChooseDateTimeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChooseDateTimeClicked();
        }
      });
  }

  /**
   * Only the two label fields are cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mStartDate = null;
    target.mReturnDate = null;
  }
}
