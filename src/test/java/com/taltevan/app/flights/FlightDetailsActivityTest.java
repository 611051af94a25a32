package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.BookNowFlightActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A fare's legs, its conditions once the ticket is held, and the partner offer that books it. */
public class FlightDetailsActivityTest extends FlightsTestCase {

    @Test
    public void holdsTheFareShowsItsConditionsAndBooksIt() {
        FlightInfoModel flight = haTiKaFares("HAN", "SGN", 200).get(0);
        flight.getFlightAdsList().put(EFlightPartner.HATIKA.getType(), flight.getAdsLowestPrice());
        MetadataFlightSearch search = new MetadataFlightSearch();
        search.setOriginCode("HAN");
        search.setDestinationCode("SGN");

        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        FlightDetailsActivity.open(results, flight, search);
        Intent intent = shadowOf(results).getNextStartedActivity();
        FlightDetailsActivity details = Robolectric.buildActivity(FlightDetailsActivity.class, intent).setup().get();

        // The held ticket comes back with the fare conditions and the bags on sale for that leg
        // (none, 15 kg, 20 kg).
        waitUntil(() -> shadowOf(details).getResultIntent() != null);
        FlightInfoModel held = (FlightInfoModel) shadowOf(details).getResultIntent().getSerializableExtra("BUNDLE_OBJECT");
        assertNotNull(held.getSelectTicket());
        assertEquals(1, held.getSelectTicket().getConditions().size());
        assertEquals(3, held.getSelectTicket().getBags().size());

        LinearLayout offers = details.findViewById(R.id.mFlightDetailsAdsView);
        assertEquals(1, offers.getChildCount());
        forgetStarted(shadowOf(details));
        offers.getChildAt(0).findViewById(R.id.mFlightAdsBookButton).performClick();
        Intent book = shadowOf(details).getNextStartedActivity();
        assertEquals(BookNowFlightActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(EFlightPartner.HATIKA, book.getSerializableExtra("BUNDLE_OBJECT_3rd"));
        assertEquals("SGN", ((MetadataFlightSearch) book.getSerializableExtra("BUNDLE_OBJECT_2nd")).getDestinationCode());
    }
}
