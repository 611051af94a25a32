/*
 * Binds every view field of a PromotionCodeView by resource id and wires three click handlers, and
 * reset clears those same field references. inject can only succeed after the layout holding these
 * ids has been inflated into the source, because each lookup is a required one and fails with the
 * quoted description when an id is missing. Fields declared as plain View are assigned directly.
 * Typed fields go through castView, which checks the view's class against the field type and
 * reports the same description on a mismatch.
 */
package com.taltevan.app.customviews.promotions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PromotionCodeView$$ViewInjector<T extends com.taltevan.app.customviews.promotions.PromotionCodeView> implements ButterKnife.Injector<T> {
  /**
   * In PromotionCodeView.init the call is ButterKnife.inject(this, this), so the view is both the
   * target and the source whose inflated children are searched.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeEnterView, "field 'mEnterView'");
    target.mEnterView = view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeEdtView, "field 'mEditView'");
    target.mEditView = finder.castView(view, R.id.mPromotionCodeEdtView, "field 'mEditView'");
    view = finder.findRequiredView(source, R.id.mPromotionCodeApplyButton, "field 'mApplyButton' and method 'onApplyClicked'");
    target.mApplyButton = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap on apply starts one promo check rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onApplyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mPromotionCodeTextButton, "field 'mTextButton'");
    target.mTextButton = finder.castView(view, R.id.mPromotionCodeTextButton, "field 'mTextButton'");
    view = finder.findRequiredView(source, R.id.mPromotionCodeMessageTextView, "field 'mMessageTextView'");
    target.mMessageTextView = finder.castView(view, R.id.mPromotionCodeMessageTextView, "field 'mMessageTextView'");
    view = finder.findRequiredView(source, R.id.mPromotionCodeFirstPriceView, "field 'mPriceView'");
    target.mPriceView = view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeFirstPriceTextView, "field 'mFirstPriceTextView'");
    target.mFirstPriceTextView = finder.castView(view, R.id.mPromotionCodeFirstPriceTextView, "field 'mFirstPriceTextView'");
    view = finder.findRequiredView(source, R.id.mPromotionCodePromotionView, "field 'mPromotionView'");
    target.mPromotionView = view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeLabelView, "field 'mPromotionCodeLabelView'");
    target.mPromotionCodeLabelView = view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeLabel, "field 'mPromotionCodeLabel'");
    target.mPromotionCodeLabel = finder.castView(view, R.id.mPromotionCodeLabel, "field 'mPromotionCodeLabel'");
    // This one view gets both a field and a click handler, which is why its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.mPromotionClearCode, "field 'mPromotionClearCode' and method 'onClearButtonClicked'");
    target.mPromotionClearCode = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          // Unlike the other two handlers, this passes the clicked view on, because
          // onClearButtonClicked reads the view's tag as a list index.
          target.onClearButtonClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.mPromotionCodePromotionTextView, "field 'mPricePromotionView'");
    target.mPricePromotionView = finder.castView(view, R.id.mPromotionCodePromotionTextView, "field 'mPricePromotionView'");
    view = finder.findRequiredView(source, R.id.mPromotionCodeProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mPromotionCodeProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.mPromotionCodeClearButton, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.mPromotionCodeClearButton, "field 'mClearButton'");
    view = finder.findRequiredView(source, R.id.mPromotionCodeInfoButton, "field 'mPromotionCodeInfoButton' and method 'onInfoClicked'");
    target.mPromotionCodeInfoButton = view;
    // Clicks on the info button run onInfoClicked, which opens the promotion URL only when
    // settings are available.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onInfoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mPromotionCodeListItemView, "field 'mPromotionCodeListItemView'");
    target.mPromotionCodeListItemView = finder.castView(view, R.id.mPromotionCodeListItemView, "field 'mPromotionCodeListItemView'");
  }

  /**
   * Only the field references are cleared here. The click listeners set in inject stay attached to
   * the views themselves.
   */
  @Override public void reset(T target) {
    target.mEnterView = null;
    target.mEditView = null;
    target.mApplyButton = null;
    target.mTextButton = null;
    target.mMessageTextView = null;
    target.mPriceView = null;
    target.mFirstPriceTextView = null;
    target.mPromotionView = null;
    target.mPromotionCodeLabelView = null;
    target.mPromotionCodeLabel = null;
    target.mPromotionClearCode = null;
    target.mPricePromotionView = null;
    target.mProgressBar = null;
    target.mClearButton = null;
    target.mPromotionCodeInfoButton = null;
    target.mPromotionCodeListItemView = null;
  }
}
