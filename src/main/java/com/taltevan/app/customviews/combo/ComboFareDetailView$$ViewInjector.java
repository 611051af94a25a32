/*
 * Binds each annotated view field of a ComboFareDetailView to the child view with the matching id
 * under source, and clears those same fields again on reset. inject must run only after the layout
 * that holds these ids exists under source. Plain View fields are looked up directly. Typed fields
 * are looked up and then cast, and the description string names the field in any failure message.
 */
package com.taltevan.app.customviews.combo;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.widget.THTextView;

public class ComboFareDetailView$$ViewInjector<T extends ComboFareDetailView> implements ButterKnife.Injector<T> {
    /**
     * ButterKnife's findRequiredView throws instead of returning null, so every id listed here
     * must exist in the inflated layout or injection fails at the first missing one.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The field name and the id name differ here: mPriceOriginalView is bound to
        // mComboFareDetailPriceView, so a layout change must keep that id.
        target.mPriceOriginalView = finder.findRequiredView(source, R.id.mComboFareDetailPriceView, "field 'mPriceOriginalView'");
        target.mPriceOriginalText = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailPriceOriginalText, "field 'mPriceOriginalText'"), R.id.mComboFareDetailPriceOriginalText, "field 'mPriceOriginalText'");
        target.mPriceOriginal = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailPriceOriginal, "field 'mPriceOriginal'"), R.id.mComboFareDetailPriceOriginal, "field 'mPriceOriginal'");
        target.mDiscountView = finder.findRequiredView(source, R.id.mComboFareDetailDiscountView, "field 'mDiscountView'");
        target.mDiscountTextView = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailDiscountTextView, "field 'mDiscountTextView'"), R.id.mComboFareDetailDiscountTextView, "field 'mDiscountTextView'");
        target.mPricePromo = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailPricePromo, "field 'mPricePromo'"), R.id.mComboFareDetailPricePromo, "field 'mPricePromo'");
        target.mAppliedPromoView = finder.findRequiredView(source, R.id.mComboFareDetailAppliedPromotionCodeView, "field 'mAppliedPromoView'");
        target.mAppliedPromotionText = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailAppliedPromotionCodeText, "field 'mAppliedPromotionText'"), R.id.mComboFareDetailAppliedPromotionCodeText, "field 'mAppliedPromotionText'");
        target.mAppliedPromotionPrice = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailAppliedPromotionCodePrice, "field 'mAppliedPromotionPrice'"), R.id.mComboFareDetailAppliedPromotionCodePrice, "field 'mAppliedPromotionPrice'");
        target.mDepartureView = finder.findRequiredView(source, R.id.mComboFareDetailDepartureView, "field 'mDepartureView'");
        target.mDepartureTitle = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailDepartureTitle, "field 'mDepartureTitle'"), R.id.mComboFareDetailDepartureTitle, "field 'mDepartureTitle'");
        target.mDeparturePrice = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailDeparturePrice, "field 'mDeparturePrice'"), R.id.mComboFareDetailDeparturePrice, "field 'mDeparturePrice'");
        target.mReturnView = finder.findRequiredView(source, R.id.mComboFareDetailReturnView, "field 'mReturnView'");
        target.mReturnTitle = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailReturnTitle, "field 'mReturnTitle'"), R.id.mComboFareDetailReturnTitle, "field 'mReturnTitle'");
        target.mReturnPrice = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailReturnPrice, "field 'mReturnPrice'"), R.id.mComboFareDetailReturnPrice, "field 'mReturnPrice'");
        target.mDividerPromotionCodeView = finder.findRequiredView(source, R.id.mComboFareDetailDividerPromotionCodeView, "field 'mDividerPromotionCodeView'");
        // The view under this id must be a PromotionCodeView for castView to succeed, because the
        // field is used through that class's own methods.
        target.mPromotionCodeView = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailPromotionCodeView, "field 'mPromotionCodeView'"), R.id.mComboFareDetailPromotionCodeView, "field 'mPromotionCodeView'");
        target.mTotalPrice = finder.castView(finder.findRequiredView(source, R.id.mComboFareDetailTotalPrice, "field 'mTotalPrice'"), R.id.mComboFareDetailTotalPrice, "field 'mTotalPrice'");
    }

    /**
     * Sets to null exactly the eighteen fields that inject assigned, so the target stops
     * referencing the views; any later call on the target that touches these fields will meet
     * null.
     */
    @Override public void reset(T target) {
        target.mPriceOriginalView = null;
        target.mPriceOriginalText = null;
        target.mPriceOriginal = null;
        target.mDiscountView = null;
        target.mDiscountTextView = null;
        target.mPricePromo = null;
        target.mAppliedPromoView = null;
        target.mAppliedPromotionText = null;
        target.mAppliedPromotionPrice = null;
        target.mDepartureView = null;
        target.mDepartureTitle = null;
        target.mDeparturePrice = null;
        target.mReturnView = null;
        target.mReturnTitle = null;
        target.mReturnPrice = null;
        target.mDividerPromotionCodeView = null;
        target.mPromotionCodeView = null;
        target.mTotalPrice = null;
    }
}
