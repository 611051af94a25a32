/*
 * Binds the views of one tour row to the fields of DiVuiTourAdapter.DiVuiTourViewHolder for
 * ButterKnife. inject runs from the holder's constructor and must finish before any of these
 * fields is used, while reset clears the same eleven fields.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class DiVuiTourAdapter$DiVuiTourViewHolder$$ViewInjector<T extends DiVuiTourAdapter.DiVuiTourViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each line finds the view with the given id under source, failing with the quoted field
     * description if it is absent, then casts it to the field's declared type, so the tour row
     * layout must contain every one of these ids with matching view classes.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewRoot = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_root, "field 'mViewRoot'"), R.id.item_divui_tour_root, "field 'mViewRoot'");
        target.mCardView = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_content, "field 'mCardView'"), R.id.item_divui_tour_content, "field 'mCardView'");
        target.mImageView = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_image_view, "field 'mImageView'"), R.id.item_divui_tour_image_view, "field 'mImageView'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_title, "field 'mTitle'"), R.id.item_divui_tour_title, "field 'mTitle'");
        target.mSubTitle = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_subtitle, "field 'mSubTitle'"), R.id.item_divui_tour_subtitle, "field 'mSubTitle'");
        target.mRatingBar = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_rating_bar, "field 'mRatingBar'"), R.id.item_divui_tour_rating_bar, "field 'mRatingBar'");
        target.mReview = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_review, "field 'mReview'"), R.id.item_divui_tour_review, "field 'mReview'");
        target.mPrice = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_price, "field 'mPrice'"), R.id.item_divui_tour_price, "field 'mPrice'");
        target.mSaleOff = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_per_sale_off_price, "field 'mSaleOff'"), R.id.item_divui_tour_per_sale_off_price, "field 'mSaleOff'");
        target.mOldPrice = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_old_price, "field 'mOldPrice'"), R.id.item_divui_tour_old_price, "field 'mOldPrice'");
        target.mBadgeTag = finder.castView(finder.findRequiredView(source, R.id.item_divui_tour_bage_tag, "field 'mBadgeTag'"), R.id.item_divui_tour_bage_tag, "field 'mBadgeTag'");
    }

    /**
     * Nulls every field that inject set, so the holder stops referring to the inflated views; a
     * later bind would meet null fields unless inject runs again.
     */
    @Override public void reset(T target) {
        target.mViewRoot = null;
        target.mCardView = null;
        target.mImageView = null;
        target.mTitle = null;
        target.mSubTitle = null;
        target.mRatingBar = null;
        target.mReview = null;
        target.mPrice = null;
        target.mSaleOff = null;
        target.mOldPrice = null;
        target.mBadgeTag = null;
    }
}
