/*
 * Binds each view the hotel booking screen declares to its layout id and wires the submit button's
 * click to onBookNowClick. The activity's ButterKnife.inject(this) call in onCreate runs inject,
 * so the 26 view fields are non-null only after that call. reset sets the same 26 fields back to
 * null. Each lookup goes through the Finder, which resolves the id against source, so the same
 * code serves whichever root ButterKnife passes in.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.InputNameView;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THCheckBox;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.THValidationForm;

/**
 * Generic over T so it also serves subclasses of the activity. The activity's fields are
 * package-private, which lets this class in the same package assign them directly.
 */
public class BookNowHotelOfBedLinkerActivity$$ViewInjector<T extends BookNowHotelOfBedLinkerActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes inject throw
   * with the quoted field description instead of leaving a field null. castView then converts to
   * the field's declared type and reports the same description on a type mismatch.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. After the last lookup it still holds the
    // submit button, and the click listener below is attached to that button.
    View view;
    // Fields declared with a concrete widget type are cast. mGuestCheckInView and
    // mDescriptionWhyBookOnEvmeRexFlight are plain View and are assigned directly.
    view = finder.findRequiredView(source, R.id.mBookNowNestedScrollView, "field 'mBookNowNestedScrollView'");
    target.mBookNowNestedScrollView = finder.castView(view, R.id.mBookNowNestedScrollView, "field 'mBookNowNestedScrollView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_Toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mBookNowHotel_Toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_ValidationForm, "field 'mValidationForm'");
    target.mValidationForm = finder.castView(view, R.id.mBookNowHotel_ValidationForm, "field 'mValidationForm'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_NotOwnerCheckBox, "field 'mNotOwnerCheckBox'");
    target.mNotOwnerCheckBox = finder.castView(view, R.id.mBookNowHotel_NotOwnerCheckBox, "field 'mNotOwnerCheckBox'");
    // This container is shown or hidden by the not-owner checkbox listener in onCreate, so a plain
    // View is enough.
    view = finder.findRequiredView(source, R.id.mBookNowHotel_GuestCheckInView, "field 'mGuestCheckInView'");
    target.mGuestCheckInView = view;
    view = finder.findRequiredView(source, R.id.mBookNowHotel_GuestNameTextView, "field 'mGuestNameTextView'");
    target.mGuestNameTextView = finder.castView(view, R.id.mBookNowHotel_GuestNameTextView, "field 'mGuestNameTextView'");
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
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_TypeOfBedTV, "field 'mHotelTypeOfRoomTV'");
    target.mHotelTypeOfRoomTV = finder.castView(view, R.id.mItemHotelBookNow_TypeOfBedTV, "field 'mHotelTypeOfRoomTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBookNow_NoOfGuestsTV, "field 'mHotelNumberOfGuestsTV'");
    target.mHotelNumberOfGuestsTV = finder.castView(view, R.id.mItemHotelBookNow_NoOfGuestsTV, "field 'mHotelNumberOfGuestsTV'");
    view = finder.findRequiredView(source, R.id.mBookNowHotelPromotionCodeView, "field 'mPromotionCodeView'");
    target.mPromotionCodeView = finder.castView(view, R.id.mBookNowHotelPromotionCodeView, "field 'mPromotionCodeView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_TotalPriceTextView, "field 'mTotalPriceTextView'");
    target.mTotalPriceTextView = finder.castView(view, R.id.mBookNowHotel_TotalPriceTextView, "field 'mTotalPriceTextView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_SubTotalPriceTextView, "field 'mSubTotalPriceTextView'");
    target.mSubTotalPriceTextView = finder.castView(view, R.id.mBookNowHotel_SubTotalPriceTextView, "field 'mSubTotalPriceTextView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_NotePriceExchangeView, "field 'mNotePriceExchangeView'");
    target.mNotePriceExchangeView = finder.castView(view, R.id.mBookNowHotel_NotePriceExchangeView, "field 'mNotePriceExchangeView'");
    view = finder.findRequiredView(source, R.id.mBookNowHotel_IncludeTaxesFees, "field 'mIncludeTaxesFees'");
    target.mIncludeTaxesFees = finder.castView(view, R.id.mBookNowHotel_IncludeTaxesFees, "field 'mIncludeTaxesFees'");
    // The rules id is bound to the web description view that renderData fills with the
    // know-before-you-go and cancellation HTML.
    view = finder.findRequiredView(source, R.id.mHotelMetaData_RuleTV, "field 'mHotelMetaDataDescView'");
    target.mHotelMetaDataDescView = finder.castView(view, R.id.mHotelMetaData_RuleTV, "field 'mHotelMetaDataDescView'");
    view = finder.findRequiredView(source, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    target.mBookNowTermsConditionView = finder.castView(view, R.id.mBookNowTermsConditionView, "field 'mBookNowTermsConditionView'");
    view = finder.findRequiredView(source, R.id.mDescriptionWhyBookOnEvmeRexFlight, "field 'mDescriptionWhyBookOnEvmeRexFlight'");
    target.mDescriptionWhyBookOnEvmeRexFlight = view;
    // The description names both the field and the click method because this one view carries both
    // bindings. An error for a missing id therefore mentions both.
    view = finder.findRequiredView(source, R.id.mBookNowHotel_SubmitButton, "field 'mSubmitButton' and method 'onBookNowClick'");
    target.mSubmitButton = finder.castView(view, R.id.mBookNowHotel_SubmitButton, "field 'mSubmitButton'");
    // The debouncing listener ignores a click that arrives before its re-enable, posted to the
    // main thread, has run. A quick double tap on submit therefore starts the booking flow only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        // Passes the clicked view through, but onBookNowClick does not use it and reads the form
        // fields instead.
        target.onBookNowClick(clickedView);
      }
    });
  }

  /**
   * Clears every reference inject set, so the activity stops pointing at the old view tree. The
   * click listener set on the submit button is not touched here.
   */
  @Override
  public void reset(T target) {
    target.mBookNowNestedScrollView = null;
    target.mToolbar = null;
    target.mValidationForm = null;
    target.mNotOwnerCheckBox = null;
    target.mGuestCheckInView = null;
    target.mGuestNameTextView = null;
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
    target.mTotalPriceTextView = null;
    target.mSubTotalPriceTextView = null;
    target.mNotePriceExchangeView = null;
    target.mIncludeTaxesFees = null;
    target.mHotelMetaDataDescView = null;
    target.mBookNowTermsConditionView = null;
    target.mDescriptionWhyBookOnEvmeRexFlight = null;
    target.mSubmitButton = null;
  }
}
