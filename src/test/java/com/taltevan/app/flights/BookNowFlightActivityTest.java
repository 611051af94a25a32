package com.taltevan.app.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.flights.BookFlightSelectPaymentActivity;
import com.taltevan.app.activity.flights.BookNowFlightActivity;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.ESexual;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.THValidationForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** F3: passengers, contact and payment of a flight held with the partner. */
public class BookNowFlightActivityTest extends AppTestCase {

    /** HaTiKa fares between two airports in a week, for the given party, as the search finds them. */
    static List<FlightInfoModel> haTiKaFares(String from, String to, int paxCountCode) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        List<Calendar> dates = new ArrayList<>();
        dates.add(day);
        List<List<FlightInfoModel>> found = new ArrayList<>();
        ApiWrapper.getFlightInfoViaHaTiKa(RuntimeEnvironment.getApplication(), from, to, dates, paxCountCode, false,
                new IApiCallback<List<FlightInfoModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(List<FlightInfoModel> result) {
                        found.add(result);
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
        waitUntil(() -> !found.isEmpty());
        return found.get(0);
    }

    static void fillContact(THValidationForm form) {
        form.getNameInputEdt().setFirstName("Minh");
        form.getNameInputEdt().setLastName("Anh");
        ((EditText) form.findViewById(R.id.mCustomValidationForm_EmailInputEdt)).setText("demo@travelapp.example");
        ((EditText) form.findViewById(R.id.mCustomValidationForm_PhoneNumberInputEdt)).setText("0912345678");
    }

    static void fillPassengers(FlightListPassengerView view) {
        for (PassengerModel passenger : view.getPassengerList()) {
            passenger.setFirstName("Minh");
            passenger.setLastName("Anh " + passenger.getIndex());
            passenger.setSex(ESexual.FEMALE);
            passenger.setBirthday(new Date(System.currentTimeMillis() - 30L * 365 * 24 * 3600 * 1000));
        }
    }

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
        assertEquals(2, bags.getBagList().size());

        FlightListPassengerView passengers = activity.findViewById(R.id.mFlightBookNowFlightListPassengerView);
        assertEquals(1, passengers.getPassengerList().size());
        fillContact(activity.findViewById(R.id.mBookNowFlightValidationForm));
        fillPassengers(passengers);
        activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(BookFlightSelectPaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(BookFlightSelectPaymentActivity.RC_SELECT_PAYMENT, payment.requestCode);
        JsonObject bookingInfo = new Gson().fromJson(payment.intent.getStringExtra("BUNDLE_OBJECT_3rd"), JsonObject.class);
        assertEquals(flight.getTotalPrice(), bookingInfo.get("pay_total_fee").getAsDouble(), 1);
        assertEquals(1, bookingInfo.getAsJsonArray("passengers").size());

        BookFlightSelectPaymentActivity pay = Robolectric.buildActivity(BookFlightSelectPaymentActivity.class, payment.intent).setup().get();
        pay.findViewById(R.id.mBookNowPayByTransfer).performClick();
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
        activity.findViewById(R.id.mBookNowFlightContinueButton).performClick();
        assertNotNull(activity);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }
}
