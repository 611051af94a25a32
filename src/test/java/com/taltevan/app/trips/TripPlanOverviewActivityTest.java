package com.taltevan.app.trips;

import android.content.Intent;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.PlanOverviewAddAttractionActivity;
import com.taltevan.app.activity.tripPlanner.PlanOverviewAddHotelActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.tripPlanner.overview.PlanHotelFragment;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A plan's overview (loaded by slug, like, delete, its hotels) and adding from it. */
public class TripPlanOverviewActivityTest extends TripsTestCase {

    public static class AddResult {
        THEvent.OnAddItemSuccess success;
        THEvent.OnAddItemFailed failed;

        public void onEvent(THEvent.OnAddItemSuccess event) {
            success = event;
        }

        public void onEvent(THEvent.OnAddItemFailed event) {
            failed = event;
        }
    }

    /** Adds the item to the day as the add screens do, and waits for the overview's answer. */
    private static AddResult added(int itemId, int dayIndex) {
        AddResult listener = new AddResult();
        THEvents.getEventBus().register(listener);
        try {
            THEvent.OnAddItemForTripPlan add = new THEvent.OnAddItemForTripPlan();
            add.setResult(item(itemId));
            add.tripDayIndex = dayIndex;
            THEvents.getEventBus().post(add);
            waitUntil(() -> listener.success != null || listener.failed != null);
            settle();
        } finally {
            THEvents.getEventBus().unregister(listener);
        }
        return listener;
    }

