package com.taltevan.app.trips;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;

import org.junit.After;

/**
 * Trip planner tests reach the server stand-in directly only to set up an account or a plan, or
 * to read state back; the screens under test make their own calls.
 */
public abstract class TripsTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /** Runs what the screens posted for later on the main thread (their delayed loads). */
    protected static void passTime(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets the time pass and draws the screen, as its frames do, so what was scrolled to comes into place. */
    protected static void drawAfter(long millis, android.view.View root) {
        passTime(millis);
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Scrolled down, a plan's overview shows its second member, Group planning and Chat. */
    protected static void assertTheGroupShows(TripPlanOverviewActivity overview) {
        // The overview tab, and with it the member list, is built once the plan has loaded.
        waitUntil(() -> overview.findViewById(R.id.mTripPlanOverviewListMember) != null);
        RecyclerView members = overview.findViewById(R.id.mTripPlanOverviewListMember);
        waitUntil(() -> members.getChildCount() == 2);
        ((NestedScrollView) overview.findViewById(R.id.mTripPlanOverviewNestedScrollView)).fullScroll(View.FOCUS_DOWN);
        drawAfter(500, overview.getWindow().getDecorView());
        assertTrue(onScreen(members.getChildAt(1)) && onScreen(overview.findViewById(R.id.mTripPlanOverviewGroupPlanning))
                && onScreen(overview.findViewById(R.id.mTripPlanOverviewMessage)));
    }

    /** Lets calls that may have been started come back (half a second). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected static PlaceDataDto item(int id) {
        return new Gson().fromJson(call("GET", "/api/v1/items/" + id, null, null).get("object"), PlaceDataDto.class);
    }

    protected static PlaceDataDto place(int id) {
        return new Gson().fromJson(call("GET", "/api/v1/places/" + id, null, null).get("object"), PlaceDataDto.class);
    }

    /** A plan of the user, Hà Nội to Đà Nẵng for three days from next month, its days filled. */
    protected static TripModel planOf(UserObjectDto user, boolean fill) {
        JsonObject route = new JsonObject();
        route.addProperty("source_id", 1);
        route.addProperty("destination_id", 3);
        long start = System.currentTimeMillis() + 30L * 86400000L;
        route.addProperty("start_at", iso(start));
        route.addProperty("end_at", iso(start + 2L * 86400000L));
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = new JsonObject();
        body.addProperty("name", "Đà Nẵng 3 ngày");
        body.addProperty("plan_type", "automatic");
        body.add("plan_routes_attributes", routes);
        JsonObject plan = call("POST", "/api/v1/plans/create", body, user.access_token).getAsJsonObject("object");
        if (fill) {
            JsonObject r = plan.getAsJsonArray("plan_routes").get(0).getAsJsonObject();
            for (JsonElement day : r.getAsJsonArray("trip_days")) {
                call("POST", "/api/v1/plan_routes/" + r.get("id").getAsInt() + "/trip_days/"
                        + day.getAsJsonObject().get("id").getAsInt(), new JsonObject(), user.access_token);
            }
        }
        return serverPlan(plan.get("id").getAsInt(), user);
    }

    /** The guest invited to the owner's plan and joined; returns the guest's plans_guests id. */
    protected static int joined(TripModel trip, UserObjectDto owner, UserObjectDto guest) {
        JsonObject invite = new JsonObject();
        invite.addProperty("email", guest.email);
        int guestId = call("POST", "/api/v1/plans/" + trip.getId() + "/invite", invite, owner.access_token)
                .getAsJsonObject("object").get("id").getAsInt();
        call("PUT", "/api/v1/plans_guests/" + guestId + "/accept", null, guest.access_token);
        return guestId;
    }

    /** The first view under root that reads the text. */
    protected static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts that show in a row. */
    protected static String shownTexts(android.view.View view) {
        if (view instanceof android.widget.TextView) return onScreen(view) ? ((android.widget.TextView) view).getText() + "|" : "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.append(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    protected static TripModel serverPlan(int id, UserObjectDto user) {
        JsonObject answer = call("GET", "/api/v1/plans/" + id, null, user == null ? null : user.access_token);
        return answer.has("object") ? new Gson().fromJson(answer.get("object"), TripModel.class) : null;
    }

    private static String iso(long millis) {
        return java.time.Instant.ofEpochMilli(millis).toString();
    }
}
