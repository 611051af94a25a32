package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.ChooseFlightActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.adapter.flights.FlightAdapter;
import com.taltevan.app.models.FlightInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** The flight option of a trip's transport: one-way flights of one day, picked through the details. */
public class ChooseFlightActivityTest extends AppTestCase {

    private static ChooseFlightActivity open(String from, String to) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseFlightActivity.class);
        intent.putExtra("BUNDLE_OBJECT", from);
        intent.putExtra("BUNDLE_OBJECT_2nd", to);
        intent.putExtra("BUNDLE_OBJECT_3rd", day);
        return Robolectric.buildActivity(ChooseFlightActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheDaysFlightsAndHandsBackThePickedOne() {
        ChooseFlightActivity activity = open("HAN", "SGN");
        RecyclerView list = activity.findViewById(R.id.mChooseFlightRecyclerView);
        FlightAdapter adapter = (FlightAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 3);
        for (FlightInfoModel flight : adapter.getItems()) {
            assertEquals("HAN", flight.getDepartureFlights().get(0).getStartPoint());
            assertEquals("SGN", flight.getDepartureFlights().get(0).getEndPoint());
            assertTrue(flight.getReturnFlights().isEmpty());
        }

        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult details = shadow.getNextStartedActivityForResult();
        assertEquals(FlightDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(FlightDetailsActivity.RC_ADD_TO_PLAN, details.requestCode);
        assertTrue(details.intent.getBooleanExtra("BUNDLE_ADD_TO_PLAN", false));
        FlightInfoModel tapped = (FlightInfoModel) details.intent.getSerializableExtra("BUNDLE_OBJECT");
        String number = adapter.getItems().get(1).getDepartureFlights().get(0).getFlightNumber();
        assertEquals(number, tapped.getDepartureFlights().get(0).getFlightNumber());

        shadow.receiveResult(details.intent, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_OBJECT", tapped));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        FlightInfoModel picked = (FlightInfoModel) shadow.getResultIntent().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(number, picked.getDepartureFlights().get(0).getFlightNumber());
    }
}
