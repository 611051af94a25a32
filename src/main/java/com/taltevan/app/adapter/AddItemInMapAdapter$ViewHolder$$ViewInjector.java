/*
 * Fills the view fields of an AddItemInMapAdapter row holder from its inflated layout, as Butter
 * Knife generated code. The inject method looks up each of thirteen views by resource id under the
 * given source and casts it to the field's declared type. It then assigns each one onto the target
 * holder. The reset method sets the same thirteen fields back to null. The holder's constructor
 * runs injection through ButterKnife.inject before it touches any field, so the fields are filled
 * before the add-button listener is attached.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddItemInMapAdapter$ViewHolder$$ViewInjector<T extends AddItemInMapAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds a required view, which fails when the id is absent from source
   * and names the field from the description string. It then casts that view to the field's type
   * before assigning it. The order of the pairs does not matter, since no assignment reads another
   * field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_ContainerLN, "field 'mBigItemContainer'");
    target.mBigItemContainer = finder.castView(view, R.id.mItemSnapPlaceInMap_ContainerLN, "field 'mBigItemContainer'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_AvatarImgV, "field 'mItemThumbnailImgV'");
    target.mItemThumbnailImgV = finder.castView(view, R.id.mItemSnapPlaceInMap_AvatarImgV, "field 'mItemThumbnailImgV'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_TitleTV, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mItemSnapPlaceInMap_TitleTV, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_ReviewTextTV, "field 'mReviewTextTV'");
    target.mReviewTextTV = finder.castView(view, R.id.mItemSnapPlaceInMap_ReviewTextTV, "field 'mReviewTextTV'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_RatingBar, "field 'mItemReviewRatingBar'");
    target.mItemReviewRatingBar = finder.castView(view, R.id.mItemSnapPlaceInMap_RatingBar, "field 'mItemReviewRatingBar'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_HotelPriceLN, "field 'mHotelPriceContainerLN'");
    target.mHotelPriceContainerLN = finder.castView(view, R.id.mItemSnapPlaceInMap_HotelPriceLN, "field 'mHotelPriceContainerLN'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_HotelPriceTV, "field 'mHotelPriceTV'");
    target.mHotelPriceTV = finder.castView(view, R.id.mItemSnapPlaceInMap_HotelPriceTV, "field 'mHotelPriceTV'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_HotelQualityStarLN, "field 'mHotelQualityStarContainerLN'");
    target.mHotelQualityStarContainerLN = finder.castView(view, R.id.mItemSnapPlaceInMap_HotelQualityStarLN, "field 'mHotelQualityStarContainerLN'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_HotelQualityStarTV, "field 'mHotelQualityStarTV'");
    target.mHotelQualityStarTV = finder.castView(view, R.id.mItemSnapPlaceInMap_HotelQualityStarTV, "field 'mHotelQualityStarTV'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_FooterLoadingPB, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mItemSnapPlaceInMap_FooterLoadingPB, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.mItemSnapPlaceInMap_AddThisItemImgBtn, "field 'mAddItemBtn'");
    target.mAddItemBtn = finder.castView(view, R.id.mItemSnapPlaceInMap_AddThisItemImgBtn, "field 'mAddItemBtn'");
    view = finder.findRequiredView(source, R.id.mInWhichDayViewLN, "field 'mInWhichDayViewLN'");
    target.mInWhichDayViewLN = finder.castView(view, R.id.mInWhichDayViewLN, "field 'mInWhichDayViewLN'");
    // The last lookup fills the booking button that bind later shows or hides per item.
    view = finder.findRequiredView(source, R.id.mBookHotel, "field 'mBookHotel'");
    target.mBookHotel = finder.castView(view, R.id.mBookHotel, "field 'mBookHotel'");
  }

  /**
   * Clears every injected field, so the holder no longer points at views from the layout it was
   * injected from.
   */
  @Override public void reset(T target) {
    target.mBigItemContainer = null;
    target.mItemThumbnailImgV = null;
    target.mTitle = null;
    target.mReviewTextTV = null;
    target.mItemReviewRatingBar = null;
    target.mHotelPriceContainerLN = null;
    target.mHotelPriceTV = null;
    target.mHotelQualityStarContainerLN = null;
    target.mHotelQualityStarTV = null;
    target.mProgressBar = null;
    target.mAddItemBtn = null;
    target.mInWhichDayViewLN = null;
    target.mBookHotel = null;
  }
}
