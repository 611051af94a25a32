/*
 * Lets the user pick a payment method and an optional promotion code for a hotel booking, then
 * sends the booking to the API for its partner. open packs the hotel, the booking JSON as a
 * string, an optional promo list and search metadata into intent extras. onCreate unpacks them in
 * initData, shows the total, wires the radio group and promo view, and tracks an add-payment
 * event. Both the promo callback and the payment callback rewrite the shown total. A pay tap
 * builds a copy of the booking JSON with the code and payment type, and the API callbacks either
 * open the success screen with RESULT_OK or show an error dialog.
 */
package com.taltevan.app.activity.hotels;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.book.SelectPaymentMethodRadioGroupView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookHotelSelectPaymentActivity extends CommonActivity
        implements PromotionCodeView.Callback, IApiCallback<BookingModel> {

    /**
     * open starts this screen with this request code so the caller can tell its result apart, and
     * onSuccess sets RESULT_OK.
     */
    public static final int RC_SELECT_PAYMENT = 11;

    /**
     * These view fields are package-private because the ViewInjector assigns them from outside the
     * class.
     */
    Toolbar toolbar;

    NestedScrollView mNestedScrollView;
    SelectPaymentMethodRadioGroupView mRadioGroupView;
    PromotionCodeView mPromotionCodeView;
    THTextView mTotalPrice;
    TermsConditionsView mBookNowTermsConditionView;
    THButton mBookNowButton;

    private PlaceDataDto mHotel;
    private JsonObject mBookingInfo;
    private MetadataSearch mMetadataSearch;

    public static void open(FragmentActivity activity,
                            PlaceDataDto hotel,
                            JsonObject bookingInfo,
                            List<PromoCodeModel> promoCodeList,
                            MetadataSearch metadataSearch) {
        Intent intent = new Intent(activity, BookHotelSelectPaymentActivity.class);
        intent.putExtra("BUNDLE_OBJECT", hotel);
        // The booking JSON travels as a string and initData parses it back with Gson. It must hold
        // total_fee, currency and booking_partner, because all three are read without checks.
        intent.putExtra("BUNDLE_OBJECT_2nd", bookingInfo.toString());
        if (promoCodeList != null) {
            // The cast needs a Serializable list implementation such as ArrayList, otherwise it
            // throws ClassCastException.
            intent.putExtra("BUNDLE_OBJECT_3rd", (Serializable) promoCodeList);
        }
        intent.putExtra("BUNDLE_OBJECT_4th", metadataSearch);
        activity.startActivityForResult(intent, RC_SELECT_PAYMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_hotel_select_payment);
        // Injection has to come after setContentView so the view ids resolve in the inflated
        // layout.
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        setTitle(getString(R.string.pay));
        initData();
        // initData already closes the screen when no hotel was passed
        if (mHotel == null) {
            return;
        }
        initLinkTerm();
        renderData();
        // JsonObject.get returns null for a missing member, so a booking JSON without total_fee or
        // currency fails here.
        float totalFee = mBookingInfo.get("total_fee").getAsFloat();
        String currency = mBookingInfo.get("currency").getAsString();
        // The currency is upper-cased only for tracking, and the displayed prices use it as given.
        TrackingManager.INSTANCE.trackHotelAddPaymentEvent(mMetadataSearch, mHotel.id, totalFee, currency.toUpperCase());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_call: {
                openCallCS();
                break;
            }
        }
        // Every item, including action_call, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        Intent intent = getIntent();
        mHotel = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (mHotel == null) {
            // onBackPressed closes the screen, and onCreate then stops on the same null check.
            onBackPressed();
            return;
        }
        mBookingInfo = new Gson().fromJson(intent.getStringExtra("BUNDLE_OBJECT_2nd"), JsonObject.class);
        mMetadataSearch = (MetadataSearch) intent.getSerializableExtra("BUNDLE_OBJECT_4th");
    }


    public JsonObject getBookingInfo() {
        return mBookingInfo;
    }

    private void renderData() {
        if (getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
            List<PromoCodeModel> promoCodeList = (List<PromoCodeModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
            // An extra that is present but null becomes an empty list. When the extra is absent,
            // the promo view gets no list at all.
            if (promoCodeList == null) promoCodeList = new ArrayList<>();
            mPromotionCodeView.setPromoCodeList(promoCodeList);
        }
        final float totalFee = mBookingInfo.get("total_fee").getAsFloat();
        final String currency = mBookingInfo.get("currency").getAsString();
        mTotalPrice.setText(Utils.getPrice(totalFee, currency));
        mRadioGroupView.initTotalPrice(totalFee, currency);
        // Passing this as the callback lets onPromotionValid receive the discounted total.
        mPromotionCodeView.initData(totalFee, currency, String.valueOf(mHotel.place.id), null, BookHotelSelectPaymentActivity.this);
        mRadioGroupView.setPaymentCallback(new SelectPaymentMethodRadioGroupView.PaymentCallback() {
            @Override
            public void onPaymentClicked(EPaymentMethod action, float totalFee) {
                mPromotionCodeView.addFee(getString(R.string.transaction_fee), totalFee, currency);
                // The radio group's value goes into the promo view as the transaction fee, and the
                // total shown is that fee plus the promo view's total. With a promo total of 100
                // and a fee of 2, the screen shows the price of 102.
                mTotalPrice.setText(Utils.getPrice(totalFee + mPromotionCodeView.getTotalPrice(), currency));
            }
        });
    }


    private void initLinkTerm() {
        mBookNowTermsConditionView.showText(getString(R.string.format_book_now_policy, mBookNowButton.getText().toString().toLowerCase(), getString(R.string.terms_conditions)));
    }

    @Override
    public void onPromotionValid(float totalPrice, float promotionValue, String currency) {
        mTotalPrice.setText(Utils.getPrice(totalPrice, currency));
        // Re-initialising the radio group with the discounted total means later payment callbacks
        // work from the new base amount.
        mRadioGroupView.initTotalPrice(totalPrice, currency);
    }

    public void onPayClicked() {
        final EPaymentMethod paymentMethod = mRadioGroupView.getPaymentMethod();
        // EPaymentMethod.ENUM is the value that leads to the prompt to choose a payment method, so
        // only other values are sent.
        if (paymentMethod != EPaymentMethod.ENUM) {
            // A copy is edited, so a code added on an earlier tap is not sent again.
            JsonObject payload = getBookingInfo().deepCopy();

            // The code is added only when the promo view holds a non-empty valid code and its
            // check flag is set.
            if (!TextUtils.isEmpty(mPromotionCodeView.getCodeValid())
                    && mPromotionCodeView.isCheckPromoCode()) {
                payload.addProperty("promotion_code", mPromotionCodeView.getCodeValid());
            }

            JsonObject paymentJson = new JsonObject();
            paymentJson.addProperty("payment_type", paymentMethod.getType());
            payload.add("payment_attributes", paymentJson);
            continueToPay(payload);
        } else {
            Utils.scrollToView(mNestedScrollView, mRadioGroupView);
            CommonDialog.showToastLong(getActivity(), getString(R.string.choose_a_payment_method));
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // API
    private void continueToPay(JsonObject payload) {
        // The progress dialog shown here is dismissed in onCompleted.
        CommonDialog.showBookingProgress(getActivity());
        // The booking_partner string picks the endpoint: VLEISURE, BED_LINKER or EZCLOUD. Each
        // call passes this activity as the callback.
        EPartnerType partner = EPartnerType.equalPartnerType(payload.get("booking_partner").getAsString());
        switch (partner) {
            case VLEISURE:
                ApiWrapper.submitBookNowForHotel(getActivity(), payload, this);
                break;
            case BED_LINKER:
                ApiWrapper.bedLinkerCreateBooking(getActivity(), payload, this);
                break;
            case EZCLOUD:
                ApiWrapper.ezCloudCreateBooking(getActivity(), payload, this);
                break;
        }
    }

    @Override
    public void onCompleted() {
        CommonDialog.dismissProgressDialog();
    }

    @Override
    public void onSuccess(BookingModel data) {
        // Opens the confirmation screen, sets RESULT_OK for the caller of open, posts
        // HotelBookingSuccess for subscribers, then closes this screen.
        BookingSuccessActivity.open(getActivity(), data);
        setResult(RESULT_OK);
        THEvents.getEventBus().post(new THEvent.HotelBookingSuccess());
        finish();
    }

    @Override
    public void onFailure(CommonErrorModel error) {
        // On failure the screen stays open with the same selections, so the user can tap pay
        // again.
        CommonDialog.showAlertAndCallCSDialog(getActivity(), error.getMessage());
    }
}
