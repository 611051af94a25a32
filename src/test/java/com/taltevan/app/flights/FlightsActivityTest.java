package com.taltevan.app.flights;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.adapter.flights.FlightAdapter;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.hatikaflight.HaTiKaFlightInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The fares of both partners for one search, merged flight by flight. */
public class FlightsActivityTest extends FlightsTestCase {

    @Test
    public void mergesTheOffersOfBothPartnersPerFlight() {
        MetadataFlightSearch search = oneWay("SGN", "DAD");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", "DAD");
        intent.putExtra("BUNDLE_OBJECT_2nd", search);
        FlightsActivity activity = Robolectric.buildActivity(FlightsActivity.class, intent).setup().get();

        activity.findViewById(R.id.mItemFlightSearchButton).performClick();
        RecyclerView list = activity.findViewById(R.id.mFlightRecyclerView);
        FlightAdapter adapter = (FlightAdapter) list.getAdapter();
        // Two flights a day from Hồ Chí Minh to Đà Nẵng, each sold by AloTrip and by HaTiKa.
        waitUntil(() -> adapter.getItems().size() == 2
                && adapter.getItems().get(0).getFlightAdsList().size() == 2
                && adapter.getItems().get(1).getFlightAdsList().size() == 2);
        for (FlightInfoModel flight : adapter.getItems()) {
            assertTrue(flight.getFlightAdsList().containsKey(EFlightPartner.ALOTRIP.getType()));
            assertTrue(flight.getFlightAdsList().containsKey(EFlightPartner.HATIKA.getType()));
            assertEquals("DAD", flight.getDepartureFlights().get(0).getEndPoint());
        }
    }

    @Test
    public void aHaTiKaAnswerThatCannotBeMergedReachesTheSearchAsAFailure() {
        // A one-way entry without its depart ticket.
        HaTiKaFlightInfo answer = new Gson().fromJson("{\"data\":[{\"TypeID\":0}]}", HaTiKaFlightInfo.class);
        List<CommonErrorModel> failures = new ArrayList<>();
        answer.mergeData(100, "VND", "session", new IApiCallback<List<FlightInfoModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(List<FlightInfoModel> result) {
                throw new AssertionError("merged " + result);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                failures.add(error);
            }
        });
        waitUntil(() -> !failures.isEmpty());
    }
}
