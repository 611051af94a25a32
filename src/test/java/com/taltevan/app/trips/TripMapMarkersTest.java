package com.taltevan.app.trips;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.taltevan.app.R;
import com.taltevan.app.activity.TripMapActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A day's route on a map: a numbered marker per stop of the day. */
public class TripMapMarkersTest extends TripsTestCase {

    @Test
    public void theStopsOfTheDayShowAsNumberedMarkers() {
        UserObjectDto user = signUpAndSignIn("Lộc");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripMapActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 0);
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        assertEquals(trip.getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().get(0).getItem().name,
                map[0].getMarkers().get(0).getTitle());
    }
}
