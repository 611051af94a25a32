package com.taltevan.app.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.DatePickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.adapter.combo.ComboChangeFlightAdapter;
import com.taltevan.app.adapter.flights.AirportAdapter;
import com.taltevan.app.customviews.flight.BoxFlightInput;
import com.taltevan.app.customviews.flight.FlightFilterTimeView;
import com.taltevan.app.dialogs.ChooseAirportDialog;
import com.taltevan.app.dialogs.ChoosePassengerCountDialog;
import com.taltevan.app.dialogs.FlightFilterDialog;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EDirection;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.presenter.metaSearch.flight.GoTaDiMakeApi;
import com.taltevan.app.widget.BoxSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The GoTaDi fares between two airports, picked or narrowed to some airlines. */
public class ChangeFlightActivityTest extends FlightsTestCase {

    @Test
    public void searchesTheFaresAndOpensThePickedOne() {
        ChangeFlightActivity activity = openSearch(oneWay("HAN", "SGN"));

        activity.findViewById(R.id.mItemFlightSearchButton).performClick();
        RecyclerView list = activity.findViewById(R.id.mFlightRecyclerView);
        ComboChangeFlightAdapter adapter = (ComboChangeFlightAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 3);
        double previous = 0;
        for (FlightInfoModel fare : adapter.getItems()) {
            assertEquals(EFlightPartner.GOTADI, fare.getFlightPartner());
            assertEquals("HAN", fare.getDepartureFlights().get(0).getStartPoint());
            assertEquals("SGN", fare.getDepartureFlights().get(0).getEndPoint());
            assertTrue("cheapest first", fare.getTotalPrice() >= previous);
            previous = fare.getTotalPrice();
        }

        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        forgetStarted(shadowOf(activity));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightDetailsActivity.class.getName(), details.getComponent().getClassName());
        FlightInfoModel picked = (FlightInfoModel) details.getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(adapter.getItems().get(0).getDepartureFlights().get(0).getFlightNumber(),
                picked.getDepartureFlights().get(0).getFlightNumber());
    }

    @Test
    public void theAirlineFilterKeepsOnlyThoseAirlines() {
        List<List<FlightInfoModel>> pages = new ArrayList<>();
        GoTaDiMakeApi api = new GoTaDiMakeApi(RuntimeEnvironment.getApplication(), new GoTaDiMakeApi.Callback() {
            @Override
            public void onGoTaDiCompleted(List<FlightInfoModel> flightInfo, Page page) {
                pages.add(new ArrayList<>(flightInfo));
            }

            @Override
            public void onGoTaDiFailed(CommonErrorModel errorModel) {
                throw new AssertionError(errorModel.getMessage());
            }
        });
        api.getFlightInfo(oneWay("SGN", "DAD"), ECabinClass.ECONOMY, 15, 0);
        waitUntil(() -> pages.size() == 1);
        assertEquals(2, pages.get(0).size());

        JsonObject filter = new JsonObject();
        JsonArray airlines = new JsonArray();
        airlines.add("VJ");
        filter.add("airlineOptions", airlines);
        api.filterAvailability(100, api.getSearchKeys().get(EDirection.DEPARTURE.name()), filter, 15, 0, true);
        waitUntil(() -> pages.size() == 2);
        assertEquals(1, pages.get(1).size());
        assertEquals("VJ", pages.get(1).get(0).getDepartureFlights().get(0).getAirlineCode());
    }

    @Test
    public void anInternationalWayBackThatCannotBeFetchedEndsTheSearchWithAnError() {
        List<List<FlightInfoModel>> ended = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GoTaDiMakeApi api = new GoTaDiMakeApi(screen, new GoTaDiMakeApi.Callback() {
            @Override
            public void onGoTaDiCompleted(List<FlightInfoModel> flightInfo, Page page) {
                ended.add(flightInfo);
            }

            @Override
            public void onGoTaDiFailed(CommonErrorModel errorModel) {
                throw new AssertionError(errorModel.getMessage());
            }
        });
        FlightRoundTripOneWayModel wayOut = new FlightRoundTripOneWayModel();
        wayOut.setFlightId("search-1");
        wayOut.setGroupId("group-1");
        withServerAt(noServer(), () -> {
            api.goTaDiGroupItinerary(100, wayOut);
            waitUntil(() -> !ended.isEmpty());
        });
        assertNull(ended.get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRoundTripPicksTheWayBackOfTheSameAirline() {
        MetadataFlightSearch search = oneWay("HAN", "SGN");
        search.setRoundTrip(true);
        Calendar back = (Calendar) search.getDepartureTime().clone();
        back.add(Calendar.DAY_OF_MONTH, 4);
        search.setReturnTime(back);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeFlightActivity.openMetaSearchFlow(home, search);
        ChangeFlightActivity out = Robolectric.buildActivity(ChangeFlightActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        out.findViewById(R.id.mItemFlightSearchButton).performClick();
        RecyclerView outList = out.findViewById(R.id.mFlightRecyclerView);
        ComboChangeFlightAdapter outAdapter = (ComboChangeFlightAdapter) outList.getAdapter();
        waitUntil(() -> outAdapter.getItems().size() == 3);
        FlightInfoModel wayOut = outAdapter.getItems().get(0);

        outList.measure(0, 0);
        outList.layout(0, 0, 1080, 6000);
        forgetStarted(shadowOf(out));
        outList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemFlightBookBtn).performClick();
        Intent returnIntent = shadowOf(out).getNextStartedActivityForResult().intent;
        assertTrue(returnIntent.getBooleanExtra("BUNDLE_BOOLEAN", false));
        ChangeFlightActivity wayBack = Robolectric.buildActivity(ChangeFlightActivity.class, returnIntent).setup().get();
        RecyclerView backList = wayBack.findViewById(R.id.mFlightRecyclerView);
        ComboChangeFlightAdapter backAdapter = (ComboChangeFlightAdapter) backList.getAdapter();
        waitUntil(() -> !backAdapter.getItems().isEmpty());
        String airline = wayOut.getDepartureFlights().get(0).getAirlineCode();
        for (FlightInfoModel fare : backAdapter.getItems()) {
            assertEquals("SGN", fare.getReturnFlights().get(0).getStartPoint());
            assertEquals(airline, fare.getReturnFlights().get(0).getAirlineCode());
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void sixAdultsAreKeptAfterTryingASeventh() {
        ChangeFlightActivity activity = openSearch(oneWay("HAN", "SGN"));
        BoxFlightInput pax = activity.findViewById(R.id.mItemFlightInputPaxCount);
        tap(pax);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity") instanceof ChoosePassengerCountDialog);
        ShadowLooper.idleMainLooper();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity").getView();
        ViewGroup adults = sheet.findViewById(R.id.mPaxCountAdultPlusSubView);
        // 1 + 6 taps: the seventh adult is over the cap of six and is taken back
        for (int i = 0; i < 6; i++) tap(adults.getChildAt(2));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.mPaxCountAlertView).getVisibility());
        tap(sheet.findViewById(R.id.mPaxCountApplyBtn));
        assertEquals(600, pax.getPaxCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void thePassengerSheetClosesWhenTheScreenTurnsAndOpensAgain() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeFlightActivity.openMetaSearchFlow(home, oneWay("HAN", "SGN"));
        ActivityController<ChangeFlightActivity> screen = Robolectric.buildActivity(ChangeFlightActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        tap(screen.get().findViewById(R.id.mItemFlightInputPaxCount));
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity") != null);
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity"));

        BoxFlightInput pax = screen.get().findViewById(R.id.mItemFlightInputPaxCount);
        tap(pax);
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity") instanceof ChoosePassengerCountDialog);
        ShadowLooper.idleMainLooper();
        View sheet = screen.get().getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity").getView();
        tap(((ViewGroup) sheet.findViewById(R.id.mPaxCountAdultPlusSubView)).getChildAt(2));
        tap(sheet.findViewById(R.id.mPaxCountApplyBtn));
        assertEquals(200, pax.getPaxCount());
    }

    @Test
    public void theBoxesOpenTheirPickersAndTheFilterNarrowsByTime() {
        ChangeFlightActivity activity = openSearch(oneWay("HAN", "SGN"));
        forgetStarted(shadowOf(activity));
        activity.findViewById(R.id.mItemFlightInputDateTime).performClick();
        assertEquals(DatePickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.mItemFlightInputPaxCount).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ChangeFlightActivity") instanceof ChoosePassengerCountDialog);

        // Typing a city finds its airport on the server.
        activity.findViewById(R.id.mItemFlightInputReturnPoint).performClick();
        Dialog airports = ShadowDialog.getLatestDialog();
        assertTrue(airports instanceof ChooseAirportDialog);
        ((BoxSearchView) airports.findViewById(R.id.mChooseAirportSearchView)).getEdtSearch().setText("Hue");
        AirportAdapter found = (AirportAdapter) ((RecyclerView) airports.findViewById(R.id.mChooseAirportRecyclerView)).getAdapter();
        waitUntil(() -> found.getItems() != null && found.getItems().size() == 1 && "HUI".equals(found.getItems().get(0).getAirportCode()));
        airports.dismiss();

        // Flights leaving after noon: of the three, only the evening one.
        activity.findViewById(R.id.mItemFlightSearchButton).performClick();
        ComboChangeFlightAdapter adapter = (ComboChangeFlightAdapter) ((RecyclerView) activity.findViewById(R.id.mFlightRecyclerView)).getAdapter();
        waitUntil(() -> adapter.getItems().size() == 3);
        activity.findViewById(R.id.mItemFlightFilterButton).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter instanceof FlightFilterDialog);
        ((FlightFilterTimeView) filter.findViewById(R.id.mDialogFlightFilterDepartureTimeFilter)).setRangTime(new int[]{12, 24});
        ShadowLooper.idleMainLooper();
        filter.findViewById(R.id.mChooseAirlineSearchButton).performClick();
        waitUntil(() -> adapter.getItems().size() == 1);
        assertEquals("QH", adapter.getItems().get(0).getDepartureFlights().get(0).getAirlineCode());
    }
}
