package com.taltevan.app.trips;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.dialogs.GroupPlanningDialog;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.fragments.TripsFragment;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browse my trips: the coming plans of the signed-in user. */
public class MyTripsTest extends TripsTestCase {

    private static TripsFragment firstTrips(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof TripsFragment && f.getView() != null) return (TripsFragment) f;
            TripsFragment inner = f.isAdded() ? firstTrips(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theComingPlansOfTheUserAreListed() {
        UserObjectDto user = signUpAndSignIn("Duy");
        TripModel trip = planOf(user, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.fragment.app.FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        waitUntil(() -> firstTrips(main.getSupportFragmentManager()) != null);
        TripsFragment trips = firstTrips(main.getSupportFragmentManager());
        RecyclerView list = trips.getView().findViewById(R.id.trips_recycler_view);
        TripAdapter adapter = (TripAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().stream().anyMatch(t -> t.getId() == trip.getId()));
        assertTrue(adapter.getItems().stream().allMatch(t -> t.getUserId() == trip.getUserId()));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theGroupSheetClosesWhenTheScreenTurns() {
        UserObjectDto guest = signUpAndSignIn("Khách");
        UserObjectDto user = signUpAndSignIn("Duy");
        TripModel trip = planOf(user, false);
        joined(trip, user, guest);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        androidx.fragment.app.FragmentTabHost tabs = screen.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        waitUntil(() -> firstTrips(screen.get().getSupportFragmentManager()) != null);
        RecyclerView list = firstTrips(screen.get().getSupportFragmentManager()).getView().findViewById(R.id.trips_recycler_view);
        TripAdapter adapter = (TripAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().stream().anyMatch(t -> t.getId() == trip.getId()));
        ShadowLooper.idleMainLooper();
        tap(list.getChildAt(0).findViewById(R.id.mTripGroupPlanning));
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("MainActivity") instanceof GroupPlanningDialog);
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("MainActivity"));
    }
}
