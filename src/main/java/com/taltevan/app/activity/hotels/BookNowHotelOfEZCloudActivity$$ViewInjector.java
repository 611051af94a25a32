package com.taltevan.app.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * Binds the booking form's views from activity_book_now_hotel and wires the submit click to
 * onBookNowClick.
 */
public class BookNowHotelOfEZCloudActivity$$ViewInjector<T extends BookNowHotelOfEZCloudActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mBookNowHotel_Toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mBookNowHotel_Toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_ValidationForm, "field 'mValidationForm'");
    target.mValidationForm = finder.castView(view, R.id.mBookNowHotel_ValidationForm, "field 'mValidationForm'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_CoverPhoto, "field 'mCoverPhoto'");
    target.mCoverPhoto = finder.castView(view, R.id.mItemHotelBookNow_CoverPhoto, "field 'mCoverPhoto'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_TitleTV, "field 'mHotelNameTV'");
    target.mHotelNameTV = finder.castView(view, R.id.mItemHotelBookNow_TitleTV, "field 'mHotelNameTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_PricePerNight_PriceTV, "field 'mHotelPriceTV'");
    target.mHotelPriceTV = finder.castView(view, R.id.mItemHotelBookNow_PricePerNight_PriceTV, "field 'mHotelPriceTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_CheckInDateTV, "field 'mHotelCheckInDateTV'");
    target.mHotelCheckInDateTV = finder.castView(view, R.id.mItemHotelBookNow_CheckInDateTV, "field 'mHotelCheckInDateTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_CheckOutDateTV, "field 'mHotelCheckOutDateTV'");
    target.mHotelCheckOutDateTV = finder.castView(view, R.id.mItemHotelBookNow_CheckOutDateTV, "field 'mHotelCheckOutDateTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_StayFor_StayForTV, "field 'mHotelStayForTV'");
    target.mHotelStayForTV = finder.castView(view, R.id.mItemHotelBookNow_StayFor_StayForTV, "field 'mHotelStayForTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_NumberOfRoomTV, "field 'mHotelNumberOfRoomTV'");
    target.mHotelNumberOfRoomTV = finder.castView(view, R.id.mItemHotelBookNow_NumberOfRoomTV, "field 'mHotelNumberOfRoomTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_NoOfGuestsTV, "field 'mHotelNumberOfGuestsTV'");
    target.mHotelNumberOfGuestsTV = finder.castView(view, R.id.mItemHotelBookNow_NoOfGuestsTV, "field 'mHotelNumberOfGuestsTV'");
    view = finder.findRequiredView(source, R.id.mBookNowHotelPromotionCodeView, "field 'mPromotionCodeView'");
    target.mPromotionCodeView = finder.castView(view, R.id.mBookNowHotelPromotionCodeView, "field 'mPromotionCodeView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_TotalPriceTextView, "field 'mTotalPriceTextView'");
    target.mTotalPriceTextView = finder.castView(view, R.id.mBookNowHotel_TotalPriceTextView, "field 'mTotalPriceTextView'");
    view = finder.findRequiredView(source, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    target.mBookNowTermsConditionView = finder.castView(view, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_SubmitButton, "field 'mSubmitButton' and method 'onBookNowClick'");
    target.mSubmitButton = finder.castView(view, R.id.mBookNowHotel_SubmitButton, "field 'mSubmitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBookNowClick(clickedView);
      }
    });
  }

  @Override
  public void reset(T target) {
    target.mToolbar = null;
    target.mValidationForm = null;
    target.mCoverPhoto = null;
    target.mHotelNameTV = null;
    target.mHotelPriceTV = null;
    target.mHotelCheckInDateTV = null;
    target.mHotelCheckOutDateTV = null;
    target.mHotelStayForTV = null;
    target.mHotelNumberOfRoomTV = null;
    target.mHotelNumberOfGuestsTV = null;
    target.mPromotionCodeView = null;
    target.mTotalPriceTextView = null;
    target.mBookNowTermsConditionView = null;
    target.mSubmitButton = null;
  }
}
