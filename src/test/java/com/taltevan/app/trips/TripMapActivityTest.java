package com.taltevan.app.trips;

import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.TripMapActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A day's route on a map: a card per stop of the day. */
public class TripMapActivityTest extends TripsTestCase {

    @Test
    public void theStopsOfTheDayShowAsCards() {
        UserObjectDto user = signUpAndSignIn("Lộc");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripMapActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 0);
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, intent).setup().get();
        RecyclerView cards = activity.findViewById(R.id.mTripMapRecyclerView);
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aDayWithNoStopsShowsNoCardsOfTheDayBefore() {
        UserObjectDto user = signUpAndSignIn("Lộc");
        TripModel plan = planOf(user, false);
        PlanRouteModel route = plan.getFirstPlanRoute();
        call("POST", "/api/v1/plan_routes/" + route.getId() + "/trip_days/" + route.getTripDays().get(0).getId(),
                new JsonObject(), user.access_token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripMapActivity.class);
        intent.putExtra("BUNDLE_OBJECT", serverPlan(plan.getId(), user));
        intent.putExtra("BUNDLE_INDEX", 0);
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, intent).setup().get();
        RecyclerView cards = activity.findViewById(R.id.mTripMapRecyclerView);
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);

        ((Spinner) activity.findViewById(R.id.mTripMapSpinner)).setSelection(1);
        waitUntil(() -> cards.getAdapter().getItemCount() == 0);
    }
}
