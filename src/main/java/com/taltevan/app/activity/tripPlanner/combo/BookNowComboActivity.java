/*
 * Screen for booking a hotel-plus-flight combo from the ComboModel passed in its intent. onCreate
 * unpacks the model, fills the passenger, baggage and fare views, then asks HaTiKaMakeApi to
 * select a flight ticket; a successful selection stores the ticket and rebuilds the views, and
 * failures are retried before an alert is shown. Tapping submit validates the forms, resolves any
 * unchecked promotion code, builds one JSON request with hotel, flight and common_info parts,
 * shows a confirmation dialog and only then submits it. Baggage changes re-price the fare through
 * the FlightBagsView listener.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.InputNameView;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.customviews.combo.ComboFareDetailView;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.customviews.promotions.PromotionCodeView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.ConfirmBookNowDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EBookingableType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.RoomGroup;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.ValueAdds;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.flight.HaTiKaMakeApi;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.utils.VNCharacterUtils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THCheckBox;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.THValidationForm;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class BookNowComboActivity extends CommonActivity implements FlightBagsView.Listener, HaTiKaMakeApi.Callback {

    @InjectView(R.id.mBookNowHotel_Toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mBookNowComboValidationForm)
    THValidationForm mValidationForm;
    @InjectView(R.id.mBookNowHotel_NotOwnerCheckBox)
    THCheckBox mNotOwnerCheckBox;
    @InjectView(R.id.mBookNowHotel_GuestCheckInView)
    LinearLayout mGuestCheckInView;
    @InjectView(R.id.mBookNowHotel_GuestNameTextView)
    InputNameView mGuestNameTextView;
    @InjectView(R.id.mFlightBookNowFlightListPassengerView)
    FlightListPassengerView mListPassengerView;
    @InjectView(R.id.mFlightBookNowBagsView)
    FlightBagsView mBagsView;
    @InjectView(R.id.mBookNowComboFareDetailsView)
    ComboFareDetailView mComboFareDetailsView;
    @InjectView(R.id.mBookNowComboPriceYouPayTV)
    THTextView mPriceYouPayTV;
    @InjectView(R.id.mBookNowComboTermsConditionView)
    TermsConditionsView mBookNowTermsConditionView;
    @InjectView(R.id.mBookNowComboSubmitButton)
    THButton mSubmitButton;

    ComboModel mComboModel;
    TripModel mTripModel;
    PlaceDataDto mHotel;
    MetadataSearch mMetaData;
    RoomRateDetailsList mRoom;
    FlightInfoModel mFlightInfoModel;
    private HaTiKaMakeApi mHaTiKaMakeApi;

    /**
     * The model travels under the "BUNDLE_OBJECT" key and is read back in initData with
     * getSerializableExtra, so both sides must use the same key.
     */
    public static void open(Context context, ComboModel comboModel) {
        Intent intent = new Intent(context, BookNowComboActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_trip_plan_show_combo_package);
        // Injection must come before initData's consumers: initViews, the check box listener and
        // the ticket call all read the bound view fields.
        ButterKnife.inject(this);
        // initData has to run before initViews, because initViews reads mFlightInfoModel and
        // mComboModel, which stay null until this call.
        initData();
        initToolBarThemeLight(mToolbar);
        setTitle(getString(R.string.creation_trip_booking_combo_package));
        // The views are filled here possibly without a selected ticket; onHaTiKaSelectedTicket
        // calls initViews again once the ticket arrives, so baggage is redrawn with the ticket's
        // bags.
        initViews();
        mNotOwnerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The separate guest name block is only shown when the booker is not the guest;
                // onBookNowClick and putHotelParams read the same check state.
                mGuestCheckInView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mHaTiKaMakeApi = new HaTiKaMakeApi(this, this);
        // The progress dialog is shown only when the model has no ticket yet; with a ticket
        // already held, the ticket is requested again silently.
        callSelectTicket(mFlightInfoModel.getSelectTicket() == null);

        TrackingManager.INSTANCE.trackInitiateCheckoutEvent(EBookingType.COMBO_TYPE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the call action is handled; the super result is returned for every item, including
        // this one.
        if (item.getItemId() == R.id.action_call) {
            openCallCS();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs from onCreate and again after every successful ticket selection, so each call must
     * fully rebuild these views. The passenger view is initialised first because the bags view is
     * given its passenger list.
     */
    private void initViews() {
        mListPassengerView.initData(mFlightInfoModel);
        mBagsView.intData(mFlightInfoModel, mListPassengerView.getPassengerList());
        mBagsView.setListener(this);
        mComboFareDetailsView.initData(mComboModel);
        // The promotion code is first set up against the base combo price;
        // updateNewPriceBaggedChanged then replaces that with the baggage-adjusted total.
        mComboFareDetailsView.initPromoCode(mComboModel.getTotalPrice(),mComboModel);
        updateNewPriceBaggedChanged();
        initLinkTerm();
    }

    private void initLinkTerm() {
        // The policy sentence quotes the submit button's own label in lowercase, so changing the
        // button text changes this text too.
        String content = getString(R.string.format_book_now_policy, mSubmitButton.getText().toString().toLowerCase(), getString(R.string.terms_conditions));
        mBookNowTermsConditionView.showText(content);
    }

    private void initData() {
        mComboModel = (ComboModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mTripModel = mComboModel.getTripModel();
        mHotel = mComboModel.getHotelDetail();
        mRoom = mComboModel.getRoomRateDetails();
        mMetaData = mComboModel.getMetadataSearch();
        mFlightInfoModel = mComboModel.getFlightInfo();
    }

    /**
     * Used both for the first request and for each retry from onHaTiKaFailed; the result arrives
     * through onHaTiKaSelectedTicket or onHaTiKaFailed.
     */
    private void callSelectTicket(boolean showLoading) {
        if (showLoading) {
            CommonDialog.showProgressDialog(getActivity());
        }
        mHaTiKaMakeApi.haTiKaSelectTicket(mFlightInfoModel);
    }

    @Override
    public void onBaggageChanged() {
        updateNewPriceBaggedChanged();
    }

    /**
     * Re-prices the fare after baggage changes. The start point is the end point of the first
     * departure flight and the end point is the end point of the first return flight; either
     * becomes "" when its list is empty, as on a one-way trip with no return flights. Before a
     * ticket is selected an empty bag list is passed, so no baggage fee can be chosen yet. The
     * returned total then becomes the base for the promotion code.
     */
    private void updateNewPriceBaggedChanged() {
        String startPointName = mComboModel.getFlightInfo().getDepartureFlights().size() > 0 ? mComboModel.getFlightInfo().getDepartureFlights().get(0).getEndPoint() : "";
        String endPointName = mComboModel.getFlightInfo().getReturnFlights().size() > 0 ? mComboModel.getFlightInfo().getReturnFlights().get(0).getEndPoint() : "";
        float totalFee = mComboFareDetailsView.loadBaggage(mComboModel.getTotalPrice(), mListPassengerView.getPassengerList(),
                mFlightInfoModel.getSelectTicket() != null ? mFlightInfoModel.getSelectTicket().getBags() : new ArrayList<>(), mComboModel.getFlightInfo().getCurrencyCode(), startPointName, endPointName, false);
        mComboFareDetailsView.initPromoCode(totalFee,mComboModel);
    }

    @Override
    public void onHaTiKaCompleted(List<FlightInfoModel> flightInfoModels) {
        // Only the progress dialog is dismissed; the flight list passed in is not used by this
        // screen.
        CommonDialog.dismissProgressDialog();
    }

    @Override
    public void onHaTiKaSelectedTicket(SelectTicketModel selectTicketModel) {
        // The ticket must be stored before initViews, which reads its bags through
        // mFlightInfoModel.
        mFlightInfoModel.setSelectTicket(selectTicketModel);
        initViews();
    }

    /**
     * Counts ticket retries for the whole life of the activity; it is never reset, even after a
     * success.
     */
    private int countRetry = 0;

    @Override
    public void onHaTiKaFailed(CommonErrorModel err) {
        // Once any ticket is held, later failures are ignored, so a late error cannot replace a
        // good selection with an alert.
        if (mFlightInfoModel.getSelectTicket() != null) {
            return;
        }
        // Retry selecting the ticket a few times before giving up
        if (countRetry < 5) {
            // With the limit of 5, the first request plus five retries makes six attempts:
            // countRetry goes 0 to 5 over the retries, and the sixth failure, seeing 5, falls
            // through to the alert.
            countRetry++;
            callSelectTicket(true);
        } else {
            // The expiry alert is shown for any failure that exhausts the retries, whatever the
            // status code.
            AlertDialog dialog = CommonDialog.showAlertDialog(getActivity(), getString(R.string.flight_expired_hold_to_date));
            // Only a 401 on a live activity closes the screen, once the alert is dismissed, and
            // posts the session-expired event; other codes leave the user on the screen.
            if (err.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && !Utils.isDestroyedOrFinishing(this)) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                        THEvents.getEventBus().post(new THEvent.FlightSessionExpried());
                    }
                });
            }
        }
    }

    @OnClick(R.id.mBookNowComboSubmitButton)
    public void onBookNowClick(View view) {
        // Checks run in order and stop at the first failure: contact form, then the guest name
        // only if the not-owner box is checked, then the passengers.
        if (!mValidationForm.isValidForm()) {
            return;
        }

        if (mNotOwnerCheckBox.isChecked() && !mGuestNameTextView.isValid()) {
            return;
        }

        if (!mListPassengerView.isValid()) {
            return;
        }

        // Without a selected ticket the tap does nothing, because putFlightParams reads the
        // ticket's conditions and bags.
        if (mFlightInfoModel.getSelectTicket() != null) {
            onBookNow();
        }
    }


    /**
     * Builds the full request and hands it to confirmInformation. The trip is linked as
     * bookingable only when it belongs to the current user, as a plan suggestion or a plan
     * depending on the trip. A code that passed validation but has not been checked is checked
     * first, and this method returns. The callback refreshes the fare and calls onBookNow again,
     * which rebuilds every part of the request from scratch.
     */
    private void onBookNow() {
        JsonObject params = new JsonObject();
        JsonObject commonInfo = mValidationForm.getJsonSubmit(null);
        commonInfo.addProperty("booking_type", EBookingType.COMBO_TYPE.getType());
        if (mTripModel.getUserId() == Common.getCurrentUserId()) {
            commonInfo.addProperty("bookingable_type", mTripModel.isPlanSuggestionType() ? EBookingableType.PLAN_SUGGESTION.getType() : EBookingableType.PLAN.getType());
            commonInfo.addProperty("bookingable_id", mTripModel.getId());
        }
        PromotionCodeView promotionCodeView = mComboFareDetailsView.getPromotionCodeView();
        if (!TextUtils.isEmpty(promotionCodeView.getCodeValid())) {
            if (!promotionCodeView.isCheckPromoCode()) {
                promotionCodeView.checkPromoCode(new PromotionCodeView.Callback() {
                    @Override
                    public void onPromotionValid(float discount, float totalFee, String codeValid) {
                        mComboFareDetailsView.initPromoCode(discount,mComboModel);
                        mComboFareDetailsView.updateTotalFee(discount, codeValid);
                        onBookNow();
                    }
                });
                return;
            }
            commonInfo.addProperty("promotion_code", promotionCodeView.getCodeValid());
        }
        // commonInfo is passed in because, when the not-owner box is unchecked, hotel guest names
        // are taken from its first_name and last_name.
        params.add("hotel", putHotelParams(commonInfo));
        params.add("flight", putFlightParams());
        params.add("common_info", commonInfo);
        confirmInformation(params);
    }

    /**
     * Builds the hotel part: booking_info for the reservation plus extra_info describing the room.
     * Dates use MM/dd/yyyy here, while the confirmation dialog shows them as dd/MM/yyyy. Hotel id,
     * city code and session id come from the lowest-priced ad's daily rate, while codes, token and
     * rate data come from the selected room rate details in mRoom.
     */
    private JsonObject putHotelParams(JsonObject commonInfo) {
        MetadataSearch searchInfo = mComboModel.getMetadataSearch();
        VLHotelDetailModel room = mComboModel.getHotelDetail().getLowestAds().getVLeisureDailyRate();

        JsonObject hotel = new JsonObject();
        JsonObject hotel_booking_info = new JsonObject();
        hotel_booking_info.addProperty("hotel_id", room.getHotelId());
        hotel_booking_info.addProperty("check_in_at", DateTimeUtil.getDateTime(searchInfo.getCheckIn().getTime(), "MM/dd/yyyy"));
        hotel_booking_info.addProperty("check_out_at", DateTimeUtil.getDateTime(searchInfo.getCheckOut().getTime(), "MM/dd/yyyy"));
        hotel_booking_info.addProperty("language", UserSettings.INSTANCE.getLanguageCode(this));
        hotel_booking_info.add("room_guests", searchInfo.generateParamsRoomGuest());

        JsonArray room_type_code = new JsonArray();
        // A null code list still sends an empty array under the key, not an omitted key; the same
        // holds for rate_code.
        if (mRoom.getRoomTypeCode() != null) {
            for (String code : mRoom.getRoomTypeCode()) {
                room_type_code.add(code);
            }
        }
        hotel_booking_info.add("room_type_code", room_type_code);

        JsonArray rate_code = new JsonArray();
        if (mRoom.getRateCode() != null) {
            for (String code : mRoom.getRateCode()) {
                rate_code.add(code);
            }
        }
        hotel_booking_info.add("rate_code", rate_code);

        RateInfos rateInfos = mRoom.getRateInfos();
        if (rateInfos != null) {
            if (rateInfos.getRoomGroup() != null) {
                // Only the first room group's rate key is sent
                for (RoomGroup group : rateInfos.getRoomGroup()) {
                    hotel_booking_info.addProperty("rate_key", group.getRateKey());
                    break;
                }
            }
            // Currency and total_fee are sent only when rate infos exist; otherwise the hotel
            // object lacks both keys.
            hotel.addProperty("currency", rateInfos.getChargeableRateInfo().getCurrencyCode());
            hotel.addProperty("total_fee", rateInfos.getChargeableRateInfo().getOriginTotal());
        }

        hotel_booking_info.addProperty("token", mRoom.getToken());
        hotel_booking_info.addProperty("city_code", room.getCityCode());
        hotel_booking_info.addProperty("session_id", room.getSessionId());

        String first_name = "";
        String last_name = "";
        // The guest names come from the separate guest fields when the not-owner box is checked,
        // otherwise from the contact form, with accents removed either way.
        if(mNotOwnerCheckBox.isChecked()){
            first_name = VNCharacterUtils.removeAccent(mGuestNameTextView.getFirstName());
            last_name = VNCharacterUtils.removeAccent(mGuestNameTextView.getLastName());
        }else{
            first_name = VNCharacterUtils.removeAccent(commonInfo.get("first_name").getAsString());
            last_name = VNCharacterUtils.removeAccent(commonInfo.get("last_name").getAsString());
        }

        JsonArray guestNames = new JsonArray();
        // Every guest in every room gets the same name. For a room with numberOfAdults 2,
        // numberOfChildren 1 and childAges ["5"], three entries are added: two ADT and one CHD
        // with age "5". childAges must hold at least numberOfChildren values.
        for (JsonElement element : hotel_booking_info.getAsJsonArray("room_guests")) {
            JsonObject rooom = (JsonObject) element;
            int numberOfAdults = rooom.get("numberOfAdults").getAsInt();
            for (int i = 0; i < numberOfAdults; i++) {
                JsonObject adults = new JsonObject();
                adults.addProperty("firstName", first_name);
                adults.addProperty("lastName", last_name);
                adults.addProperty("type", "ADT");
                guestNames.add(adults);
            }
            if (rooom.has("numberOfChildren")) {
                int numberOfChildren = rooom.get("numberOfChildren").getAsInt();
                JsonArray childAges = rooom.get("childAges").getAsJsonArray();
                for (int i = 0; i < numberOfChildren; i++) {
                    JsonObject children = new JsonObject();
                    children.addProperty("firstName", first_name);
                    children.addProperty("lastName", last_name);
                    children.addProperty("type", "CHD");
                    children.addProperty("age", childAges.get(i).getAsString());
                    guestNames.add(children);
                }
            }
        }
        hotel_booking_info.add("guest_names", guestNames);
        hotel.add("booking_info", hotel_booking_info);

        JsonObject extra_info_children = new JsonObject();
        extra_info_children.addProperty("checkInInstructions", room.getCheckInInstructions());
        extra_info_children.addProperty("specialCheckInInstructions", room.getSpecialCheckInInstructions());
        if (mRoom.getValueAdds() != null) {
            JsonArray valueAdds = new JsonArray();
            for (ValueAdds valueAdd : mRoom.getValueAdds()) {
                valueAdds.add(valueAdd.getDescription());
            }
            extra_info_children.add("valueAdds", valueAdds);
        }

        JsonObject cancellationList = new JsonObject();
        // When there are no rate infos or no cancellation list, an empty object is still sent
        // under cancellationList.
        if (rateInfos != null && rateInfos.getCancellationList() != null) {
            for (CancellationList item : rateInfos.getCancellationList()) {
                cancellationList.addProperty("amount", item.getAmount());
                cancellationList.addProperty("dateFrom", item.getDateFrom());
                cancellationList.addProperty("currencyCode", item.getCurrencyCode());
                cancellationList.addProperty("timeZoneDescription", item.getTimeZoneDescription());
            }
        }
        extra_info_children.add("cancellationList", cancellationList);
        if (rateInfos != null) {
            extra_info_children.addProperty("nonRefundable", rateInfos.getNonRefundable());
        }

        // Only the first room description and the first bed type are sent, and each key is left
        // out when its list is null or empty.
        if (mRoom.getRoomDescription() != null && !mRoom.getRoomDescription().isEmpty()) {
            extra_info_children.addProperty("roomDescription", mRoom.getRoomDescription().get(0));
        }

        if (mRoom.getBedTypes() != null && !mRoom.getBedTypes().isEmpty()) {
            extra_info_children.addProperty("bedType", mRoom.getBedTypes().get(0).getDescription());
        }

        if (rateInfos != null) {
            extra_info_children.addProperty("commission", rateInfos.getChargeableRateInfo().getCommission());
        }
        hotel.add("extra_info", extra_info_children);
        return hotel;
    }

    /**
     * Builds the flight part; it is only reached with a selected ticket, since it reads that
     * ticket's conditions and bags. Departure tickets are added before return tickets, so array
     * order follows the trip.
     */
    private JsonObject putFlightParams() {
        JsonObject flight_gateway = new JsonObject();
        flight_gateway.addProperty("session_key", mFlightInfoModel.getSessionKey());

        JsonArray flight_tickets = new JsonArray();

        for (FlightRoundTripOneWayModel flight : mFlightInfoModel.getDepartureFlights()) {
            JsonObject departure = getFlightTicket(flight);
            flight_tickets.add(departure);
        }
        for (FlightRoundTripOneWayModel flight : mFlightInfoModel.getReturnFlights()) {
            JsonObject arrival = getFlightTicket(flight);
            flight_tickets.add(arrival);
        }
        flight_gateway.add("flight_tickets", flight_tickets);

        JsonArray passengers = new JsonArray();
        for (PassengerModel passenger : mListPassengerView.getPassengerList()) {
            JsonObject jsPassenger = new JsonObject();
            jsPassenger.addProperty("sex", passenger.getSex().getType());
            jsPassenger.addProperty("type", passenger.getType().name());
            jsPassenger.addProperty("first_name", passenger.getFirstName());
            jsPassenger.addProperty("last_name", passenger.getLastName());
            // Bag values of zero or below are sent as 0: for example -1 becomes 0, while 2 stays
            // 2; the same rule applies to return bags.
            if (passenger.getDepartBagValue() > 0) {
                jsPassenger.addProperty("depart_bag_value", passenger.getDepartBagValue());
            } else {
                jsPassenger.addProperty("depart_bag_value", 0);
            }
            if (passenger.getReturnBagValue() > 0) {
                jsPassenger.addProperty("return_bag_value", passenger.getReturnBagValue());
            } else {
                jsPassenger.addProperty("return_bag_value", 0);
            }
            jsPassenger.addProperty("birthday", DateTimeUtil.convertDateToLocale(passenger.getBirthday()));
            passengers.add(jsPassenger);
        }
        flight_gateway.add("passengers", passengers);

        SelectTicketModel selectTicketModel = mFlightInfoModel.getSelectTicket();
        // Gson turns the ticket's conditions and bags into JSON trees, and the cast expects each
        // to serialise as an array.
        JsonArray conditions = (JsonArray) new Gson().toJsonTree(selectTicketModel.getConditions());
        JsonArray bags = (JsonArray) new Gson().toJsonTree(selectTicketModel.getBags());
        flight_gateway.add("conditions", conditions);
        flight_gateway.add("bags", bags);
        return flight_gateway;
    }


    private JsonObject getFlightTicket(FlightRoundTripOneWayModel flight) {
        return flight.createJson();
    }

    /**
     * Builds a smaller summary for the confirmation dialog from the full request: contact email,
     * phone and country code from common_info, which must hold all three, plus the hotel
     * booking_info. Type 0 sends the user back to the form, and type 1 submits the untouched full
     * request.
     */
    private void confirmInformation(final JsonObject pParams) {
        JsonObject params = new JsonObject();
        params.addProperty("email", pParams.getAsJsonObject("common_info").get("email").getAsString());
        params.addProperty("phone_number", pParams.getAsJsonObject("common_info").get("phone_number").getAsString());
        params.addProperty("country_code", pParams.getAsJsonObject("common_info").get("country_code").getAsString());
        JsonObject hotelInfo = pParams.get("hotel").getAsJsonObject();
        params.add("booking_info", hotelInfo.get("booking_info"));
        MetadataSearch searchInfo = mComboModel.getMetadataSearch();
        // The booking info is deep-copied before its dates are rewritten as dd/MM/yyyy, so the
        // MM/dd/yyyy dates in the request that is submitted stay unchanged.
        JsonObject booking_info = params.getAsJsonObject("booking_info").deepCopy();
        booking_info.addProperty("check_in_at", DateTimeUtil.getDateTime(searchInfo.getCheckIn().getTime(), "dd/MM/yyyy"));
        booking_info.addProperty("check_out_at", DateTimeUtil.getDateTime(searchInfo.getCheckOut().getTime(), "dd/MM/yyyy"));
        params.addProperty("booking_type", EBookingType.COMBO_TYPE.getType());
        params.add("booking_info", booking_info);
        ConfirmBookNowDialog.createAndShow(getActivity(), params, mSubmitButton.getText(), new ConfirmBookNowDialog.DialogCallback() {
            @Override
            public void onDialogCallback(int callbackType) {
                switch (callbackType) {
                    case 0: {
                        mValidationForm.requestFocusForm();
                        break;
                    }
                    case 1: {
                        gotoBookNow(pParams);
                        break;
                    }
                }
            }
        });
    }

    private void gotoBookNow(final JsonObject pParams) {
        // The progress dialog is dismissed in onCompleted, and the success or failure handlers
        // then run their own steps.
        CommonDialog.showProgressDialog(getActivity(), getString(R.string.waiting_a_moment));
        ApiWrapper.submitBookNowForCombo(this, pParams, new IApiCallback<BookingModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(BookingModel response) {
                // On success the result screen opens, this screen closes, and a combo-success
                // event is posted so other listeners can react.
                BookingSuccessActivity.open(getActivity(), response);
                finish();
                THEvents.getEventBus().post(new THEvent.ComboBookingSuccess());
            }

            @Override
            public void onFailure(CommonErrorModel err) {
                CommonDialog.showAlertDialog(getActivity(), err.getMessage());
            }
        });
    }
}
