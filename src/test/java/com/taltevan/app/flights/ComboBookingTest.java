package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertNotNull;import static org.junit.Assert.assertTrue;import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.CreationTripPlanBookingsActivity;
import com.taltevan.app.activity.MyBookingActivity;
import com.taltevan.app.activity.tripPlanner.SubmitHotelIntoPackageActivity;
import com.taltevan.app.activity.tripPlanner.combo.BookNowComboActivity;
import com.taltevan.app.activity.tripPlanner.combo.BookingComboDetailsActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboBookingOverviewActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboChangeHotelActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboChooseRoomActivity;
import com.taltevan.app.adapter.combo.ComboChangeHotelAdapter;
import com.taltevan.app.adapter.flights.BookFlightInTripPlanAdapter;
import com.taltevan.app.adapter.section.ComboSectionAdapter;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.tripPlanner.ComboBookingFragment;
import com.taltevan.app.fragments.tripPlanner.PlanBookingFlightsFragment;
import com.taltevan.app.jobqueue.ComboJobManager;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * F5 to F9, F14, T20: a trip's bookings step with its combos and flights; its prepared combo,
 * another hotel or a room chosen, reviewed, booked and the booking shown; a hotel of it kept in
 * the trip's package.
 */
public class ComboBookingTest extends FlightsTestCase {

    @After
    public void signOut() {
        Common.logout(null);
    }

    /** A trip of the demo user from Hà Nội to Đà Nẵng in ten days, for three days. */
    private static TripModel tripToDaNang() {
        return tripToDaNang(10);
    }

