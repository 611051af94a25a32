package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertNotEquals;import static org.junit.Assert.assertTrue;import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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
import com.taltevan.app.activity.tripPlanner.bookPackage.BookPackageActivity;
import com.taltevan.app.activity.tripPlanner.combo.BookNowComboActivity;
import com.taltevan.app.activity.tripPlanner.combo.BookingComboDetailsActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboBookingOverviewActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboChangeHotelActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboChooseRoomActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TEHotelIncludedInPackageActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.adapter.combo.ComboChangeHotelAdapter;
import com.taltevan.app.adapter.flights.BookFlightInTripPlanAdapter;
import com.taltevan.app.adapter.section.ComboSectionAdapter;
import com.taltevan.app.adapter.section.HotelBookingsAdapter;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.tripPlanner.ComboBookingFragment;
import com.taltevan.app.fragments.tripPlanner.PlanBookingFlightsFragment;
import com.taltevan.app.fragments.tripPlanner.PlanBookingHotelFragment;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.storage.FirebaseConfigUtil;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A new plan's bookings step with its combos and flights; a combo chosen
 * there, another hotel or a room chosen, reviewed, booked and the booking shown; a hotel of it kept
 * in the trip's package, and its package booked with a service unticked.
 */
public class ComboBookingTest extends FlightsTestCase {

    @After
    public void signOut() {
        Common.logout(null);
    }

