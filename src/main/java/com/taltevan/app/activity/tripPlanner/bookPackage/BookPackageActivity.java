package com.taltevan.app.activity.tripPlanner.bookPackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.customviews.combo.ComboFareDetailView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THValidationForm;
import com.taltevan.app.widget.WrapContentStickyLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking step of a trip package: the package's flight, hotels and tour activities, the contact
 * form and the flight passengers. Continue drafts the booking on the server and opens the payment
 * step with the draft's id.
 */
public class BookPackageActivity extends CommonActivity implements PackageAdapter.OnListener {

    @InjectView(R.id.mBookPackageToolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mBookPackageRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.mBookPackageValidationForm)
    THValidationForm mValidationForm;
    @InjectView(R.id.mBookPackageListPassengerView)
    FlightListPassengerView mListPassengerView;
    @InjectView(R.id.mBookPackageFareDetailView)
    ComboFareDetailView mFareDetailView;
    @InjectView(R.id.mBookPackageContinueButton)
    THButton mContinueButton;

    private PackageModel mPackageModel;
    private PackageAdapter mAdapter;

    public static void open(Activity activity, PackageModel packageModel) {
        Intent intent = new Intent(activity, BookPackageActivity.class);
        intent.putExtra("BUNDLE_OBJECT", packageModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_package);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);

        mPackageModel = (PackageModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(mPackageModel.getTitle());
        mAdapter = new PackageAdapter(this, mPackageModel, this);
        mRecyclerView.setLayoutManager(new WrapContentStickyLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Passengers are asked for only when the package has a flight.
        if (hasFlight()) {
            mListPassengerView.initData(mPackageModel.getFlight().getFlightInfo());
        } else {
            mListPassengerView.setVisibility(View.GONE);
        }
        showFare();
    }

    /** The fare of the services ticked, with the promotion code's box. */
    private void showFare() {
        mFareDetailView.initData(mPackageModel);
        mFareDetailView.initPromoCode(mPackageModel.getTotalPrice() - mPackageModel.getSaleOffPrice(), mPackageModel);
    }

    private boolean hasFlight() {
        PackageFlightModel flight = mPackageModel.getFlight();
        return flight != null && flight.isChecked() && flight.hasFlight();
    }

    @Override
    public void onSectionChangeClicked(int position) {
        if (mAdapter.getSection(position).getTag() == SectionModel.SectionTag.FLIGHT) {
            ChangeFlightActivity.openForResult(this, mPackageModel.getFlight().getMetadataSearch());
        }
    }

    @Override
    public void onItemCheckedChange(int position, boolean isChecked) {
        // The fare follows the services ticked, and the passengers are asked for only while the
        // flight is; those already entered stay.
        if (hasFlight() && mListPassengerView.getPassengerList().isEmpty()) {
            mListPassengerView.initData(mPackageModel.getFlight().getFlightInfo());
        }
        mListPassengerView.setVisibility(hasFlight() ? View.VISIBLE : View.GONE);
        showFare();
    }

    @Override
    public void onItemClicked(int position, int itemIndex) {
        if (mAdapter.getSection(position).getTag() == SectionModel.SectionTag.FLIGHT && hasFlight()) {
            FlightDetailsActivity.showDetailOnly(this, mPackageModel.getFlight().getFlightInfo());
        }
    }

    @Override
    public void onRetryClicked(int position) {
    }

    /**
     * Nothing is sent until the contact form, and the passengers when there is a flight, are
     * valid.
     */
    @OnClick(R.id.mBookPackageContinueButton)
    public void onContinueClicked(View view) {
        if (!mValidationForm.isValidForm() || (hasFlight() && !mListPassengerView.isValid())) {
            return;
        }

        JsonObject commonInfo = mValidationForm.getJsonSubmit(null);
        commonInfo.addProperty("booking_type", EBookingType.PACKAGE_TYPE.getType());
        final JsonObject draft = new JsonObject();
        draft.addProperty("plan_id", mPackageModel.getTripModel().getId());
        draft.add("common_info", commonInfo);
        if (hasFlight()) {
            draft.add("flight", getFlightJson());
        }
        final float total = mPackageModel.getTotalPrice() - mPackageModel.getSaleOffPrice();
        draft.addProperty("total_fee", total);
        draft.addProperty("currency", mPackageModel.getCurrency());

        CommonDialog.showProgressDialog(getActivity());
        ApiWrapper.packageCreateDraftBooking(this, draft, new IApiCallback<BookingModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(BookingModel result) {
                JsonObject bookingInfo = new JsonObject();
                bookingInfo.addProperty("booking_id", result.getId());
                bookingInfo.addProperty("pay_total_fee", total);
                bookingInfo.addProperty("pay_currency", mPackageModel.getCurrency());
                BookPackageSelectPaymentActivity.open(BookPackageActivity.this, mPackageModel,
                        getPassengers(), bookingInfo, null, new ArrayList<>());
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(getActivity(), error.getMessage());
            }
        });
    }

    private List<PassengerModel> getPassengers() {
        return hasFlight() ? new ArrayList<>(mListPassengerView.getPassengerList()) : new ArrayList<>();
    }

    private JsonObject getFlightJson() {
        FlightInfoModel flightInfo = mPackageModel.getFlight().getFlightInfo();
        JsonObject flight = new JsonObject();
        flight.addProperty("session_key", flightInfo.getSessionKey());
        JsonArray tickets = new JsonArray();
        for (FlightRoundTripOneWayModel leg : flightInfo.getDepartureFlights()) {
            tickets.add(leg.createJson());
        }
        for (FlightRoundTripOneWayModel leg : flightInfo.getReturnFlights()) {
            tickets.add(leg.createJson());
        }
        flight.add("flight_tickets", tickets);
        JsonArray passengers = new JsonArray();
        for (PassengerModel passenger : mListPassengerView.getPassengerList()) {
            JsonObject jsPassenger = new JsonObject();
            jsPassenger.addProperty("sex", passenger.getSex().getType());
            jsPassenger.addProperty("type", passenger.getType().name());
            jsPassenger.addProperty("first_name", passenger.getFirstName());
            jsPassenger.addProperty("last_name", passenger.getLastName());
            jsPassenger.addProperty("birthday", DateTimeUtil.convertDateToLocale(passenger.getBirthday()));
            passengers.add(jsPassenger);
        }
        flight.add("passengers", passengers);
        return flight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paid: the package is booked, so this step closes too.
        if (requestCode == BookPackageSelectPaymentActivity.RC_SELECT_PAYMENT && resultCode == RESULT_OK) {
            finish();
        }
        // A flight picked in ChangeFlightActivity replaces the package's flight; its passengers
        // are asked for while the flight is ticked.
        if (requestCode == ChangeFlightActivity.RC_RESULT_SELECTED_FLIGHT && resultCode == RESULT_OK) {
            PackageFlightModel flight = mPackageModel.getFlight();
            flight.setFlightInfo((FlightInfoModel) data.getSerializableExtra("BUNDLE_OBJECT"));
            flight.setMetadataSearch((MetadataFlightSearch) data.getSerializableExtra("BUNDLE_OBJECT_2nd"));
            flight.setErrorMessage(null);
            mAdapter.notifyAllSectionsDataSetChanged();
            mListPassengerView.setVisibility(hasFlight() ? View.VISIBLE : View.GONE);
            mListPassengerView.initData(flight.getFlightInfo());
            showFare();
        }
    }
}
