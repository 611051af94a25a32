/*
 * Payment step of a flight booking. It receives flight info, passengers, baggage, optional
 * promotion codes and the booking request JSON through intent extras, shows the fare breakdown and
 * submits the chosen payment method. open starts it for a result with RC_SELECT_PAYMENT, and
 * onCreate injects views, reads the extras and renders the totals. The promotion and
 * payment-method callbacks update the displayed totals. onPayClicked adds the promotion and
 * payment fields to the shared booking JSON, then continueToPay sends either a drafted-booking
 * request or a new flight booking, with this activity as the API callback.
 */
package com.taltevan.app.activity.flights;

import android.content.Intent;
import android.graphics.Color;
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
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.ProgressBarStepByStep;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.book.SelectPaymentMethodRadioGroupView;
import com.taltevan.app.customviews.flight.FlightFareDetailsView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BookFlightSelectPaymentActivity extends CommonActivity implements PromotionCodeView.Callback,
        IApiCallback<BookingModel> {

    Toolbar mToolbar;
    ActionBarHeaderView mToolbarView;
    ProgressBarStepByStep mProgressBarStepByStep;
    NestedScrollView mNestedScrollView;

    //section select payment method
    SelectPaymentMethodRadioGroupView mRadioGroupView;
    FlightFareDetailsView mFareDetailsView;
    TermsConditionsView mBookNowTermsConditionView;
    THButton mBookNowButton;

    //Data var
    private FlightInfoModel mFlightInfoModel;
    private List<PassengerModel> mPassengerList;
    private List<Bag> mBaggage;
    /**
     * Parsed once from the intent in initData. getBookingInfo returns this same object, so edits
     * made in onPayClicked persist across repeated taps.
     */
    private JsonObject mBookingInfo;

    public static final int RC_SELECT_PAYMENT = 11;

    /**
     * The booking JSON travels as a string and initData parses it back with Gson. The promotion
     * list extra is added only when non-null, which renderData tests with hasExtra.
     */
    public static void open(FragmentActivity context, FlightInfoModel flightInfoModel, List<PassengerModel>
            passengerList, List<Bag> baggage, JsonObject paramsBookFlight, List<PromoCodeModel> listPromoCode) {
        Intent intent = new Intent(context, BookFlightSelectPaymentActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", (Serializable) passengerList);
        intent.putExtra("BUNDLE_OBJECT_3rd", paramsBookFlight.toString());
        if(listPromoCode!=null)
        intent.putExtra("BUNDLE_OBJECT_4th", (Serializable) listPromoCode);
        intent.putExtra("BUNDLE_OBJECT_5th", (Serializable) baggage);
        context.startActivityForResult(intent, RC_SELECT_PAYMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_flight_select_payment);
        // Views must be injected before the steps below, which all use the bound fields, and
        // initData must run before renderData, which needs the parsed extras.
        ButterKnife.inject(this);

        setupToolbar();
        initData();
        initLinkTerm();
        renderData();
    }

    private void setupToolbar() {
        mProgressBarStepByStep.setSelectStep(2);

        // Height is status bar plus toolbar plus 40dp: for example, a 48px status bar, a 112px
        // toolbar and 40dp converted to 80px give 240px.
        mToolbar.getLayoutParams().height = DeviceDimensionsHelper.getStatusBarHeight(this) + DeviceDimensionsHelper
                .getToolbarHeight(this) + DeviceDimensionsHelper.convertDpToPixel(40.0F, this);
        mToolbar.setContentInsetsAbsolute(0, 0);

        mToolbarView.setThemeLight();
        mToolbarView.setBackgroundColor(Color.TRANSPARENT);
        mToolbarView.setTitle(R.string.pay);
        mToolbarView.setBackButton(R.drawable.ic_back_white);
        mToolbarView.setRightButton(R.drawable.ic_action_phone);
        mToolbarView.setRightListener(view -> openCallCS());
        mToolbarView.setLeftListener(view -> onBackPressed());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_call) {
            openCallCS();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initData() {
        //Obtain parcel
        Intent intent = getIntent();
        mFlightInfoModel = (FlightInfoModel) intent.getSerializableExtra("BUNDLE_OBJECT");
        mPassengerList = (List<PassengerModel>) intent.getSerializableExtra("BUNDLE_OBJECT_2nd");
        String bookingInfo = intent.getStringExtra("BUNDLE_OBJECT_3rd");
        mBookingInfo = new Gson().fromJson(bookingInfo, JsonObject.class);
        mBaggage = (List<Bag>) intent.getSerializableExtra("BUNDLE_OBJECT_5th");
    }

    public JsonObject getBookingInfo() {
        return mBookingInfo;
    }

    private void renderData() {
        // Without the booking info or the flight info, the fare view and the payment options are
        // left unfilled.
        if (mBookingInfo == null || mFlightInfoModel == null)
            return;

        if (getIntent().hasExtra("BUNDLE_OBJECT_4th")){
            // A present but null extra becomes an empty list, so the promotion view gets a list
            // rather than null.
            List<PromoCodeModel> mListPromoCode = (List<PromoCodeModel>) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
            if (mListPromoCode == null)
                mListPromoCode = new ArrayList<>();
            mFareDetailsView.getPromotionCodeView().setPromoCodeList(mListPromoCode);
        }
        if(mBaggage !=null){
            mFareDetailsView.initData(mFlightInfoModel, mPassengerList, mBaggage);
        }

        mFareDetailsView.setPromotionCallback(this);


        // Both keys must be in the booking JSON: JsonObject.get returns null for a missing key,
        // and the conversion call would then throw.
        float totalPrice = mBookingInfo.get("pay_total_fee").getAsFloat();
        String currency = mBookingInfo.get("pay_currency").getAsString();

        mRadioGroupView.initTotalPrice(totalPrice, currency);

        // Runs on each payment-method choice. The fee is added as a row in the promotion view, and
        // the shown total becomes the fee plus that view's total; for example, 2.5 + 100.0 = 102.5
        // in the booking currency.
        mRadioGroupView.setPaymentCallback((paymentMethod, transactionFee) -> {
            PromotionCodeView promotionCodeView = mFareDetailsView.getPromotionCodeView();
            //add transaction fee
            promotionCodeView.addFee(getString(R.string.transaction_fee), transactionFee, currency);
            mFareDetailsView.setTotalFee(transactionFee + promotionCodeView.getTotalPrice(), currency);
        });

        //render FlightFareDetailsView
        mFareDetailsView.initData(mFlightInfoModel, mPassengerList, mBaggage);
        mFareDetailsView.setPromotionCallback(this);
    }

    private void initLinkTerm() {
        // Reads the pay button's own label, lowercased, so the policy sentence matches whatever
        // text the layout gives that button.
        String bookNowLog = mBookNowButton.getText().toString().toLowerCase();
        String bookingTermsConditions = getString(R.string.terms_conditions);
        mBookNowTermsConditionView.showText(getString(R.string.format_book_now_policy, bookNowLog, bookingTermsConditions));
    }

    @Override
    public void onPromotionValid(float totalPrice, float discount, String currency) {
        // Gives the radio group the total reported for a valid promotion code, replacing the
        // pay_total_fee value set in renderData.
        mRadioGroupView.initTotalPrice(totalPrice, currency);
    }


    public void onPayClicked() {
        EPaymentMethod paymentMethod = mRadioGroupView.getPaymentMethod();
        // ENUM is treated as no choice made: the page scrolls to the options, a toast asks for a
        // method, and nothing is sent.
        if (paymentMethod == EPaymentMethod.ENUM) {
            Utils.scrollToView(mNestedScrollView, mRadioGroupView);
            CommonDialog.showToastLong(getActivity(), getString(R.string.choose_a_payment_method));
            return;
        }

        JsonObject bookingInfo = getBookingInfo();
        //add promotion code param
        PromotionCodeView promotionCodeView = mFareDetailsView.getPromotionCodeView();
        // The code is sent only when the view holds a validated code and its check flag is set;
        // otherwise any promotion_code left from an earlier tap is removed from the shared JSON.
        if (!TextUtils.isEmpty(promotionCodeView.getCodeValid()) && promotionCodeView.isCheckPromoCode()) {
            bookingInfo.addProperty("promotion_code", promotionCodeView.getCodeValid());
        } else {
            bookingInfo.remove("promotion_code");
        }

        //add payment_attributes params
        JsonObject paymentAttributes = new JsonObject();
        paymentAttributes.addProperty("payment_type", paymentMethod.getType());
        // add replaces any payment_attributes from a previous tap, so only the latest method is
        // sent.
        bookingInfo.add("payment_attributes", paymentAttributes);

        //continue
        continueToPay(bookingInfo);
    }

    private void continueToPay(JsonObject bookingInfo) {
        // A booking_id means a drafted booking, which gets only the kept keys below; without one,
        // the full booking JSON goes to flightBookNow with the flight's session key.
        CommonDialog.showBookingProgress(getActivity());

        //booking already drafted: send only the needed params
        if (bookingInfo.has("booking_id")) {

            // The deep copy lets the key stripping below leave mBookingInfo whole, so a repeated
            // tap starts from the full data.
            JsonObject bookingInfoTemp = bookingInfo.deepCopy();
            // remove unneeded previous data
            Iterator<Map.Entry<String, JsonElement>> iterator = bookingInfoTemp.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                // Keys are matched case-insensitively; for example, {booking_id, pay_total_fee,
                // payment_attributes} is reduced to {booking_id, payment_attributes}.
                if (entry.getKey().equalsIgnoreCase("booking_id") ||
                        entry.getKey().equalsIgnoreCase("payment_attributes") ||
                        entry.getKey().equalsIgnoreCase("promotion_code")) {
                    continue;
                }
                iterator.remove();
            }

            String bookingId = bookingInfoTemp.get("booking_id").getAsString();
            ApiWrapper.packageBookDrafted(this, bookingId, bookingInfoTemp, this);
        } else {
            //Default Book Flight
            ApiWrapper.flightBookNow(getActivity(), mFlightInfoModel.getSessionKey(), bookingInfo, this);
        }
    }

    @Override
    public void onCompleted() {
        CommonDialog.dismissProgressDialog();
    }

    @Override
    public void onSuccess(BookingModel result) {
        // The success screen opens before this one finishes, and the caller gets RESULT_OK; the
        // bus event then tells any other subscribers that the booking completed.
        BookingSuccessActivity.open(getActivity(), result);
        setResult(RESULT_OK);
        finish();
        THEvents.getEventBus().post(new THEvent.OnBookingFlightSuccess());
    }

    @Override
    public void onFailure(CommonErrorModel e) {
        // The user stays on this screen, and the request JSON still holds the last promotion and
        // payment fields.
        CommonDialog.showAlertAndCallCSDialog(getActivity(), e.getMessage());
    }


    private boolean isEnablePaymentGateway() {
        if (mFlightInfoModel == null)
            return false;
        if (mFlightInfoModel.getFlightPartner() == EFlightPartner.GOTADI)
            return false;
        return true;
    }
}
