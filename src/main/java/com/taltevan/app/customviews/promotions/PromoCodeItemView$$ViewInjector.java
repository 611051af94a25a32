/*
 * Binds the label container, label text, price and remove button of a PromoCodeItemView into its
 * fields, and wires the remove button to onRemoveClicked. inject must run after
 * promo_code_item_view has been inflated into the source, because each required lookup throws when
 * its id is missing. reset nulls all four fields.
 */
package com.taltevan.app.customviews.promotions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PromoCodeItemView$$ViewInjector<T extends com.taltevan.app.customviews.promotions.PromoCodeItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeLabelView, "field 'mLabelView'");
    target.mLabelView = view;
    view = finder.findRequiredView(source, R.id.mPromotionCodeLabelText, "field 'mLabelText'");
    target.mLabelText = finder.castView(view, R.id.mPromotionCodeLabelText, "field 'mLabelText'");
    view = finder.findRequiredView(source, R.id.mPromotionCodePrice, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.mPromotionCodePrice, "field 'mPrice'");
    // The remove button gets a debouncing listener, so a fast double tap reports a single removal.
    view = finder.findRequiredView(source, R.id.mPromotionCodeRemoveButton, "field 'mRemoveButton' and method 'onRemoveClicked'");
    target.mRemoveButton = finder.castView(view, R.id.mPromotionCodeRemoveButton, "field 'mRemoveButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRemoveClicked();
        }
      });
  }

  /**
   * Clears all four bound fields, releasing the child views.
   */
  @Override public void reset(T target) {
    target.mLabelView = null;
    target.mLabelText = null;
    target.mPrice = null;
    target.mRemoveButton = null;
  }
}
