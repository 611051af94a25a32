package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanBookingsActivity;
import com.taltevan.app.fragments.tripPlanner.ComboBookingFragment;
import com.taltevan.app.fragments.tripPlanner.PlanBookingFlightsFragment;
import com.taltevan.app.models.TripModel;

import java.util.List;

/**
 * The bookings step of a plan: hotels, tours, a hotel and flight combo and flights for the trip,
 * and in creation mode the "next step" button on to CreationFinalTripPlanActivity. Hotel picks
 * made here go into the plan itself.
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

    @Override
    protected void addTabs(List<Fragment> fragments, TripModel trip) {
        fragments.add(ComboBookingFragment.newInstance(trip, false));
        fragments.add(PlanBookingFlightsFragment.newInstance(trip));
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.hotels), getString(R.string.tours), getString(R.string.combo), getString(R.string.flights)};
    }
}
