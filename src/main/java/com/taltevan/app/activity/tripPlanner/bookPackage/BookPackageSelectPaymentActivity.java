/*
 * Payment step for booking a package. open passes the package, passengers, booking JSON, optional
 * promotion codes and luggage as intent extras, and onCreate reads them back to show the fare
 * breakdown and the payment-method choice. The order in onCreate matters: views must be bound
 * before initData and renderData touch them, and renderData needs mBookingInfo and mPackageModel
 * from initData. Tapping pay builds a request from a copy of the booking JSON and sends it either
 * as a payment for a drafted booking or as a new booking. This activity is the callback for both,
 * opening the success screen and returning RESULT_OK on success.
 */
package com.taltevan.app.activity.tripPlanner.bookPackage;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.book.SelectPaymentMethodRadioGroupView;
import com.taltevan.app.customviews.combo.ComboFareDetailView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BookPackageSelectPaymentActivity extends CommonActivity implements PromotionCodeView.Callback,
        IApiCallback<BookingModel> {
    public static final int RC_SELECT_PAYMENT = 11;

    /**
     * The booking JSON travels as its string form and is parsed back in initData. The
     * promotion-codes extra is only put when non-null, which renderData checks with hasExtra. The
     * caller gets RC_SELECT_PAYMENT back, with RESULT_OK after a successful booking.
     */
    public static void open(FragmentActivity context, PackageModel packageModel,
                            List<PassengerModel> passengers, JsonObject bookingInfo,
                            List<PromoCodeModel> promotionCodes, List<Bag> luggageList) {
        Intent intent = new Intent(context, BookPackageSelectPaymentActivity.class);
        intent.putExtra("BUNDLE_OBJECT", packageModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", (Serializable) passengers);
        intent.putExtra("BUNDLE_OBJECT_3rd", bookingInfo.toString());
        if (promotionCodes != null) {
            intent.putExtra("BUNDLE_OBJECT_4th", (Serializable) promotionCodes);
        }
        intent.putExtra("BUNDLE_OBJECT_5th", (Serializable) luggageList);
        context.startActivityForResult(intent, RC_SELECT_PAYMENT);
    }

    Toolbar toolbar;

    NestedScrollView mNestedScrollView;

    SelectPaymentMethodRadioGroupView mRadioGroupView;

    ComboFareDetailView mFareDetailsView;

    TermsConditionsView mBookNowTermsConditionView;

    THButton mBookNowButton;

    private PackageModel mPackageModel;
    private JsonObject mBookingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_package_select_payment);
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        setTitle(getString(R.string.pay));
        initData();
        initLinkTerm();
        renderData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_call:
                openCallCS();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        Intent intent = getIntent();
        mPackageModel = (PackageModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        // Parses the string put by open back into a JsonObject. getBookingInfo hands out this same
        // instance, so onPayClicked copies it before adding fields.
        mBookingInfo = new Gson().fromJson(intent.getStringExtra("BUNDLE_OBJECT_3rd"), JsonObject.class);
    }

    public JsonObject getBookingInfo() {
        return mBookingInfo;
    }

    private void renderData() {
        List<PromoCodeModel> promoCodeModels = new ArrayList<>();
        // Without the extra, the promotion view keeps its own list. A present but null extra is
        // replaced by an empty list, so setPromoCodeList never receives null.
        if (getIntent().hasExtra("BUNDLE_OBJECT_4th")) {
            promoCodeModels = (List<PromoCodeModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
            if (promoCodeModels == null) {
                promoCodeModels = new ArrayList<>();
            }
            mFareDetailsView.getPromotionCodeView().setPromoCodeList(promoCodeModels);
        }

        // Both keys must exist in the booking JSON, because get returns null for a missing key and
        // the getAs call would then fail. This total is only a first value:
        // updatePriceBaggedChanged below calls initTotalPrice again with the package-based total.
        float total = mBookingInfo.get("pay_total_fee").getAsFloat();
        final String currency = mBookingInfo.get("pay_currency").getAsString();

        mRadioGroupView.initTotalPrice(total, currency);
        // On each payment-method choice, the transaction fee is added as a row and the shown total
        // is the promotion view's total plus that fee. For example, a total of 450 and a fee of 5
        // shows 455.
        mRadioGroupView.setPaymentCallback((paymentMethod, fee) -> {
            PromotionCodeView promotionCodeView = mFareDetailsView.getPromotionCodeView();
            promotionCodeView.addFee(getString(R.string.transaction_fee), fee, currency);
            mFareDetailsView.showTotalFee(promotionCodeView.getTotalPrice() + fee, currency);
        });

        mFareDetailsView.initData(mPackageModel);
        updatePriceBaggedChanged();
    }

    private void updatePriceBaggedChanged() {
        String currency = mPackageModel.getCurrency();
        FlightInfoModel flightInfoModel = mPackageModel.getFlight().getFlightInfo();
        // The codes stay empty when there is no flight info or a direction has no legs. Only the
        // end point of each direction's first leg is used.
        String departureCode = "", returnCode = "";
        if (flightInfoModel != null) {
            departureCode = flightInfoModel.getDepartureFlights().isEmpty() ? ""
                    : flightInfoModel.getDepartureFlights().get(0).getEndPoint();
            returnCode = flightInfoModel.getReturnFlights().isEmpty() ? ""
                    : flightInfoModel.getReturnFlights().get(0).getEndPoint();
        }
        List<PassengerModel> passengerModels = (List<PassengerModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        List<Bag> luggageList = (List<Bag>) getIntent().getSerializableExtra("BUNDLE_OBJECT_5th");
        if (luggageList == null) {
            luggageList = new ArrayList<>();
        }

        // Starts from the package price less its sale-off, e.g. 500 - 50 = 450. loadBaggage then
        // returns the total including the passengers' luggage, and that figure goes to both the
        // promotion view and the payment group so they start from the same amount.
        float totalPrice = mPackageModel.getTotalPrice() - mPackageModel.getSaleOffPrice();
        totalPrice = mFareDetailsView.loadBaggage(totalPrice, passengerModels, luggageList, currency, departureCode, returnCode, false);
        mFareDetailsView.initPromoCode(totalPrice, mPackageModel);
        mRadioGroupView.initTotalPrice(totalPrice, mPackageModel.getCurrency());
    }

    private void initLinkTerm() {
        String textBook = mBookNowButton.getText().toString().toLowerCase();
        String textTerm = getString(R.string.terms_conditions);
        String text = getString(R.string.format_book_now_policy, textBook, textTerm);
        mBookNowTermsConditionView.showText(text);
    }


    /**
     * The third argument is the currency of the promotion view's total.
     */
    @Override
    public void onPromotionValid(float total, float promoValue, String currency) {
        // Keeps the payment group's total in step with the total after a valid promotion.
        mRadioGroupView.initTotalPrice(total, currency);
    }

    public void onPayClicked() {
        EPaymentMethod paymentMethod = mRadioGroupView.getPaymentMethod();
        // ENUM counts as no choice made: the user is scrolled to the payment group and asked to
        // pick a method, and nothing is sent.
        if (paymentMethod == EPaymentMethod.ENUM) {
            Utils.scrollToView(mNestedScrollView, mRadioGroupView);
            CommonDialog.showToastLong(getActivity(), getString(R.string.choose_a_payment_method));
            return;
        }
        // This is a copy of mBookingInfo. Properties added below do not stay on it for later
        // taps.
        JsonObject data = getBookingInfo().deepCopy();

        PromotionCodeView promotionCodeView = mFareDetailsView.getPromotionCodeView();

        // The promotion code is sent only when one has been validated and isCheckPromoCode is
        // true.
        if (!TextUtils.isEmpty(promotionCodeView.getCodeValid())) {
            if (promotionCodeView.isCheckPromoCode()) {
                data.addProperty("promotion_code", promotionCodeView.getCodeValid());
            }
        }

        JsonObject paymentAttributes = new JsonObject();
        paymentAttributes.addProperty("payment_type", paymentMethod.getType());
        data.add("payment_attributes", paymentAttributes);

        continueToPay(data);
    }

    private void continueToPay(JsonObject data) {
        // The progress dialog shown here is dismissed in onCompleted.
        CommonDialog.showBookingProgress(getActivity());

        // The presence of booking_id picks the endpoint. With it, the payment goes to the
        // drafted-booking call for that id; without it, the whole JSON is submitted as a new combo
        // booking.
        if (data.has("booking_id")) {
            // A drafted booking only needs its id, the payment attributes and the promotion code
            JsonObject dataCopy = data.deepCopy();
            Iterator<Map.Entry<String, JsonElement>> iterator = dataCopy.entrySet().iterator();
            // Removal goes through the iterator so the entry set can shrink while it is walked.
            // Keys match case-insensitively; for example {booking_id, pay_total_fee,
            // payment_attributes} keeps only booking_id and payment_attributes.
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> next = iterator.next();
                if (!next.getKey().equalsIgnoreCase("booking_id")
                        && !next.getKey().equalsIgnoreCase("payment_attributes")
                        && !next.getKey().equalsIgnoreCase("promotion_code")) {
                    iterator.remove();
                }
            }

            ApiWrapper.packageBookDrafted(this, dataCopy.get("booking_id").getAsString(), dataCopy, this);
        } else {
            ApiWrapper.submitBookNowForCombo(getActivity(), data, this);
        }
    }

    @Override
    public void onCompleted() {
        CommonDialog.dismissProgressDialog();
    }

    @Override
    public void onSuccess(BookingModel bookingModel) {
        BookingSuccessActivity.open(getActivity(), bookingModel);
        // RESULT_OK tells the activity that called open that the booking went through, and finish
        // closes this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(CommonErrorModel errorModel) {
        // The activity stays open after a failure, so the user can tap pay again, which builds a
        // fresh copy of the booking info.
        CommonDialog.showAlertAndCallCSDialog(getActivity(), errorModel.getMessage());
    }

    private boolean isEnablePaymentGateway() {
        return mPackageModel != null
                && mPackageModel.getFlight() != null
                && mPackageModel.getFlight().getFlightInfo() != null
                && mPackageModel.getFlight().getFlightInfo().getFlightPartner() != EFlightPartner.GOTADI;
    }
}
