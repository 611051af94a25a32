package com.taltevan.app.trips;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.TripMapActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** T13 a day's route on a map: a card per stop of the day. */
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
}