    /** A plan of the user between two places in twelve days, for three days. */
    private static TripModel planOf(UserObjectDto account, int from, int to) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 12);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 2);
        JsonObject route = new JsonObject();
        route.addProperty("source_id", from);
        route.addProperty("destination_id", to);
        route.addProperty("start_at", String.format("%tFT08:00:00Z", start));
        route.addProperty("end_at", String.format("%tFT08:00:00Z", end));
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = new JsonObject();
        body.add("plan_routes_attributes", routes);
        JsonObject plan = call("POST", "/api/v1/plans/create", body, account.access_token).getAsJsonObject("object");
        return new Gson().fromJson(plan, TripModel.class);
    }

    /** The bookings step of a new plan on screen, as the day board's Done opens it. */
    private static ActivityController<CreationTripPlanBookingsActivity> bookingsStep(TripModel trip) {
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        CreationTripPlanBookingsActivity.open(board, trip, true);
        return Robolectric.buildActivity(CreationTripPlanBookingsActivity.class, shadowOf(board).getNextStartedActivity()).setup().visible();
    }

    /** The list of a tab of the step, its title tapped first (0 hotels, 2 combo, 3 flights). */
    private static RecyclerView tab(CreationTripPlanBookingsActivity step, int index, Class<? extends Fragment> page, int list) {
        tap(((ViewGroup) ((ViewGroup) step.findViewById(R.id.mBaseTabLayout)).getChildAt(0)).getChildAt(index));
        // The pager slides to the page while the screen draws its frames.
        for (int frame = 0; frame < 3; frame++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            step.getWindow().getDecorView().draw(new Canvas());
        }
        for (Fragment tab : step.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(tab)) return tab.getView().findViewById(list);
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    /** A row of a list scrolled into sight, as a user scrolls to it. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private UserObjectDto user;
    private String rowPrice;
    private ComboSectionAdapter comboRows;
    private Intent rooms;

    /**
     * A new user's plan from Hồ Chí Minh to Đà Nẵng: its step's Combo tab, the first hotel's Select
     * tapped; the combo that goes on to the rooms, the row's price kept.
     */
    private ComboModel chosenCombo() {
        user = signUpAndSignIn("Lan");
        CreationTripPlanBookingsActivity step = bookingsStep(planOf(user, 2, 3)).get();
        RecyclerView combos = tab(step, 2, ComboBookingFragment.class, R.id.mComboBookingHotelRecyclerView);
        ComboSectionAdapter rows = comboRows = (ComboSectionAdapter) combos.getAdapter();
        waitUntil(() -> rows.getFlightInfo() != null && !rows.getSection(1).getItems().isEmpty());
        int position = 0;
        while (rows.getSectionForAdapterPosition(position) != 1 || rows.getPositionOfItemInSection(1, position) != 0) position++;
        View hotel = row(combos, position);
        rowPrice = ((TextView) hotel.findViewById(R.id.mComboHotelPrice)).getText().toString();
        forgetStarted(shadowOf(step));
        tap(hotel.findViewById(R.id.mComboBookingSectionHotelChoose));
        rooms = shadowOf(step).getNextStartedActivityForResult().intent;
        assertEquals(ComboChooseRoomActivity.class.getName(), rooms.getComponent().getClassName());
        return (ComboModel) rooms.getSerializableExtra("BUNDLE_OBJECT");
    }

    @Test
    public void aComboRowPricesItsHotelWithItsFlight() {
        // The row and the combo handed on both carry the hotel's room plus the flight.
        ComboModel combo = chosenCombo();
        float room = combo.getRoomRateDetails().getOriginTotal();
        assertTrue(room > 0);
        assertEquals(combo.getFlightInfo().getTotalPrice() + room, combo.getTotalPrice(), 1);
        assertEquals(Utils.getPrice(combo.getTotalPrice(), "vnd"), rowPrice);
        // Every row's hotel is one that the combo prices, so no row shows the flight alone.
        for (PlaceDataDto hotel : comboRows.getSection(1).getItems()) assertTrue(hotel.getComboFareDetail(UserSettings.INSTANCE.getFireBaseConfig())[0] > 0);
    }

    @Test
    public void anOpenEndedPriceRangeKeepsTheDearHotels() {
        // "Over $200" has no upper bound, so the combo lists Đà Nẵng's hotel above it.
        UserSettings.INSTANCE.saveCurrency("USD");
        user = signUpAndSignIn("Lan");
        CreationTripPlanBookingsActivity step = bookingsStep(planOf(user, 2, 3)).get();
        RecyclerView combos = tab(step, 2, ComboBookingFragment.class, R.id.mComboBookingHotelRecyclerView);
        ComboSectionAdapter rows = (ComboSectionAdapter) combos.getAdapter();
        waitUntil(() -> rows.getFlightInfo() != null && rows.getSection(1).getItems().size() > 1);
        forgetStarted(shadowOf(step));
        tap(step.findViewById(R.id.mComboBookingHotelFilterButton));
        Intent filter = shadowOf(step).getNextStartedActivityForResult().intent;
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        SortFilterDto setting = tinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        for (FilterDto price : setting.getFilterPrice("USD")) price.setCheck(price.value.equals("0"));
        tinyDB.putObject("SETTING_SORT_FILTER", setting);
        shadowOf(step).receiveResult(filter, Activity.RESULT_OK, new Intent());
        waitUntil(() -> rows.getSection(1).getItems().size() == 1);
        assertEquals(12, rows.getSection(1).getItems().get(0).id);
    }

    @Test
    public void aSecondPlansStepShowsItsOwnHotelsAndFlights() {
        // The step of a plan to Đà Nẵng fills its combo, then a plan from Hà Nội to Đà Lạt.
        user = signUpAndSignIn("Lan");
        ActivityController<CreationTripPlanBookingsActivity> first = bookingsStep(planOf(user, 2, 3));
        RecyclerView combos = tab(first.get(), 2, ComboBookingFragment.class, R.id.mComboBookingHotelRecyclerView);
        ComboSectionAdapter combo = (ComboSectionAdapter) combos.getAdapter();
        waitUntil(() -> combo.getFlightInfo() != null && !combo.getSection(1).getItems().isEmpty());
        first.pause().stop().destroy();

        CreationTripPlanBookingsActivity second = bookingsStep(planOf(user, 1, 5)).get();
        HotelBookingsAdapter hotels = (HotelBookingsAdapter) tab(second, 0, PlanBookingHotelFragment.class, R.id.mBaseRecyclerView).getAdapter();
        waitUntil(() -> hotels.getSections().stream().anyMatch(section -> !section.getItems().isEmpty()));
        for (SectionModel<PlaceDataDto> section : hotels.getSections()) {
            for (PlaceDataDto hotel : section.getItems()) assertEquals(5, hotel.place.id);
        }
        BookFlightInTripPlanAdapter flights = (BookFlightInTripPlanAdapter) tab(second, 3, PlanBookingFlightsFragment.class, R.id.mBaseRecyclerView).getAdapter();
        waitUntil(() -> flights.getItemCount() > 1);
        for (int i = 1; i < flights.getItemCount(); i++) {
            assertEquals("HAN", flights.getItem(i).getDepartureFlights().get(0).getStartPoint());
            assertEquals("DLI", flights.getItem(i).getDepartureFlights().get(0).getEndPoint());
        }
    }

    @Test
    public void aBookedComboKeepsItsShownTotalAndBothWays() {
        // A room of the chosen hotel, the summary, the checkout with bags.
        chosenCombo();
        ComboChooseRoomActivity room = Robolectric.buildActivity(ComboChooseRoomActivity.class, rooms).setup().visible().get();
        RecyclerView roomList = room.findViewById(R.id.mChooseRoomHotelRecyclerView);
        waitUntil(() -> roomList.getAdapter().getItemCount() > 1);
        tap(row(roomList, 1).findViewById(R.id.mRoomInfoBookNow));
        ComboBookingOverviewActivity overview = Robolectric.buildActivity(ComboBookingOverviewActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().visible().get();
        tap(overview.findViewById(R.id.mComboBookingOverviewBookNowButton));
        BookNowComboActivity checkout = Robolectric.buildActivity(BookNowComboActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        FlightBagsView bags = checkout.findViewById(R.id.mFlightBookNowBagsView);
        // The flight's ticket is held before anything can be submitted.
        waitUntil(() -> bags.getBagList() != null && !bags.getBagList().isEmpty());
        fillContact(checkout.findViewById(R.id.mBookNowComboValidationForm));
        fillPassengers(checkout.findViewById(R.id.mFlightBookNowFlightListPassengerView));
        // A 15 kg bag for the first passenger's way out, the form scrolled down to the bags; the
        // others choose none, so that bag alone is added to the total.
        TextView total = checkout.findViewById(R.id.mComboFareDetailTotalPrice);
        long before = Long.parseLong(total.getText().toString().replaceAll("\\D", ""));
        chooseFirstBags(bags, 1);
        String shown = total.getText().toString();
        assertEquals(Utils.getPrice(before + 160000, "vnd"), shown);
        forgetStarted(shadowOf(checkout));
        tap(checkout.findViewById(R.id.mBookNowComboSubmitButton));
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mDialogConfirmInfoBookNowButton));
        waitUntil(checkout::isFinishing);
        Intent success = shadowOf(checkout).getNextStartedActivity();
        assertEquals(BookingSuccessActivity.class.getName(), success.getComponent().getClassName());
        BookingModel booking = (BookingModel) success.getSerializableExtra("BUNDLE_OBJECT");
        JsonObject stored = call("GET", "/api/v1/bookings/" + booking.getId(), null, user.access_token).getAsJsonObject("object");
        assertEquals(shown, Utils.getPrice(stored.get("total_fee").getAsFloat(), "vnd"));

        // Under My bookings, the booking shows the way out and the way back.
        MyBookingActivity mine = Robolectric.buildActivity(MyBookingActivity.class).setup().visible().get();
        RecyclerView bookings = mine.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> bookings.getAdapter().getItemCount() > 0);
        tap(row(bookings, 0));
        BookingComboDetailsActivity details = Robolectric.buildActivity(BookingComboDetailsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        View out = details.findViewById(R.id.mFlightInfoWayGo), back = details.findViewById(R.id.mFlightInfoWayHome);
        assertTrue(((TextView) out.findViewById(R.id.mFlightInfoAirlineInfo)).getText().toString().startsWith("SGN - DAD"));
        assertTrue(((TextView) back.findViewById(R.id.mFlightInfoAirlineInfo)).getText().toString().startsWith("DAD - SGN"));
        assertNotEquals(((TextView) out.findViewById(R.id.mFlightInfoTime)).getText().toString(),
                ((TextView) back.findViewById(R.id.mFlightInfoTime)).getText().toString());
    }

    @Test
    public void anotherHotelOfTheDestinationCanBeChosen() {
        // Tapping Change hotel on the combo's summary: the hotel and the room picked come back to it, priced.
        ComboModel combo = chosenCombo();
        Activity step = Robolectric.buildActivity(Activity.class).setup().get();
        ComboBookingOverviewActivity.open(step, combo, null);
        ComboBookingOverviewActivity overview = Robolectric.buildActivity(ComboBookingOverviewActivity.class,
                shadowOf(step).getNextStartedActivity()).setup().get();
        forgetStarted(shadowOf(overview));
        tap(overview.findViewById(R.id.mComboCombinationChangeHotel));
        Intent change = shadowOf(overview).getNextStartedActivityForResult().intent;
        assertEquals(ComboChangeHotelActivity.class.getName(), change.getComponent().getClassName());
        ComboChangeHotelActivity hotels = Robolectric.buildActivity(ComboChangeHotelActivity.class, change).setup().get();
        RecyclerView list = hotels.findViewById(R.id.mHotelSearchRecyclerView);
        waitUntil(() -> ((ComboChangeHotelAdapter) list.getAdapter()).getItems().size() > 1);
        int position = 0;
        while (combo.getHotelDetail().name.equals(text(row(list, position), R.id.mItemHotelSearchTitle))) position++;
        String name = text(row(list, position), R.id.mItemHotelSearchTitle);
        tap(row(list, position));
        Intent rooms = shadowOf(hotels).getNextStartedActivityForResult().intent;
        ComboChooseRoomActivity room = Robolectric.buildActivity(ComboChooseRoomActivity.class, rooms).setup().get();
        RecyclerView roomList = room.findViewById(R.id.mChooseRoomHotelRecyclerView);
        waitUntil(() -> roomList.getAdapter().getItemCount() > 1);
        tap(row(roomList, 1).findViewById(R.id.mRoomInfoBookNow));
        shadowOf(hotels).receiveResult(rooms, shadowOf(room).getResultCode(), shadowOf(room).getResultIntent());
        shadowOf(overview).receiveResult(change, shadowOf(hotels).getResultCode(), shadowOf(hotels).getResultIntent());

        ComboModel changed = (ComboModel) shadowOf(hotels).getResultIntent().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(changed.getFlightInfo().getTotalPrice() + changed.getRoomRateDetails().getOriginTotal(), changed.getTotalPrice(), 1);
        assertEquals(Utils.getPrice(changed.getTotalPrice()), text(overview.getWindow().getDecorView(), R.id.mComboCombinationTotalPrice));
        tap(overview.findViewById(R.id.mComboCombinationFare));
        assertEquals(name, text(overview.getWindow().getDecorView(), R.id.mComboCombinationHotelInfo));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.PackageUpdated event) {
        packageUpdates.add(event.getResult());
    }

    private final List<PackageResponse> packageUpdates = new ArrayList<>();

    /** The package as the server stored it once the owner submits its ticked hotels from the overview. */
    private PackageResponse submitted(FragmentActivity overview, PackageModel pkg) {
        SubmitHotelIntoPackageActivity.open(overview, pkg);
        SubmitHotelIntoPackageActivity submit = Robolectric.buildActivity(SubmitHotelIntoPackageActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        THEvents.getEventBus().register(this);
        try {
            submit.findViewById(R.id.mPackageSubmit).performClick();
            waitUntil(() -> !packageUpdates.isEmpty());
        } finally {
            THEvents.getEventBus().unregister(this);
        }
        return packageUpdates.get(0);
    }

    /** A package of the plan with the combo's hotel in it, ticked, and room for its flight. */
    private static PackageModel packageOfTheCombosHotel(ComboModel combo) {
        PackageModel pkg = PackageModel.newInstance(combo.getTripModel(), combo.getMetadataFlightSearch(), combo.getMetadataSearch());
        PackageHotelModel stay = pkg.getHotel();
        PlaceDataDto hotel = combo.getHotelDetail();
        stay.setData(hotel, hotel.getLowestAds().getVLeisureDailyRate(), combo.getRoomRateDetails());
        stay.setAddManualPackage(false);
        stay.setChecked(true);
        return pkg;
    }

    /** The tick box of the package's service in the booking's list, on screen. */
    private static View tickOf(RecyclerView list, SectionModel.SectionTag service) {
        PackageAdapter rows = (PackageAdapter) list.getAdapter();
        int position = 0;
        while (rows.getSection(rows.getSectionForAdapterPosition(position)).getTag() != service
                || rows.getPositionOfItemInSection(rows.getSectionForAdapterPosition(position), position) != 0) position++;
        return row(list, position).findViewById(R.id.mItemPackageCheckBox);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTotalShownFollowsTheServicesTickedAndIsTheOneDrafted() {
        // The package of the combo's flight and hotel, booked without the hotel.
        ComboModel combo = chosenCombo();
        PackageModel pkg = packageOfTheCombosHotel(combo);
        pkg.getFlight().setFlightInfo(combo.getFlightInfo());
        Activity overview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookPackageActivity.open(overview, pkg);
        BookPackageActivity book = Robolectric.buildActivity(BookPackageActivity.class, shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = book.findViewById(R.id.mBookPackageRecyclerView);
        TextView total = book.findViewById(R.id.mComboFareDetailTotalPrice);
        FlightListPassengerView passengers = book.findViewById(R.id.mBookPackageListPassengerView);
        tap(tickOf(list, SectionModel.SectionTag.HOTEL));
        assertEquals(Utils.getPrice(combo.getFlightInfo().getTotalPrice(), "vnd"), total.getText().toString());
        // Passengers are asked for only while the flight is ticked.
        tap(tickOf(list, SectionModel.SectionTag.FLIGHT));
        assertEquals(View.GONE, passengers.getVisibility());
        tap(tickOf(list, SectionModel.SectionTag.FLIGHT));
        assertEquals(View.VISIBLE, passengers.getVisibility());

        fillContact(book.findViewById(R.id.mBookPackageValidationForm));
        fillPassengers(passengers);
        forgetStarted(shadowOf(book));
        book.findViewById(R.id.mBookPackageContinueButton).performClick();
        waitUntil(() -> shadowOf(book).peekNextStartedActivityForResult() != null);
        JsonObject bookingInfo = new Gson().fromJson(shadowOf(book).getNextStartedActivityForResult().intent
                .getStringExtra("BUNDLE_OBJECT_3rd"), JsonObject.class);
        assertEquals(total.getText().toString(), Utils.getPrice(bookingInfo.get("pay_total_fee").getAsFloat(), "vnd"));
    }

    @Test
    public void theCheckedHotelsGoIntoThePackage() {
        // The owner keeps the checked stay; the unchecked one is dropped from the list.
        ComboModel combo = chosenCombo();
        PackageModel pkg = packageOfTheCombosHotel(combo);
        PlaceDataDto hotel = combo.getHotelDetail();
        pkg.getHotels().add(pkg.createPackageHotel(combo.getTripModel(), null));

        FragmentActivity overview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageResponse sent = submitted(overview, pkg);
        List<PackagesAdvertisement> ads = sent.getPackagesAdvertisements();
        assertEquals(1, ads.size());
        assertEquals(EServiceType.Hotel, ads.get(0).getServiceType());
        assertEquals(hotel.name, ads.get(0).getName());

        // The package read back keeps the hotel's price, and its View details opens that hotel.
        PackageModel stored = PackageModel.newInstance(combo.getTripModel(), sent);
        BookPackageActivity.open(overview, stored);
        BookPackageActivity book = Robolectric.buildActivity(BookPackageActivity.class, shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        assertEquals(Utils.getPrice(combo.getRoomRateDetails().getOriginTotal(), "vnd"), ((TextView) book.findViewById(R.id.mComboFareDetailTotalPrice)).getText().toString());
        TEHotelIncludedInPackageActivity.open(book, stored.getHotels());
        TEHotelIncludedInPackageActivity included = Robolectric.buildActivity(TEHotelIncludedInPackageActivity.class, shadowOf(book).getNextStartedActivity()).setup().visible().get();
        tap(row(included.findViewById(R.id.mActivityBaseRecyclerView), 0).findViewById(R.id.mItemHotelIncludedViewDetail));
        assertEquals(hotel.id, ((PlaceDataDto) shadowOf(included).getNextStartedActivity().getSerializableExtra("KEY_PLACE_DTO")).id);
    }

    @Test
    public void aHotelAloneIsSubmittedWithoutTheComboDiscount() {
        PackageModel pkg = packageOfTheCombosHotel(chosenCombo());
        JsonObject config = UserSettings.INSTANCE.getFireBaseConfig();
        JsonObject discounted = config.deepCopy();
        discounted.addProperty(FirebaseConfigUtil.HOTEL_SALE, "0.1");
        UserSettings.INSTANCE.setFireBaseConfig(discounted);
        PackageResponse sent;
        try {
            sent = submitted(Robolectric.buildActivity(FragmentActivity.class).setup().get(), pkg);
        } finally {
            UserSettings.INSTANCE.setFireBaseConfig(config);
        }
        // A hotel without a flight is no combo: the package costs what its hotel was sent at.
        assertEquals(sent.getPackagesAdvertisements().get(0).getPrice(), sent.getTotalPrice(), 1);
    }

    @Test
    public void aCompletedComboShowsTheFlightsOwnBookingCode() {
        BookingModel combo = new Gson().fromJson("{\"id\": \"7\", \"booking_type\": \"combo\", \"status\": \"completed\","
                + " \"created_at\": \"2026-12-01T10:00:00.000Z\", \"bookings\": ["
                + "{\"booking_type\": \"hotel\", \"status\": \"completed\", \"booking_code\": \"H8\"},"
                + "{\"booking_type\": \"flight\", \"status\": \"completed\", \"booking_code\": \"F9\"}]}", BookingModel.class);
        BookingDetailInfoView info = new BookingDetailInfoView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        info.initData(combo, false);
        assertEquals("Booking code: H8", text(info, R.id.mBookingInfoDetailBookingCodeTV));
        assertEquals("Flight booking code: F9", text(info, R.id.mBookingInfoDetailBookingCode2ndTV));
    }
}
