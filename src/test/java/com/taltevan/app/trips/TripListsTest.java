package com.taltevan.app.trips;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.SeeAllTripsActivity;
import com.taltevan.app.activity.TripPlanTutorialActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.CollectionItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** All trips of a collection or recently viewed, plan suggestions of a place, and the planner tutorial. */
public class TripListsTest extends TripsTestCase {

    @Test
    public void theTripsOfACollectionAreListedInItsOrder() {
        CollectionItemModel collection = new CollectionItemModel();
        collection.setId(54);
        collection.setName("Lịch trình gợi ý");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllTripsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", collection);
        intent.putExtra("BUNDLE_TITLE", "Lịch trình gợi ý");
        SeeAllTripsActivity activity = Robolectric.buildActivity(SeeAllTripsActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        com.taltevan.app.adapter.TripAdapter adapter = (com.taltevan.app.adapter.TripAdapter) list.getAdapter();
        assertEquals(21, adapter.getItem(0).getId());
        assertEquals(23, adapter.getItem(2).getId());
    }

    @Test
    public void aPlanOpenedShowsUnderRecentlyViewed() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel plan = planOf(user, false);
        // as the app does at start for a signed-in user
        com.taltevan.app.common.THTracking.getInstance().init(RuntimeEnvironment.getApplication());
        waitUntil(() -> com.github.galvolia.ahoy.AhoySingleton.visit() != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TripPlanOverviewActivity.class);
        open.putExtra("BUNDLE_OBJECT", plan);
        Robolectric.buildActivity(TripPlanOverviewActivity.class, open).setup();
        waitUntil(() -> call("GET", "/api/v1/users/ahoy/events?names[]=view_content&trackable_types[]=Plan", null,
                user.access_token).getAsJsonArray("data").size() == 1);

        CollectionItemModel recent = new CollectionItemModel();
        recent.setName(RuntimeEnvironment.getApplication().getString(R.string.recently_viewed_trip_plans));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllTripsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", recent);
        intent.putExtra("BUNDLE_TITLE", recent.getName());
        SeeAllTripsActivity activity = Robolectric.buildActivity(SeeAllTripsActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(plan.getId(), ((com.taltevan.app.adapter.TripAdapter) list.getAdapter()).getItem(0).getId());
    }

    @Test
    public void thePlanSuggestionsOfAPlaceLeaveOutOtherUsersPrivatePlans() {
        // a plan to Hội An that its owner keeps private
        UserObjectDto owner = signUpAndSignIn("Hà");
        com.google.gson.JsonObject route = new com.google.gson.JsonObject();
        route.addProperty("source_id", 1);
        route.addProperty("destination_id", 4);
        route.addProperty("start_at", java.time.Instant.now().plus(java.time.Duration.ofDays(30)).toString());
        route.addProperty("end_at", java.time.Instant.now().plus(java.time.Duration.ofDays(31)).toString());
        com.google.gson.JsonArray routes = new com.google.gson.JsonArray();
        routes.add(route);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.add("plan_routes_attributes", routes);
        call("POST", "/api/v1/plans/create", body, owner.access_token);

        signUpAndSignIn("Tú");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllPlanSuggestionActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place(4));
        SeeAllPlanSuggestionActivity activity = Robolectric.buildActivity(SeeAllPlanSuggestionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 1);
        settle();
        // only the published plan 22 goes there
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theTutorialPagesThroughItsSteps() {
        TripPlanTutorialActivity activity = Robolectric.buildActivity(TripPlanTutorialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripPlanTutorialActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.mTutorialViewPager);
        int steps = activity.getResources().getStringArray(R.array.trip_plan_tutorial_title).length;
        assertTrue(steps > 0);
        assertEquals(steps, pager.getAdapter().getCount());
    }
}
