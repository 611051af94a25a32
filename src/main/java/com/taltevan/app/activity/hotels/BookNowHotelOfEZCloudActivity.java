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
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.models.ezClound.EZRoomPlans;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.THValidationForm;

import java.util.Locale;

/**
 * Booking form for one EZCloud room: contact details, the stay summary and a promotion code. The
 * booking JSON built here goes on to payment selection, which submits it to the EZCloud booking
 * API.
 */
public class BookNowHotelOfEZCloudActivity extends CommonActivity implements PromotionCodeView.Callback {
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
    EZRoom mRoom;
    MetadataSearch mMetaDataSearch;

    public static void open(Activity activity, PlaceDataDto hotel, EZRoom room, MetadataSearch metadataSearch) {
        Intent intent = new Intent(activity, BookNowHotelOfEZCloudActivity.class);
        intent.putExtra("BUNDLE_OBJECT", hotel);
        intent.putExtra("BUNDLE_OBJECT_2nd", room);
        intent.putExtra("BUNDLE_OBJECT_4th", metadataSearch);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now_hotel);
        ButterKnife.inject(this);

        mHotel = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mRoom = (EZRoom) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mMetaDataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
        if (mHotel == null || mRoom == null || mMetaDataSearch == null) {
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

        float total = mRoom.getTotalPrice();
        String currency = UserSettings.INSTANCE.getCurrency();
        mTotalPriceTextView.setText(Utils.getPrice(total, currency));
        mPromotionCodeView.initData(total, currency, String.valueOf(mHotel.place.id), null, this);
        mHotelPriceTV.setText(Utils.getPrice(total / Math.max(1, mMetaDataSearch.getNightNumber()) / Math.max(1, mMetaDataSearch.getRooms()), currency));

        mHotelCheckInDateTV.setText(DateTimeUtil.getDateTime(mMetaDataSearch.getCheckIn().getTime(), "EEEE, dd MMM, yyyy"));
        mHotelCheckOutDateTV.setText(DateTimeUtil.getDateTime(mMetaDataSearch.getCheckOut().getTime(), "EEEE, dd MMM, yyyy"));
        mHotelStayForTV.setText(String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getNightNumber(), getString(R.string.night_label)));

        String roomType = mRoom.getName();
        mHotelNumberOfRoomTV.setText(String.format("%s, %s", getString(R.string.number_rooms, String.valueOf(mMetaDataSearch.getRooms())), roomType));

        String numOfGuests = String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getAdults(), getString(R.string.adults));
        if (mMetaDataSearch.getChildren() != null && mMetaDataSearch.getChildren().getChildren() > 0) {
            numOfGuests += ", " + String.format(Locale.getDefault(), "%d %s", mMetaDataSearch.getChildren().getChildren(), getString(R.string.children));
        }
        mHotelNumberOfGuestsTV.setText(numOfGuests);
    }

    /** The EZCloud hotel id comes from the hotel's EZCloud advertisement. */
    private String getEZCloudHotelId() {
        if (mHotel.advertisements != null) {
            for (AdsDto ads : mHotel.advertisements) {
                if (ads.getPartnerType() == EPartnerType.EZCLOUD) {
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
        bookingInfo.addProperty("hotel_id", getEZCloudHotelId());
        bookingInfo.addProperty("check_in_at", DateTimeUtil.convertDate(mMetaDataSearch.getCheckIn().getTime(), "yyyy-MM-dd"));
        bookingInfo.addProperty("check_out_at", DateTimeUtil.convertDate(mMetaDataSearch.getCheckOut().getTime(), "yyyy-MM-dd"));
        bookingInfo.addProperty("room_id", mRoom.getId());
        JsonArray roomPlans = new JsonArray();
        if (mRoom.getRoomPlans() != null) {
            for (EZRoomPlans plan : mRoom.getRoomPlans()) {
                JsonObject roomPlan = new JsonObject();
                roomPlan.addProperty("id", plan.getId());
                roomPlan.addProperty("quantity", mMetaDataSearch.getRooms());
                roomPlans.add(roomPlan);
            }
        }
        bookingInfo.add("room_plans", roomPlans);
        bookingInfo.addProperty("rooms", mMetaDataSearch.getRooms());
        bookingInfo.addProperty("adults", mMetaDataSearch.getAdults());
        ChildrenModel children = mMetaDataSearch.getChildren();
        bookingInfo.addProperty("children", children != null ? children.getChildren() : 0);
        json.add("booking_info", bookingInfo);

        JsonObject extraInfo = new JsonObject();
        extraInfo.addProperty("roomDescription", mRoom.getName());
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        extraInfo.addProperty("makeup", settings != null ? settings.getEZCloudMakeup() : 0f);
        json.add("extra_info", extraInfo);

        json.addProperty("total_fee", mRoom.getTotalPrice());
        json.addProperty("currency", UserSettings.INSTANCE.getCurrency());
        json.addProperty("booking_type", EBookingType.HOTEL_TYPE.getType());
        json.addProperty("booking_partner", EPartnerType.EZCLOUD.getType());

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
