package com.taltevan.app.flights;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** A package's flight is checked before booking: held again while fresh, searched again once old. */
public class PackageFlightCheckTest extends FlightsTestCase {

    private static PackageFlightModel packageFlight(long ageMillis) {
        MetadataFlightSearch search = oneWay("HAN", "PQC");
        FlightInfoModel flight = haTiKaFares("HAN", "PQC", 100).get(0);
        flight.setRefreshAt(System.currentTimeMillis() - ageMillis);
        PackageFlightModel model = new PackageFlightModel(search);
        model.setFlightInfo(flight);
        return model;
    }

    private static FlightDetailsActivity check(PackageFlightModel model) {
        Activity overview = Robolectric.buildActivity(Activity.class).setup().get();
        FlightDetailsActivity.showDetailCheckAvailability(overview, model);
        return Robolectric.buildActivity(FlightDetailsActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
    }

    private static View offer(FlightDetailsActivity details, int id) {
        LinearLayout offers = details.findViewById(R.id.mFlightDetailsAdsView);
        return offers.getChildAt(0).findViewById(id);
    }

    @Test
    public void aFreshFareIsHeldAgainWithThePartner() {
        PackageFlightModel model = packageFlight(TimeUnit.MINUTES.toMillis(1));
        String sessionKey = model.getFlightInfo().getSessionKey();
        FlightDetailsActivity details = check(model);
        waitUntil(() -> model.getFlightInfo().getSelectTicket() != null);
        assertEquals(View.VISIBLE, offer(details, R.id.mFlightAdsBookButton).getVisibility());
        assertEquals(EFlightPartner.HATIKA, model.getFlightInfo().getFlightPartner());
        assertEquals(sessionKey, model.getFlightInfo().getSessionKey());
    }

    @Test
    public void anOldFareIsSearchedAgain() {
        PackageFlightModel model = packageFlight(TimeUnit.MINUTES.toMillis(20));
        FlightDetailsActivity details = check(model);
        waitUntil(() -> model.getFlightInfo().getFlightPartner() == EFlightPartner.GOTADI);
        assertEquals(View.VISIBLE, offer(details, R.id.mFlightAdsBookButton).getVisibility());
        // The new fare comes from the search, not from the old HaTiKa session.
        assertEquals(EFlightPartner.GOTADI, model.getFlightInfo().getFlightPartner());
        assertEquals("PQC", model.getFlightInfo().getDepartureFlights().get(0).getEndPoint());
    }

    @Test
    public void eachWayBackOfAnInternationalRoundTripStaysWithItsOwnWayOut() {
        // Sài Gòn to Bangkok and back for an adult and a child: VietJet's fare is the lower for
        // the adult alone, Vietnam Airlines' for the two of them.
        MetadataFlightSearch search = oneWay("SGN", "BKK");
        Calendar back = (Calendar) search.getDepartureTime().clone();
        back.add(Calendar.DAY_OF_MONTH, 3);
        search.setRoundTrip(true);
        search.setReturnTime(back);
        search.setChildren(1);
        FlightInfoModel old = haTiKaFares("SGN", "BKK", 110).get(0);
        old.setRefreshAt(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(20));
        PackageFlightModel model = new PackageFlightModel(search);
        model.setFlightInfo(old);
        check(model);
        waitUntil(() -> model.getFlightInfo().getFlightPartner() == EFlightPartner.GOTADI);
        FlightRoundTripOneWayModel out = model.getFlightInfo().getDepartureFlights().get(0);
        FlightRoundTripOneWayModel home = model.getFlightInfo().getReturnFlights().get(0);
        assertEquals("BKK", home.getStartPoint());
        assertEquals(out.getGroupId(), home.getGroupId());
    }
}