    private static TripPlanOverviewActivity openBySlug(String slug) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanOverviewActivity.class);
        intent.putExtra("BUNDLE_SLUG", slug);
        TripPlanOverviewActivity activity = Robolectric.buildActivity(TripPlanOverviewActivity.class, intent).setup().get();
        waitUntil(() -> activity.getTripModel() != null);
        return activity;
    }

    @Test
    public void aPlanOpenedByItsSlugShowsItsTabs() {
        TripPlanOverviewActivity activity = openBySlug(serverPlan(22, null).getSlug());
        assertEquals("Đà Nẵng - Hội An 4 ngày", activity.getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, activity.getTripModel().getFirstPlanRoute().getTripDays().size());
    }

    @Test
    public void anUnknownSlugShowsTheServersRefusal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanOverviewActivity.class);
        intent.putExtra("BUNDLE_SLUG", "no-such-plan");
        TripPlanOverviewActivity activity = Robolectric.buildActivity(TripPlanOverviewActivity.class, intent).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Trip plan not found", message.getText().toString());
        assertNull(activity.getTripModel());
    }

    @Test
    public void theOwnerLikesAndThenDeletesThePlan() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, false);
        TripPlanOverviewActivity activity = openBySlug(plan.getSlug());
        Menu menu = org.robolectric.Shadows.shadowOf(activity).getOptionsMenu();
        assertEquals(2, menu.size());

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        waitUntil(() -> serverPlan(plan.getId(), user).isLiked());

        activity.onOptionsItemSelected(new RoboMenuItem(2));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
        assertNull(serverPlan(plan.getId(), user));
    }

    @Test
    public void anotherUserSeesAPlanOnlyOncePublishedAndWithoutDelete() {
        UserObjectDto owner = signUpAndSignIn("Hà");
        TripModel plan = planOf(owner, false);
        signUpAndSignIn("Tú");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanOverviewActivity.class);
        intent.putExtra("BUNDLE_SLUG", plan.getSlug());
        TripPlanOverviewActivity refused = Robolectric.buildActivity(TripPlanOverviewActivity.class, intent).setup().get();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertNull(refused.getTripModel());

        JsonObject publish = new JsonObject();
        publish.addProperty("status", "published");
        call("PUT", "/api/v1/plans/" + plan.getId(), publish, owner.access_token);
        TripPlanOverviewActivity activity = openBySlug(plan.getSlug());
        Menu menu = org.robolectric.Shadows.shadowOf(activity).getOptionsMenu();
        assertEquals(1, menu.size());
    }

    @Test
    public void anAttractionPickedOnTheAddScreenIsSavedIntoTheDayPicked() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, false);
        TripPlanOverviewActivity activity = openBySlug(plan.getSlug());
        PlanOverviewAddAttractionActivity.openForResult(activity, activity.getTripModel(), true, new MetadataSearch(activity.getTripModel()));
        android.view.View screen = Robolectric.buildActivity(PlanOverviewAddAttractionActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        // the destination's attractions that sell tickets are listed to add
        waitUntil(() -> withText(screen, "Cầu Vàng - Bà Nà Hills") != null && onScreen(withText(screen, "Cầu Vàng - Bà Nà Hills")));
        AddResult listener = added(17, 1);
        assertEquals(1, listener.success.mTripDayIndex);
        TripModel saved = serverPlan(plan.getId(), user);
        assertEquals(17, saved.getFirstPlanRoute().getTripDays().get(1).getTripDaysItems().get(0).getItemId());
        assertTrue(saved.getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().isEmpty());
    }

    @Test
    public void anAddIsSavedByTheOverviewThatOpenedTheAddScreenOnly() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel first = planOf(user, false);
        TripModel second = planOf(user, false);
        TripPlanOverviewActivity other = openBySlug(second.getSlug());
        Intent add = new Intent(other, PlanOverviewAddAttractionActivity.class);
        // the second overview's add screen is opened and closed again
        other.startActivityForResult(add, PlanOverviewAddAttractionActivity.RC_ADD_ATTRACTION);
        org.robolectric.Shadows.shadowOf(other).receiveResult(add, android.app.Activity.RESULT_CANCELED, null);
        TripPlanOverviewActivity activity = openBySlug(first.getSlug());
        activity.startActivityForResult(new Intent(activity, PlanOverviewAddAttractionActivity.class),
                PlanOverviewAddAttractionActivity.RC_ADD_ATTRACTION);

        AddResult listener = added(17, 0);
        assertEquals(first.getId(), listener.success.mTripPlan.getId());
        assertEquals(17, serverPlan(first.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().get(0).getItemId());
        assertTrue(serverPlan(second.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().isEmpty());
    }

    @Test
    public void anAttractionIsAddedToTheDayAFlightLandsOn() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, false);
        // Day 2 starts at 08:00 (UTC+7) and its flight lands at 09:30 that morning
        int dayId = plan.getFirstPlanRoute().getTripDays().get(1).getId();
        java.time.Instant eight = java.time.Instant.parse(plan.getFirstPlanRoute().getTripDays().get(1).getStartAt())
                .atOffset(java.time.ZoneOffset.ofHours(7)).toLocalDate().atTime(8, 0).toInstant(java.time.ZoneOffset.ofHours(7));
        JsonObject flight = new JsonObject();
        flight.addProperty("departure_time", eight.minusSeconds(3600).toString());
        flight.addProperty("arrival_time", eight.plusSeconds(5400).toString());
        flight.addProperty("lat", 16.0439);
        flight.addProperty("lng", 108.1997);
        com.google.gson.JsonArray transports = new com.google.gson.JsonArray();
        transports.add(flight);
        JsonObject day = new JsonObject();
        day.addProperty("start_at", eight.toString());
        day.add("trip_days_transports_attributes", transports);
        call("PUT", "/api/v1/trip_days/" + dayId, day, user.access_token);
        TripPlanOverviewActivity activity = openBySlug(plan.getSlug());
        activity.startActivityForResult(new Intent(activity, PlanOverviewAddAttractionActivity.class),
                PlanOverviewAddAttractionActivity.RC_ADD_ATTRACTION);

        AddResult listener = added(17, 1);
        assertNull(listener.failed == null ? null : listener.failed.getResult());
        assertEquals(17, serverPlan(plan.getId(), user).getFirstPlanRoute().getTripDays().get(1).getTripDaysItems().get(0).getItemId());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void anAttractionAddedAfterADayBoardGoesToTheDayAsTheBoardSavedIt() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, true);
        org.robolectric.android.controller.ActivityController<TripPlanOverviewActivity> controller = overviewOn(plan, R.string.overview);
        TripPlanOverviewActivity overview = controller.get();
        android.view.View root = overview.getWindow().getDecorView();
        // First the day board: on Day 1's board, its one stop is deleted
        tap(((androidx.recyclerview.widget.RecyclerView) overview.findViewById(R.id.mTripPlanOverviewItinerary)).getChildAt(0));
        com.taltevan.app.activity.CustomizeTripDayActivity board = Robolectric.buildActivity(com.taltevan.app.activity.CustomizeTripDayActivity.class,
                handedOn(org.robolectric.Shadows.shadowOf(overview).getNextStartedActivity())).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView stops = ((com.woxthebox.draglistview.BoardView) board.findViewById(R.id.mCustomizeBoardView)).getRecyclerView(0);
        waitUntil(() -> stops.getChildCount() > 0);
        tap(stops.getChildAt(0).findViewById(R.id.mCustomItemDeleteButton));
        passTime(100);
        tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> serverPlan(plan.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().isEmpty());
        board.onBackPressed();
        controller.pause().resume();
        tap(withText(overview.findViewById(R.id.sliding_tabs), overview.getString(R.string.attractions)));
        drawAfter(500, root);
        tap((android.view.View) withText(root, overview.getString(R.string.add_attractions_tours)).getParent());
        PlanOverviewAddAttractionActivity add = Robolectric.buildActivity(PlanOverviewAddAttractionActivity.class,
                org.robolectric.Shadows.shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        android.view.View screen = add.getWindow().getDecorView();
        waitUntil(() -> withText(screen, "Cầu Vàng - Bà Nà Hills") != null && onScreen(withText(screen, "Cầu Vàng - Bà Nà Hills")));
        android.view.View row = withText(screen, "Cầu Vàng - Bà Nà Hills");
        while (row.getId() != R.id.mItemAttractionRootView) row = (android.view.View) row.getParent();
        tap(row.findViewById(R.id.mItemAttractionViewAddTripPlanButton));
        androidx.recyclerview.widget.RecyclerView days = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mPickTripDayDialog_RV);
        waitUntil(() -> days.getChildCount() > 1);
        tap(days.getChildAt(0));
        waitUntil(() -> !serverPlan(plan.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().isEmpty());
        settle();
        // Day 1 holds the attraction, and not the stop deleted
        java.util.List<com.taltevan.app.models.TripDayItemModel> saved = serverPlan(plan.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems();
        assertEquals(1, saved.size());
        assertEquals("Cầu Vàng - Bà Nà Hills", saved.get(0).getItem().name);
        // back on the overview
        add.finish();
        controller.pause().resume();
        passTime(100);
        assertTrue(shownTexts(root).contains("Cầu Vàng - Bà Nà Hills"));
        tap(withText(overview.findViewById(R.id.sliding_tabs), overview.getString(R.string.overview)));
        drawAfter(500, root);
        androidx.recyclerview.widget.RecyclerView itinerary = overview.findViewById(R.id.mTripPlanOverviewItinerary);
        assertTrue(shownTexts(itinerary.getChildAt(0)).contains(overview.getResources().getQuantityString(R.plurals.number_items_in_trip_day, 1, 1)));
    }

    /** The plan's overview as the app opens it, once the plan has come, on the tab named. */
    private static org.robolectric.android.controller.ActivityController<TripPlanOverviewActivity> overviewOn(TripModel plan, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripPlanOverviewActivity.class);
        intent.putExtra("BUNDLE_OBJECT", plan);
        org.robolectric.android.controller.ActivityController<TripPlanOverviewActivity> controller =
                Robolectric.buildActivity(TripPlanOverviewActivity.class, intent).setup().visible();
        TripPlanOverviewActivity overview = controller.get();
        waitUntil(() -> overview.getTripModel() != null);
        passTime(500);
        tap(withText(overview.findViewById(R.id.sliding_tabs), overview.getString(tab)));
        drawAfter(500, overview.getWindow().getDecorView());
        return controller;
    }

    private static android.view.View hotelsTab(TripPlanOverviewActivity overview) {
        for (androidx.fragment.app.Fragment fragment : overview.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlanHotelFragment) return fragment.getView();
        }
        return null;
    }

    /** The Hotels tab lists the hotel with the price its check found, once the check has answered. */
    private static void assertTheHotelIsListed(TripPlanOverviewActivity overview, String name) {
        waitUntil(() -> server().isQuietFor(150));
        drawAfter(100, overview.getWindow().getDecorView());
        android.view.View row = withText(hotelsTab(overview), name);
        assertTrue(row != null && onScreen(row));
        while (row.getId() != R.id.mItemTLOverviewServerRootView) row = (android.view.View) row.getParent();
        android.widget.TextView price = row.findViewById(R.id.mItemTLOverviewServerPrice);
        assertTrue(onScreen(price) && price.getText().toString().matches("[0-9,]+₫"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aHotelAddedFromTheHotelsTabIsListedThereWithItsPrice() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, false);
        org.robolectric.android.controller.ActivityController<TripPlanOverviewActivity> controller = overviewOn(plan, R.string.hotels);
        TripPlanOverviewActivity overview = controller.get();
        tap((android.view.View) withText(hotelsTab(overview), overview.getString(R.string.add_hotel)).getParent());
        PlanOverviewAddHotelActivity add = Robolectric.buildActivity(PlanOverviewAddHotelActivity.class,
                org.robolectric.Shadows.shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        android.view.View screen = add.getWindow().getDecorView();
        waitUntil(() -> withText(screen, "InterContinental Danang Sun Peninsula Resort") != null);
        drawAfter(500, screen);
        android.view.View row = withText(screen, "InterContinental Danang Sun Peninsula Resort");
        while (row.findViewById(R.id.mItemHotelSearchViewAddTripPlanButton) == null) row = (android.view.View) row.getParent();
        tap(row.findViewById(R.id.mItemHotelSearchViewAddTripPlanButton));
        waitUntil(() -> !serverPlan(plan.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().isEmpty());
        settle();
        // back on the overview, and on a fresh opening
        add.finish();
        controller.pause().resume();
        drawAfter(500, overview.getWindow().getDecorView());
        assertTheHotelIsListed(overview, "InterContinental Danang Sun Peninsula Resort");
        assertTheHotelIsListed(overviewOn(plan, R.string.hotels).get(), "InterContinental Danang Sun Peninsula Resort");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aHotelOfThePlanOpensForTheOneRoomOfItsTraveller() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, false);
        JsonObject stop = new JsonObject();
        stop.addProperty("item_id", 12);
        JsonObject day = new JsonObject();
        day.add("trip_days_items_attributes", new com.google.gson.JsonArray());
        day.getAsJsonArray("trip_days_items_attributes").add(stop);
        call("PUT", "/api/v1/trip_days/" + plan.getFirstPlanRoute().getTripDays().get(0).getId(), day, user.access_token);
        TripPlanOverviewActivity overview = overviewOn(plan, R.string.hotels).get();
        android.view.View row = withText(hotelsTab(overview), "InterContinental Danang Sun Peninsula Resort");
        while (row.getId() != R.id.mItemTLOverviewServerRootView) row = (android.view.View) row.getParent();
        tap(row);
        android.view.View hotel = Robolectric.buildActivity(com.taltevan.app.activity.DetailArticleActivity.class,
                org.robolectric.Shadows.shadowOf(overview).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        android.widget.TextView rooms = hotel.findViewById(R.id.mMetadataRoomsTextView);
        assertTrue(onScreen(rooms));
        assertEquals("1", rooms.getText().toString());
    }
}
