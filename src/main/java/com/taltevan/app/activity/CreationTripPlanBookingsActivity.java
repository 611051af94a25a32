package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.taltevan.app.activity.tripPlanner.TripPlanBookingsActivity;
import com.taltevan.app.models.TripModel;

/**
 * The bookings step of a plan: hotels and tours for the trip, and in creation mode the "next step"
 * button on to CreationFinalTripPlanActivity. Hotel picks made here go into the plan itself.
 */
public class CreationTripPlanBookingsActivity extends TripPlanBookingsActivity {

    public static void open(Activity activity, TripModel value) {
        Intent intent = new Intent(activity, CreationTripPlanBookingsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", value);
        activity.startActivity(intent);
    }

    public static void open(Activity activity, TripModel value, boolean isCreation) {
        Intent intent = new Intent(activity, CreationTripPlanBookingsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", value);
        intent.putExtra("BUNDLE_BOOLEAN", isCreation);
        activity.startActivity(intent);
    }
}
