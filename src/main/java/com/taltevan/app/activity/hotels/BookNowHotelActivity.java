package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.THValidationForm;

import java.util.Locale;

/**
 * Booking form for one VLeisure room rate: contact details, the stay summary and a promotion code.
 * The booking JSON built here goes on to payment selection, which submits it to the VLeisure
 * booking API.
 */
public class BookNowHotelActivity extends CommonActivity implements PromotionCodeView.Callback {
    Toolbar mToolbar;
    THValidationForm mValidationForm;
    ImageView mCoverPhoto;
    THTextView mHotelNameTV;
    THTextView mHotelPriceTV;
    THTextView mHotelCheckInDateTV;
    THTextView mHotelCheckOutDateTV;
    THTextView mHotelStayForTV;
    THTextView mHotelNumberOfRoomTV;
    THTextView mHotelNumberOfGuestsTV;
    PromotionCodeView mPromotionCodeView;
    THTextView mTotalPriceTextView;
    TermsConditionsView mBookNowTermsConditionView;
    THButton mSubmitButton;

    PlaceDataDto mHotel;
    RoomRateDetailsList mRoomRate;
    MetadataSearch mMetaDataSearch;

    public static void open(Activity activity, PlaceDataDto hotel, RoomRateDetailsList roomRate, MetadataSearch metadataSearch) {
        Intent intent = new Intent(activity, BookNowHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT", hotel);
        intent.putExtra("BUNDLE_OBJECT_2nd", roomRate);
        intent.putExtra("BUNDLE_OBJECT_4th", metadataSearch);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now_hotel);
        ButterKnife.inject(this);

        mHotel = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mRoomRate = (RoomRateDetailsList) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mMetaDataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
        if (mHotel == null || mRoomRate == null || mMetaDataSearch == null) {
            finish();
            return;
        }

        initToolBarThemeLight(mToolbar);
        setTitle(getString(R.string.book_hotel));
        mSubmitButton.setText(R.string.proceed_to_payment);
        mBookNowTermsConditionView.showText(getString(R.string.format_book_now_policy, mSubmitButton.getText().toString().toLowerCase(), getString(R.string.terms_conditions)));
        renderData();

        // track initiate check out event action
        TrackingManager.INSTANCE.trackHotelInitiateCheckoutEvent(mMetaDataSearch, mHotel, mPromotionCodeView.getTotalPrice());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_call) {
            openCallCS();
        }
        return super.onOptionsItemSelected(item);
    }

    private void renderData() {
        ImageUtils.loadImageUrl(this, mHotel.getCoverPhotoUrl(), mCoverPhoto);
        mHotelNameTV.setText(mHotel.name);

        float total = mRoomRate.getTotalPrice();
        mTotalPriceTextView.setText(Utils.getPrice(total, mRoomRate.getCurrency()));
        mPromotionCodeView.initData(total, mRoomRate.getCurrency(), String.valueOf(mHotel.place.id), null, this);
        mHotelPriceTV.setText(Utils.getPrice(mRoomRate.getPrice(mMetaDataSearch), mRoomRate.getCurrency()));

        mHotelCheckInDateTV.setText(DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "EEEE, dd MMM, yyyy"));
        mHotelCheckOutDateTV.setText(DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "EEEE, dd MMM, yyyy"));
        mHotelStayForTV.setText(String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getNightNumber(), getString(R.string.night_label)));

        String roomType = mRoomRate.getRoomDescription() != null && !mRoomRate.getRoomDescription().isEmpty()
                ? mRoomRate.getRoomDescription().get(0) : "";
        mHotelNumberOfRoomTV.setText(String.format("%s, %s", getString(R.string.number_rooms, String.valueOf(mMetaDataSearch.getRooms())), roomType));

        String numOfGuests = String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getAdults(), getString(R.string.adults));
        if (mMetaDataSearch.getChildren() != null && mMetaDataSearch.getChildren().getChildren() > 0) {
            numOfGuests += ", " + String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getChildren().getChildren(), getString(R.string.children));
        }
        mHotelNumberOfGuestsTV.setText(numOfGuests);
    }

    /** The VLeisure hotel id comes from the hotel's VLeisure advertisement. */
    private String getVLeisureHotelId() {
        if (mHotel.advertisements != null) {
            for (AdsDto ads : mHotel.advertisements) {
                if (ads.getPartnerType() == EPartnerType.VLEISURE) {
                    return ads.getHotelId();
                }
            }
        }
        return null;
    }

    public void onBookNowClick(View view) {
        if (!mValidationForm.isValidForm()) {
            return;
        }

        JsonObject json = mValidationForm.getJsonSubmit(null);
        JsonObject bookingInfo = new JsonObject();
        bookingInfo.addProperty("hotel_id", getVLeisureHotelId());
        bookingInfo.addProperty("check_in_at", DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        bookingInfo.addProperty("check_out_at", DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        bookingInfo.addProperty("rate_key", mRoomRate.getRateKey());
        bookingInfo.addProperty("token", mRoomRate.getToken());
        bookingInfo.add("room_guests", mMetaDataSearch.generateParamsRoomGuest());
        json.add("booking_info", bookingInfo);

        JsonObject extraInfo = new JsonObject();
        JsonArray cancellations = new JsonArray();
        if (mRoomRate.getRateInfos() != null && mRoomRate.getRateInfos().getCancellationList() != null) {
            for (CancellationList ca : mRoomRate.getRateInfos().getCancellationList()) {
                JsonObject item = new JsonObject();
                item.addProperty("CancellationPrice", ca.getAmount());
                item.addProperty("FromDate", ca.getDateFrom("MM-dd-yyyy"));
                item.addProperty("ToDate", ca.getDateTo("MM-dd-yyyy"));
                cancellations.add(item);
            }
        }
        extraInfo.add("cancellationList", cancellations);
        extraInfo.addProperty("nonRefundable", mRoomRate.getRateInfos() != null && mRoomRate.getRateInfos().getNonRefundable());
        extraInfo.addProperty("roomDescription", mRoomRate.getRoomDescription() != null && !mRoomRate.getRoomDescription().isEmpty()
                ? mRoomRate.getRoomDescription().get(0) : "");
        json.add("extra_info", extraInfo);

        json.addProperty("total_fee", mRoomRate.getTotalPrice());
        json.addProperty("currency", mRoomRate.getCurrency());
        json.addProperty("booking_type", EBookingType.HOTEL_TYPE.getType());
        json.addProperty("booking_partner", EPartnerType.VLEISURE.getType());

        BookHotelSelectPaymentActivity.open(this, mHotel, json, mPromotionCodeView.getPromoCodeList(), mMetaDataSearch);
    }

    @Override public void onPromotionValid(float subtotalPrice, float totalPrice, String currency) {
        mTotalPriceTextView.setText(Utils.getPrice(subtotalPrice, currency));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment screen answers OK only after the booking went through.
        if (resultCode == Activity.RESULT_OK && requestCode == BookHotelSelectPaymentActivity.RC_SELECT_PAYMENT) {
            finish();
        }
    }
}
