package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertFalse;import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.flights.BookFlightSelectPaymentActivity;
import com.taltevan.app.activity.flights.BookNowFlightActivity;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dialogs.BaggageInformationDialog;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.presenter.metaSearch.flight.GoTaDiMakeApi;
import com.taltevan.app.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Passengers, contact and payment of a flight held with the partner. */
public class BookNowFlightActivityTest extends FlightsTestCase {

    private static BookNowFlightActivity openBookNow(FlightInfoModel flight) {
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        BookNowFlightActivity.open(details, flight, null, EFlightPartner.HATIKA);
        Intent intent = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(BookNowFlightActivity.class, intent).setup().get();
    }

    @Test
    public void holdsTheTicketTakesThePassengersAndPays() {
        FlightInfoModel flight = haTiKaFares("HAN", "DAD", 100).get(0);
        BookNowFlightActivity activity = openBookNow(flight);
        FlightBagsView bags = activity.findViewById(R.id.mFlightBookNowBagsView);
        waitUntil(() -> bags.getBagList() != null && !bags.getBagList().isEmpty());
        assertEquals(3, bags.getBagList().size());

        FlightListPassengerView passengers = activity.findViewById(R.id.mFlightBookNowFlightListPassengerView);
        assertEquals(1, passengers.getPassengerList().size());
        fillContact(activity.findViewById(R.id.mBookNowFlightValidationForm));
        fillPassengers(passengers);
        // The bag dialog confirmed as it opens: no bag is chosen, so none is paid.
        ((View) bags.getParent().getParent()).scrollTo(0, bags.getTop());
        tap(bags.getChildAt(0));
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mDialogBaggageDone));
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);
        forgetStarted(shadow);
        activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(BookFlightSelectPaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(BookFlightSelectPaymentActivity.RC_SELECT_PAYMENT, payment.requestCode);
        JsonObject bookingInfo = new Gson().fromJson(payment.intent.getStringExtra("BUNDLE_OBJECT_3rd"), JsonObject.class);
        assertEquals(flight.getTotalPrice(), bookingInfo.get("pay_total_fee").getAsDouble(), 1);
        assertEquals(1, bookingInfo.getAsJsonArray("passengers").size());

        BookFlightSelectPaymentActivity pay = Robolectric.buildActivity(BookFlightSelectPaymentActivity.class, payment.intent).setup().get();
        pay.findViewById(R.id.mBookNowPayByTransfer).performClick();
        ShadowLooper.idleMainLooper();
        forgetStarted(shadowOf(pay));
        pay.findViewById(R.id.mBookNowHotelPayButton).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(BookingSuccessActivity.class.getName(), success.getComponent().getClassName());

        shadow.receiveResult(payment.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsNothingWhileThePassengersAreMissing() {
        FlightInfoModel flight = haTiKaFares("HAN", "DAD", 100).get(0);
        BookNowFlightActivity activity = openBookNow(flight);
        FlightBagsView bags = activity.findViewById(R.id.mFlightBookNowBagsView);
        waitUntil(() -> bags.getBagList() != null && !bags.getBagList().isEmpty());
        fillContact(activity.findViewById(R.id.mBookNowFlightValidationForm));
        forgetStarted(shadowOf(activity));
        activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();
        assertNotNull(activity);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void draftsAGoTaDiFareWithItsBagsSoThePaymentOnlyNamesTheDraft() {
        List<List<FlightInfoModel>> pages = new ArrayList<>();
        GoTaDiMakeApi api = new GoTaDiMakeApi(RuntimeEnvironment.getApplication(), new GoTaDiMakeApi.Callback() {
            @Override
            public void onGoTaDiCompleted(List<FlightInfoModel> flightInfo, Page page) {
                pages.add(new ArrayList<>(flightInfo));
            }

            @Override
            public void onGoTaDiFailed(CommonErrorModel errorModel) {
                throw new AssertionError(errorModel.getMessage());
            }
        });
        MetadataFlightSearch search = oneWay("HAN", "DLI");
        search.setAdults(2);
        api.getFlightInfo(search, ECabinClass.ECONOMY, 15, 0);
        waitUntil(() -> !pages.isEmpty());
        FlightInfoModel flight = pages.get(0).get(0);

        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        BookNowFlightActivity.open(details, flight, search, EFlightPartner.GOTADI);
        BookNowFlightActivity activity = Robolectric.buildActivity(BookNowFlightActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        FlightListPassengerView passengers = activity.findViewById(R.id.mFlightBookNowFlightListPassengerView);
        fillContact(activity.findViewById(R.id.mBookNowFlightValidationForm));
        fillPassengers(passengers);
        // Once the itinerary is held, its bags are on sale: each passenger takes 15 kg on the way out.
        FlightBagsView bags = activity.findViewById(R.id.mFlightBookNowBagsView);
        waitUntil(() -> bags.getBagList() != null && !bags.getBagList().isEmpty());
        TextView total = activity.findViewById(R.id.mFareDetailsTotalPriceView);
        long before = Long.parseLong(total.getText().toString().replaceAll("\\D", ""));
        chooseFirstBags(bags, 2);
        assertEquals(Utils.getPrice(before + 2 * 160000, "vnd"), total.getText().toString());
        ShadowActivity shadow = shadowOf(activity);
        forgetStarted(shadow);
        // Continue waits for the held itinerary, then drafts the booking before the payment step.
        waitUntil(() -> {
            if (shadow.peekNextStartedActivityForResult() == null) {
                activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();
                ShadowLooper.idleMainLooper();
            }
            return shadow.peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        JsonObject bookingInfo = new Gson().fromJson(payment.intent.getStringExtra("BUNDLE_OBJECT_3rd"), JsonObject.class);
        assertTrue(bookingInfo.has("booking_id"));

        BookFlightSelectPaymentActivity pay = Robolectric.buildActivity(BookFlightSelectPaymentActivity.class, payment.intent).setup().get();
        pay.findViewById(R.id.mBookNowPayByCash).performClick();
        ShadowLooper.idleMainLooper();
        forgetStarted(shadowOf(pay));
        pay.findViewById(R.id.mBookNowHotelPayButton).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        BookingModel booked = (BookingModel) shadowOf(pay).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(bookingInfo.get("booking_id").getAsString(), booked.getId());
        // The draft keeps its id, the passengers and the held leg.
        assertEquals(booked.getId(), booked.getBookingId());
        assertEquals(2, booked.getFlightExtraInfo().getPassengers().size());
        for (PassengerModel passenger : booked.getFlightExtraInfo().getPassengers()) assertEquals(15, passenger.getDepartBagValue());
        assertEquals("HAN", booked.getFlightExtraInfo().getFlightTickets().get(0).getDepartAirportCode());
        assertEquals("DLI", booked.getFlightExtraInfo().getFlightTickets().get(0).getReturnAirportCode());
    }

    @Test
    public void aFareOfAnExpiredSearchCannotBeHeld() {
        FlightInfoModel flight = haTiKaFares("HAN", "DAD", 100).get(0);
        flight.setSessionKey("expired-search");
        BookNowFlightActivity activity = openBookNow(flight);
        waitUntil(() -> {
            Dialog alert = ShadowDialog.getLatestDialog();
            TextView message = alert == null ? null : alert.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("expired");
        });
        fillContact(activity.findViewById(R.id.mBookNowFlightValidationForm));
        fillPassengers(activity.findViewById(R.id.mFlightBookNowFlightListPassengerView));
        forgetStarted(shadowOf(activity));
        activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void refusesAContactEmailWithoutItsDomain() {
        BookNowFlightActivity activity = openBookNow(haTiKaFares("HAN", "DAD", 100).get(0));
        FlightBagsView bags = activity.findViewById(R.id.mFlightBookNowBagsView);
        waitUntil(() -> bags.getBagList() != null && !bags.getBagList().isEmpty());
        fillContact(activity.findViewById(R.id.mBookNowFlightValidationForm));
        fillPassengers(activity.findViewById(R.id.mFlightBookNowFlightListPassengerView));
        TextView email = activity.findViewById(R.id.mCustomValidationForm_EmailInputEdt);
        email.setText("bao.ngoc@");
        forgetStarted(shadowOf(activity));
        activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.error_invalid_email), email.getError().toString());
    }

    @Test
    public void aPaidBagBackKeepsTheFreeBagOut() {
        // A round trip whose fare carries a free 20 kg bag out, while 20 kg back is sold.
        FlightInfoModel flight = haTiKaFares("HAN", "DAD", 100).get(0);
        flight.setReturnFlights(haTiKaFares("DAD", "HAN", 100).get(0).getDepartureFlights());
        List<Bag> bags = new ArrayList<>();
        for (int way = 1; way <= 2; way++) {
            Bag bag = new Bag();
            bag.setBagID("20kg-" + way);
            bag.setBagValue(20);
            bag.setBagPrice(way == 1 ? 0 : 220000);
            bag.setBagForWays(way);
            bags.add(bag);
        }
        PassengerModel adult = new PassengerModel(true);
        adult.setType(EPassengerType.ADULT);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaggageInformationDialog.create(screen, flight, Arrays.asList(adult), bags, chosen -> {
        }).show();
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mDialogBaggageDone));
        assertEquals(20, adult.getReturnBagValue());
        assertEquals(1, adult.getFreeBag());
    }
}
