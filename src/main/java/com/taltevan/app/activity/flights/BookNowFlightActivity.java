package com.taltevan.app.activity.flights;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightFareDetailsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.gotadi.BaggageItem;
import com.taltevan.app.models.gotadi.DraftBookingModel;
import com.taltevan.app.models.gotadi.SsrOfferItemModel;
import com.taltevan.app.models.gotadi.SsrOfferModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.flight.HaTiKaMakeApi;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THValidationForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Passenger, baggage and contact step of a flight booking. The ticket is held first (HaTiKa select
 * ticket, or a GoTaDi draft itinerary); Continue then hands the booking to
 * BookFlightSelectPaymentActivity. GoTaDi flights get a drafted booking first, so payment only
 * sends its id.
 */
public class BookNowFlightActivity extends CommonActivity implements FlightBagsView.Listener, HaTiKaMakeApi.Callback {

    @InjectView(R.id.mBookNowFlightToolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mBookNowFlightValidationForm)
    THValidationForm mValidationForm;
    @InjectView(R.id.mFlightBookNowFlightListPassengerView)
    FlightListPassengerView mListPassengerView;
    @InjectView(R.id.mFlightBookNowBagsView)
    FlightBagsView mBagsView;
    @InjectView(R.id.mBookNowFlightFareDetailsView)
    FlightFareDetailsView mFareDetailsView;
    @InjectView(R.id.mBookNowFlightContinueButton)
    THButton mContinueButton;

    private FlightInfoModel mFlightInfoModel;
    private EFlightPartner mPartner;
    private HaTiKaMakeApi mHaTiKaMakeApi;
    private DraftBookingModel mDraftBooking;
    private List<Bag> mGoTaDiBags = new ArrayList<>();

    public static void open(Context context, FlightInfoModel flightInfoModel, MetadataFlightSearch metadataFlightSearch, EFlightPartner partner) {
        Intent intent = new Intent(context, BookNowFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", flightInfoModel);
        if (metadataFlightSearch != null) {
            intent.putExtra("BUNDLE_OBJECT_2nd", metadataFlightSearch);
        }
        intent.putExtra("BUNDLE_OBJECT_3rd", partner);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now_flight);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.book_flight);

        mFlightInfoModel = (FlightInfoModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mPartner = (EFlightPartner) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
        mListPassengerView.initData(mFlightInfoModel);
        mBagsView.setListener(this);
        initViews();
        holdTicket();
    }

    /**
     * Runs again whenever the held ticket or the chosen bags change.
     */
    private void initViews() {
        mBagsView.intData(mFlightInfoModel, mListPassengerView.getPassengerList());
        mFareDetailsView.initData(mFlightInfoModel, mListPassengerView.getPassengerList(), getBags());
    }

    private List<Bag> getBags() {
        List<Bag> bags = new ArrayList<>();
        if (mFlightInfoModel.getSelectTicket() != null && mFlightInfoModel.getSelectTicket().getBags() != null) {
            bags.addAll(mFlightInfoModel.getSelectTicket().getBags());
        }
        bags.addAll(mGoTaDiBags);
        return bags;
    }

