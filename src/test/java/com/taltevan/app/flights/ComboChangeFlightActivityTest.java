package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.combo.ComboChangeFlightActivity;
import com.taltevan.app.adapter.combo.ComboChangeFlightAdapter;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** Another flight for a combo, searched with the partner and handed back with its search. */
public class ComboChangeFlightActivityTest extends FlightsTestCase {

    @Test
    public void searchesRoundTripsAndHandsBackThePickedOne() {
        MetadataFlightSearch search = new MetadataFlightSearch();
        search.setOriginCode("HAN");
        search.setDestinationCode("DAD");
        Calendar out = Calendar.getInstance();
        out.add(Calendar.DAY_OF_MONTH, 10);
        Calendar back = (Calendar) out.clone();
        back.add(Calendar.DAY_OF_MONTH, 3);
        search.setDepartureTime(out);
        search.setReturnTime(back);
        search.setAdults(2);

        Activity combo = Robolectric.buildActivity(Activity.class).setup().get();
        ComboChangeFlightActivity.openForResult(combo, null, search);
        ShadowActivity.IntentForResult started = shadowOf(combo).getNextStartedActivityForResult();
        assertEquals(ComboChangeFlightActivity.RC_RESULT_SELECTED_FLIGHT, started.requestCode);
        ComboChangeFlightActivity activity = Robolectric.buildActivity(ComboChangeFlightActivity.class, started.intent).setup().get();

        activity.findViewById(R.id.mItemFlightSearchButton).performClick();
        RecyclerView list = activity.findViewById(R.id.mFlightRecyclerView);
        ComboChangeFlightAdapter adapter = (ComboChangeFlightAdapter) list.getAdapter();
        // Hà Nội - Đà Nẵng: two flights each way, so four round trips.
        waitUntil(() -> adapter.getItems().size() == 4);
        for (FlightInfoModel fare : adapter.getItems()) {
            assertEquals(EFlightPartner.HATIKA, fare.getFlightPartner());
            assertEquals("DAD", fare.getReturnFlights().get(0).getStartPoint());
        }

        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemFlightBookBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        FlightInfoModel picked = (FlightInfoModel) result.getSerializableExtra("BUNDLE_OBJECT");
        assertFalse(picked.getSessionKey().isEmpty());
        assertEquals("DAD", ((MetadataFlightSearch) result.getSerializableExtra("BUNDLE_OBJECT_2nd")).getDestinationCode());
    }
}
