/*
 * Binds the booking-details activity's view fields to views in its inflated layout. inject looks
 * up each layout id in source through the ButterKnife finder, casts the result to the field's
 * declared type and stores it on the target. reset clears the same fields. inject has to run after
 * the layout is set, because every lookup expects its view to exist already.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

/**
 * T is bounded to BookingHotelDetailsActivity so the code can write to that activity's
 * package-private view fields directly, and subclasses can reuse this injector.
 */
public class BookingHotelDetailsActivity$$ViewInjector<T extends BookingHotelDetailsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Each view is assigned to its field straight
        // away, so nothing relies on the local once the next lookup replaces it.
        View view;
        // findRequiredView throws if the id is absent from source. The quoted field text appears
        // only in that error message. Every binding here is required, so the layout must contain
        // all of these ids.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView casts the found view to the type of mToolbar. If the layout declares a
        // different widget class for this id, it throws with the same field text.
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mBookingHotelDetailInfoView, "field 'mBookingDetailInfoView'");
        target.mBookingDetailInfoView = finder.castView(view, R.id.mBookingHotelDetailInfoView, "field 'mBookingDetailInfoView'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_CoverPhoto, "field 'mCoverPhoto'");
        target.mCoverPhoto = finder.castView(view, R.id.mItemHotelBookNow_CoverPhoto, "field 'mCoverPhoto'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_TitleTV, "field 'mHotelNameTV'");
        target.mHotelNameTV = finder.castView(view, R.id.mItemHotelBookNow_TitleTV, "field 'mHotelNameTV'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_RatingBar, "field 'mHotelRating'");
        target.mHotelRating = finder.castView(view, R.id.mItemHotelBookNow_RatingBar, "field 'mHotelRating'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_ReviewTV, "field 'mHotelReviewTV'");
        target.mHotelReviewTV = finder.castView(view, R.id.mItemHotelBookNow_ReviewTV, "field 'mHotelReviewTV'");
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
        // The bed-type id is bound to mHotelTypeOfRoomTV. The activity fills this field with the
        // bed type and hides its parent row when that text is empty.
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_TypeOfBedTV, "field 'mHotelTypeOfRoomTV'");
        target.mHotelTypeOfRoomTV = finder.castView(view, R.id.mItemHotelBookNow_TypeOfBedTV, "field 'mHotelTypeOfRoomTV'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_NoOfGuestsTV, "field 'mHotelNumberOfGuestsTV'");
        target.mHotelNumberOfGuestsTV = finder.castView(view, R.id.mItemHotelBookNow_NoOfGuestsTV, "field 'mHotelNumberOfGuestsTV'");
        // The promotion-code custom view comes from the layout like the plain widgets. The
        // activity later shows or hides it depending on the booking's sale-off and fee values.
        view = finder.findRequiredView(source, R.id.mBookingHotelDetailsPromotionCodeView, "field 'mPromotionCodeView'");
        target.mPromotionCodeView = finder.castView(view, R.id.mBookingHotelDetailsPromotionCodeView, "field 'mPromotionCodeView'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_TotalPriceLN, "field 'mTotalPriceLN'");
        target.mTotalPriceLN = finder.castView(view, R.id.mItemHotelBookNow_TotalPriceLN, "field 'mTotalPriceLN'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_TotalPriceTextView, "field 'mTotalPriceTV'");
        target.mTotalPriceTV = finder.castView(view, R.id.mItemHotelBookNow_TotalPriceTextView, "field 'mTotalPriceTV'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_SubTotalPriceTextView, "field 'mSubTotalPriceTV'");
        target.mSubTotalPriceTV = finder.castView(view, R.id.mItemHotelBookNow_SubTotalPriceTextView, "field 'mSubTotalPriceTV'");
        view = finder.findRequiredView(source, R.id.mItemHotelBookNow_NotePriceExchangeView, "field 'mNotePriceExchangeView'");
        target.mNotePriceExchangeView = finder.castView(view, R.id.mItemHotelBookNow_NotePriceExchangeView, "field 'mNotePriceExchangeView'");
        view = finder.findRequiredView(source, R.id.mBookNowHotel_IncludeTaxesFees, "field 'mIncludeTaxesFees'");
        target.mIncludeTaxesFees = finder.castView(view, R.id.mBookNowHotel_IncludeTaxesFees, "field 'mIncludeTaxesFees'");
        view = finder.findRequiredView(source, R.id.mUserNameTV, "field 'mUserNameTV'");
        target.mUserNameTV = finder.castView(view, R.id.mUserNameTV, "field 'mUserNameTV'");
        view = finder.findRequiredView(source, R.id.mPhoneNumberTV, "field 'mPhoneNumberTV'");
        target.mPhoneNumberTV = finder.castView(view, R.id.mPhoneNumberTV, "field 'mPhoneNumberTV'");
        view = finder.findRequiredView(source, R.id.mAddressTV, "field 'mAddressTV'");
        target.mAddressTV = finder.castView(view, R.id.mAddressTV, "field 'mAddressTV'");
        // The rule text id backs mDescriptionView. The activity writes check-in instructions,
        // amenities, notes and the cancellation policy into it as HTML.
        view = finder.findRequiredView(source, R.id.mHotelMetaData_RuleTV, "field 'mDescriptionView'");
        target.mDescriptionView = finder.castView(view, R.id.mHotelMetaData_RuleTV, "field 'mDescriptionView'");
        // The last binding, the cancel button. Together with the lines above, this makes 24
        // fields, the same set that reset clears.
        view = finder.findRequiredView(source, R.id.mCancelBtn, "field 'mCancelBtn'");
        target.mCancelBtn = finder.castView(view, R.id.mCancelBtn, "field 'mCancelBtn'");
    }

    /**
     * Sets all 24 bound fields to null so the target stops referencing views. Activity code that
     * reads these fields afterwards would find null, so reset must not run while views are still
     * being updated.
     */
    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mBookingDetailInfoView = null;
        target.mCoverPhoto = null;
        target.mHotelNameTV = null;
        target.mHotelRating = null;
        target.mHotelReviewTV = null;
        target.mHotelPriceTV = null;
        target.mHotelCheckInDateTV = null;
        target.mHotelCheckOutDateTV = null;
        target.mHotelStayForTV = null;
        target.mHotelNumberOfRoomTV = null;
        target.mHotelTypeOfRoomTV = null;
        target.mHotelNumberOfGuestsTV = null;
        target.mPromotionCodeView = null;
        target.mTotalPriceLN = null;
        target.mTotalPriceTV = null;
        target.mSubTotalPriceTV = null;
        target.mNotePriceExchangeView = null;
        target.mIncludeTaxesFees = null;
        target.mUserNameTV = null;
        target.mPhoneNumberTV = null;
        target.mAddressTV = null;
        target.mDescriptionView = null;
        target.mCancelBtn = null;
    }
}