    private static TripModel tripToDaNang(int inDays) {
        UserObjectDto account = signInDemo();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, inDays);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 2);
        JsonObject route = new JsonObject();
        route.addProperty("source_id", 1);
        route.addProperty("destination_id", 3);
        route.addProperty("start_at", String.format("%tFT08:00:00Z", start));
        route.addProperty("end_at", String.format("%tFT08:00:00Z", end));
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = new JsonObject();
        body.add("plan_routes_attributes", routes);
        JsonObject plan = call("POST", "/api/v1/plans/create", body, account.access_token).getAsJsonObject("object");
        return new Gson().fromJson(plan, TripModel.class);
    }

    /** The combo that the trip's background jobs prepare: the first flight and the first priced hotel. */
    private static ComboModel preparedCombo() {
        TripModel trip = tripToDaNang();
        ComboJobManager.INSTANCE.requestCombo(trip);
        waitUntil(() -> {
            PrepareComboModel prepared = UserSettings.INSTANCE.getPrepareCombo();
            // The hotels are saved twice: found, then priced by the partner.
            return prepared != null && prepared.isHasFlight() && prepared.isHasHotel()
                    && "DAD".equals(prepared.getMetadataFlightSearch().getDestinationCode())
                    && prepared.getSearchResultModel().isVleisureOnly()
                    && prepared.getSearchResultModel().getData().get(0).getLowestAds() != null;
        });
        PrepareComboModel prepared = UserSettings.INSTANCE.getPrepareCombo();
        PlaceDataDto hotel = prepared.getSearchResultModel().getData().get(0);
        assertNotNull(hotel.getLowestAds().getVLeisureDailyRate());
        ComboModel combo = new ComboModel(prepared.getFlightInfoList().get(0), hotel);
        combo.setMetadataSearch(prepared.getMetadataSearch());
        combo.setMetadataFlightSearch(prepared.getMetadataFlightSearch());
        combo.setTripModel(trip);
        // As the combo list shows it: the hotel with its cheapest room.
        combo.setRoomRateDetails(hotel.getLowestAds().getVLeisureDailyRate().getTopRoom());
        combo.updateTotalPrice();
        // A copy, as an intent would carry it: the jobs keep using the prepared one.
        return combo.clone();
    }

    @Test
    public void preparesTheComboChoosesARoomAndBooksIt() {
        ComboModel combo = preparedCombo();
        // F7: the rooms of the hotel, one picked.
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        ComboChooseRoomActivity.open(details, combo, null);
        ComboChooseRoomActivity rooms = Robolectric.buildActivity(ComboChooseRoomActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        waitUntil(() -> roomList.getAdapter().getItemCount() > 1);
        forgetStarted(shadowOf(rooms));
        rooms.onCallback(((com.taltevan.app.adapter.combo.ComboChooseRoomAdapter) roomList.getAdapter()).getItems().get(0));
        Intent overviewIntent = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ComboBookingOverviewActivity.class.getName(), overviewIntent.getComponent().getClassName());
        ComboModel withRoom = (ComboModel) overviewIntent.getSerializableExtra("BUNDLE_OBJECT");
        assertNotNull(withRoom.getRoomRateDetails());
        assertTrue(withRoom.getTotalPrice() > 0);

        // F8: the summary, then the checkout.
        ComboBookingOverviewActivity overview = Robolectric.buildActivity(ComboBookingOverviewActivity.class, overviewIntent).setup().get();
        forgetStarted(shadowOf(overview));
        overview.findViewById(R.id.mComboBookingOverviewBookNowButton).performClick();
        Intent checkoutIntent = shadowOf(overview).getNextStartedActivity();
        assertEquals(BookNowComboActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        BookNowComboActivity checkout = Robolectric.buildActivity(BookNowComboActivity.class, checkoutIntent).setup().get();
        FlightListPassengerView passengers = checkout.findViewById(R.id.mFlightBookNowFlightListPassengerView);
        FlightBagsView bags = checkout.findViewById(R.id.mFlightBookNowBagsView);
        // The flight's ticket is held before anything can be submitted.
        waitUntil(() -> bags.getBagList() != null && !bags.getBagList().isEmpty());
        fillContact(checkout.findViewById(R.id.mBookNowComboValidationForm));
        fillPassengers(passengers);
        ShadowActivity shadow = shadowOf(checkout);
        forgetStarted(shadow);
        checkout.findViewById(R.id.mBookNowComboSubmitButton).performClick();
        ShadowLooper.idleMainLooper();
        // The details are confirmed before the combo is sent.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.mDialogConfirmInfoBookNowButton).performClick();
        waitUntil(checkout::isFinishing);
        Intent success = shadow.getNextStartedActivity();
        assertEquals(BookingSuccessActivity.class.getName(), success.getComponent().getClassName());
        BookingModel booking = (BookingModel) success.getSerializableExtra("BUNDLE_OBJECT");
        assertEquals("combo", booking.getBookingType().getType());
        // The flight's fare is in the total, and the booking shows under My bookings with its id.
        assertTrue(booking.getBookings().get(1).getTotalFee() > 0);
        assertEquals(booking.getBookings().get(0).getTotalFee() + booking.getBookings().get(1).getTotalFee(), booking.getTotalFee(), 1);
        MyBookingActivity mine = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 6000);
        TextView bookingId = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mBookingInfoDetailBookingIdTV);
        assertEquals(mine.getString(R.string.booking_id, booking.getId()), bookingId.getText().toString());

        // F9: the booking shows its parts, the stay and the held tickets with their passengers.
        Activity myBookings = Robolectric.buildActivity(Activity.class).setup().get();
        forgetStarted(shadowOf(myBookings));
        BookingComboDetailsActivity.open(myBookings, booking);
        BookingComboDetailsActivity bookingDetails = Robolectric.buildActivity(BookingComboDetailsActivity.class,
                shadowOf(myBookings).getNextStartedActivity()).setup().get();
        android.widget.TextView stay = bookingDetails.findViewById(R.id.mComboBooking_HotelOverView).findViewById(R.id.mPackageHotelOverviewTitle);
        assertEquals(combo.getHotelDetail().name, stay.getText().toString());
    }

    @Test
    public void anotherHotelOfTheDestinationCanBeChosen() {
        ComboModel combo = preparedCombo();
        Activity overview = Robolectric.buildActivity(Activity.class).setup().get();
        ComboChangeHotelActivity.openForResult(overview, combo);
        ComboChangeHotelActivity hotels = Robolectric.buildActivity(ComboChangeHotelActivity.class,
                shadowOf(overview).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = hotels.findViewById(R.id.mHotelSearchRecyclerView);
        ComboChangeHotelAdapter adapter = (ComboChangeHotelAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        forgetStarted(shadowOf(hotels));
        hotels.onItemClicked(list, 0, null);
        // The combo goes on with that hotel, to choose its room.
        Intent rooms = shadowOf(hotels).getNextStartedActivityForResult().intent;
        assertEquals(ComboChooseRoomActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals(adapter.getItem(0).id, ((ComboModel) rooms.getSerializableExtra("BUNDLE_OBJECT")).getHotelDetail().id);
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.PackageUpdated event) {
        packageUpdates.add(event.getResult());
    }

    private final List<PackageResponse> packageUpdates = new ArrayList<>();

    @Test
    public void theCheckedHotelsGoIntoThePackage() {
        // F14 and N14: the owner keeps the checked stay; the unchecked one is dropped from the list.
        ComboModel combo = preparedCombo();
        PackageModel pkg = PackageModel.newInstance(combo.getTripModel(), combo.getMetadataFlightSearch(), combo.getMetadataSearch());
        PackageHotelModel stay = pkg.getHotel();
        PlaceDataDto hotel = combo.getHotelDetail();
        stay.setData(hotel, hotel.getLowestAds().getVLeisureDailyRate(), combo.getRoomRateDetails());
        stay.setAddManualPackage(false);
        stay.setChecked(true);
        pkg.getHotels().add(pkg.createPackageHotel(combo.getTripModel(), null));

        Activity overview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubmitHotelIntoPackageActivity.open((FragmentActivity) overview, pkg);
        SubmitHotelIntoPackageActivity submit = Robolectric.buildActivity(SubmitHotelIntoPackageActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        THEvents.getEventBus().register(this);
        try {
            submit.findViewById(R.id.mPackageSubmit).performClick();
            waitUntil(() -> !packageUpdates.isEmpty());
        } finally {
            THEvents.getEventBus().unregister(this);
        }
        List<PackagesAdvertisement> ads = packageUpdates.get(0).getPackagesAdvertisements();
        assertEquals(1, ads.size());
        assertEquals(EServiceType.Hotel, ads.get(0).getServiceType());
        assertEquals(hotel.name, ads.get(0).getName());
    }

    @Test
    public void thePlansBookingsOfferCombosAndFlightsAndAComboLeadsToItsRooms() {
        // F5 and T20: the bookings step of a new trip, with its combo and flights tabs.
        TripModel trip = tripToDaNang(20);
        Activity creation = Robolectric.buildActivity(Activity.class).setup().get();
        CreationTripPlanBookingsActivity.open(creation, trip, true);
        ActivityController<CreationTripPlanBookingsActivity> screen = Robolectric.buildActivity(
                CreationTripPlanBookingsActivity.class, shadowOf(creation).getNextStartedActivity()).setup();
        CreationTripPlanBookingsActivity bookings = screen.get();
        RecyclerView combos = null, flights = null;
        for (Fragment tab : bookings.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ComboBookingFragment) combos = tab.getView().findViewById(R.id.mComboBookingHotelRecyclerView);
            if (tab instanceof PlanBookingFlightsFragment) flights = tab.getView().findViewById(R.id.mBaseRecyclerView);
        }
        RecyclerView.Adapter<?> flightRows = flights.getAdapter();
        waitUntil(() -> flightRows.getItemCount() > 1);
        assertEquals("HAN", ((BookFlightInTripPlanAdapter) flightRows).getItem(1).getDepartureFlights().get(0).getStartPoint());
        ComboSectionAdapter comboRows = (ComboSectionAdapter) combos.getAdapter();
        waitUntil(() -> comboRows.getFlightInfo() != null && !comboRows.getSection(1).getItems().isEmpty());

        // F7 and F8: a hotel of the combo leads, with the flight, to choosing its room, and keeps its lowest offer.
        ShadowLooper.idleMainLooper();
        combos.measure(0, 0);
        combos.layout(0, 0, 1080, 6000);
        forgetStarted(shadowOf(bookings));
        int row = 0;
        while (comboRows.getSectionForAdapterPosition(row) != 1 || comboRows.getPositionOfItemInSection(1, row) != 0) row++;
        combos.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mComboBookingSectionHotelChoose).performClick();
        Intent rooms = shadowOf(bookings).getNextStartedActivityForResult().intent;
        assertEquals(ComboChooseRoomActivity.class.getName(), rooms.getComponent().getClassName());
        ComboModel combo = (ComboModel) rooms.getSerializableExtra("BUNDLE_OBJECT");
        assertEquals("DAD", combo.getFlightInfo().getDepartureFlights().get(0).getEndPoint());
        assertNotNull(combo.getHotelDetail().getLowestAds().getVLeisureDailyRate());
        // The step is left, so its searches end with it.
        screen.pause().stop().destroy();
    }
}