    /**
     * Runs in the background while the form is filled in; Continue waits for it.
     */
    private void holdTicket() {
        if (mPartner == EFlightPartner.GOTADI) {
            ApiWrapper.goTaDiSelectTickets(this, mFlightInfoModel, new IApiCallback<DraftBookingModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onSuccess(DraftBookingModel result) {
                    mDraftBooking = result;
                    getGoTaDiBags(result.getBookingCode().getBookingNumber());
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    CommonDialog.showAlertDialog(getActivity(), error.getMessage());
                }
            });
        } else {
            mHaTiKaMakeApi = new HaTiKaMakeApi(this, this);
            mHaTiKaMakeApi.haTiKaSelectTicket(mFlightInfoModel);
        }
    }

    /**
     * GoTaDi sells bags for the held booking: its offer for each way becomes the bag list.
     */
    private void getGoTaDiBags(String bookingNumber) {
        ApiWrapper.goTaDiBaggageMealsInfo(this, bookingNumber, new IApiCallback<SsrOfferModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(SsrOfferModel result) {
                addGoTaDiBags(result.getDepartSsrOfferItems(), 1);
                addGoTaDiBags(result.getReturnSsrOfferItems(), 2);
                mBagsView.setBagList(mGoTaDiBags);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(getActivity(), error.getMessage());
            }
        });
    }

    private void addGoTaDiBags(List<SsrOfferItemModel> offerItems, int ways) {
        if (offerItems == null) return;
        for (SsrOfferItemModel offerItem : offerItems) {
            for (BaggageItem baggageItem : offerItem.getSsrItems()) {
                Bag bag = new Bag(baggageItem);
                bag.setBagForWays(ways);
                mGoTaDiBags.add(bag);
            }
        }
    }

    @Override
    public void onHaTiKaCompleted(List<FlightInfoModel> flightInfoModels) {
    }

    @Override
    public void onHaTiKaSelectedTicket(SelectTicketModel selectTicketModel) {
        mFlightInfoModel.setSelectTicket(selectTicketModel);
        initViews();
    }

    @Override
    public void onHaTiKaFailed(CommonErrorModel err) {
        CommonDialog.showAlertDialog(getActivity(), err.getMessage());
    }

    @Override
    public void onBaggageChanged() {
        mFareDetailsView.initData(mFlightInfoModel, mListPassengerView.getPassengerList(), getBags());
    }

    /**
     * Nothing is sent until the form and the passengers are valid and the ticket is held.
     */
    @OnClick(R.id.mBookNowFlightContinueButton)
    public void onContinueClicked(View view) {
        if (!mValidationForm.isValidForm() || !mListPassengerView.isValid()) {
            return;
        }
        if (mPartner == EFlightPartner.GOTADI ? mDraftBooking == null : mFlightInfoModel.getSelectTicket() == null) {
            CommonDialog.showAlertDialog(getActivity(), getString(R.string.flight_expired_hold_to_date));
            return;
        }

        JsonObject bookingInfo = mValidationForm.getJsonSubmit(null);
        bookingInfo.addProperty("booking_type", EBookingType.FLIGHT_TYPE.getType());
        bookingInfo.add("passengers", getPassengersJson());
        bookingInfo.addProperty("pay_total_fee", mFareDetailsView.getPromotionCodeView().getTotalPrice());
        bookingInfo.addProperty("pay_currency", mFlightInfoModel.getCurrencyCode());

        if (mPartner == EFlightPartner.GOTADI) {
            createDraftBooking(bookingInfo);
        } else {
            JsonArray flightTickets = new JsonArray();
            for (FlightRoundTripOneWayModel flight : mFlightInfoModel.getDepartureFlights()) {
                flightTickets.add(flight.createJson());
            }
            for (FlightRoundTripOneWayModel flight : mFlightInfoModel.getReturnFlights()) {
                flightTickets.add(flight.createJson());
            }
            bookingInfo.add("flight_tickets", flightTickets);
            goToPayment(bookingInfo);
        }
    }

    /**
     * The draft carries the held itinerary's booking number; payment then refers to the draft by
     * its id.
     */
    private void createDraftBooking(final JsonObject bookingInfo) {
        JsonObject draft = bookingInfo.deepCopy();
        draft.addProperty("booking_number", mDraftBooking.getBookingCode().getBookingNumber());
        CommonDialog.showProgressDialog(getActivity());
        ApiWrapper.goTaDiCreateDraftBooking(this, draft, new IApiCallback<BookingModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(BookingModel result) {
                bookingInfo.addProperty("booking_id", result.getId());
                goToPayment(bookingInfo);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(getActivity(), error.getMessage());
            }
        });
    }

    private void goToPayment(JsonObject bookingInfo) {
        BookFlightSelectPaymentActivity.open(this, mFlightInfoModel,
                new ArrayList<>(mListPassengerView.getPassengerList()), getBags(), bookingInfo, null);
    }

    private JsonArray getPassengersJson() {
        JsonArray passengers = new JsonArray();
        for (PassengerModel passenger : mListPassengerView.getPassengerList()) {
            JsonObject jsPassenger = new JsonObject();
            jsPassenger.addProperty("sex", passenger.getSex().getType());
            jsPassenger.addProperty("type", passenger.getType().name());
            jsPassenger.addProperty("first_name", passenger.getFirstName());
            jsPassenger.addProperty("last_name", passenger.getLastName());
            jsPassenger.addProperty("depart_bag_value", Math.max(passenger.getDepartBagValue(), 0));
            jsPassenger.addProperty("return_bag_value", Math.max(passenger.getReturnBagValue(), 0));
            jsPassenger.addProperty("birthday", DateTimeUtil.convertDateToLocale(passenger.getBirthday()));
            passengers.add(jsPassenger);
        }
        return passengers;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paid: the booking is done, so this step closes too.
        if (requestCode == BookFlightSelectPaymentActivity.RC_SELECT_PAYMENT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
