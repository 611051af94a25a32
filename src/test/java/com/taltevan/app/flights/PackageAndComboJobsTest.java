package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertFalse;import static org.junit.Assert.assertNotEquals;import static org.junit.Assert.assertTrue;import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.activity.tripPlanner.travelExpert.TEFlightsIncludeInPackageActivity;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.fragments.tripPlanner.overview.PlanFlightFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.jobqueue.ComboJobManager;
import com.taltevan.app.jobqueue.PackageUpdateJob;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.FirebaseConfigUtil;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The background jobs that prepare a trip's combo and keep its package on the server, whose flight the overview shows and its check reads as picked, also once changed on the package's flights screen. */
public class PackageAndComboJobsTest extends FlightsTestCase {

    private final List<PackageResponse> updated = new ArrayList<>();
    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void signOut() {
        Common.logout(null);
        TimeZone.setDefault(phoneZone);
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.PackageUpdated event) {
        updated.add(event.getResult());
    }

    private static void signIn(String login, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("login", login);
        body.addProperty("password", password);
        signedIn(call("POST", "/api/v1/users/sign_in", body, null));
    }

    private static PackageResponse packageOnServer(int planId) {
        List<PackageResponse> found = new ArrayList<>();
        ApiWrapper.getPackageInPlan(RuntimeEnvironment.getApplication(), planId, null, new IApiCallback<PackageResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(PackageResponse result) {
                found.add(result);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitUntil(() -> !found.isEmpty());
        return found.get(0);
    }

    /** The Travel-Expert's package for sale to Đà Lạt, given a flight there by the job, as its owner. */
    private PackageModel packageWithFlightOfTheExpert() {
        signIn("lan.nguyen@travelapp.example", "expert123");
        PackageModel pkg = packageForSale();
        FlightInfoModel flight = haTiKaFares("SGN", "DLI", 200).get(0);
        pkg.getFlight().getMetadataSearch().setOriginCode("SGN");
        pkg.getFlight().getMetadataSearch().setDestinationCode("DLI");
        pkg.getFlight().setFlightInfo(flight);
        THEvents.getEventBus().register(this);
        try {
            PackageUpdateJob.start(pkg);
            waitUntil(() -> !updated.isEmpty());
        } finally {
            THEvents.getEventBus().unregister(this);
        }
        return pkg;
    }

    /** Three seconds of the screen's frames, in which what it posted runs and its lists lay out. */
    private static void drawFrames(Activity screen) {
        for (int frame = 0; frame < 3; frame++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screen.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** The overview's Flight tab, tapped and shown. */
    private static RecyclerView showFlightTab(TripPlanOverviewActivity overview) {
        tap(((ViewGroup) ((ViewGroup) overview.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3));
        drawFrames(overview);
        for (Fragment fragment : overview.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlanFlightFragment) return fragment.getView().findViewById(R.id.mPlanOverviewFragmentRecyclerView);
        }
        return null;
    }

    private static Date leg(FlightInfoModel flight) {
        return flight.getDepartureFlights().get(0).getStartDate();
    }

    /** The package's plan overview as the app opens it, scrolled to what its package includes. */
    private static ActivityController<TripPlanOverviewActivity> overviewOf(PackageModel pkg) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TripPlanOverviewActivity.open(home, pkg.getTripModel());
        ActivityController<TripPlanOverviewActivity> controller = Robolectric.buildActivity(TripPlanOverviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible();
        TripPlanOverviewActivity overview = controller.get();
        waitUntil(() -> overview.getPackageModel() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View services = (View) overview.findViewById(R.id.mTripPlanOverviewServiceInclude).getParent();
        ((NestedScrollView) overview.findViewById(R.id.mTripPlanOverviewNestedScrollView)).scrollTo(0, services.getTop());
        drawFrames(overview);
        forgetStarted(shadowOf(overview));
        return controller;
    }

    /** The package's overview as the demo user, not its owner, opens it. */
    private static ActivityController<TripPlanOverviewActivity> guestsOverviewOf(PackageModel pkg) {
        Common.logout(null);
        signIn("demo@travelapp.example", "travel123");
        return overviewOf(pkg);
    }

    /** The package's flights screen that the overview just opened, handed its intent as the system does, so its package is a copy of the overview's. */
    private static TEFlightsIncludeInPackageActivity flightsScreen(Intent opened) {
        TEFlightsIncludeInPackageActivity flights = Robolectric.buildActivity(TEFlightsIncludeInPackageActivity.class,
                handedOn(opened)).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return flights;
    }

    /** Back from the flights screen, the overview gets what the screen hands back. */
    private static void backOnTheOverview(ActivityController<TripPlanOverviewActivity> controller, Intent opened, Activity flights) {
        flights.onBackPressed();
        controller.pause();
        shadowOf(controller.get()).receiveResult(opened, shadowOf(flights).getResultCode(), shadowOf(flights).getResultIntent());
        controller.resume();
        drawFrames(controller.get());
    }

    /** On the package's flights screen just opened by the overview, Change takes the flight its search finds first; back on the overview. */
    private static FlightInfoModel changeTheFlight(ActivityController<TripPlanOverviewActivity> controller) {
        Intent opened = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        TEFlightsIncludeInPackageActivity flights = flightsScreen(opened);
        tap(flights.findViewById(R.id.mItemHeaderMetaDataChange));
        Intent change = shadowOf(flights).getNextStartedActivityForResult().intent;
        ChangeFlightActivity search = Robolectric.buildActivity(ChangeFlightActivity.class, change).setup().get();
        takeFirstFares(search);
        shadowOf(flights).receiveResult(change, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        backOnTheOverview(controller, opened, flights);
        return (FlightInfoModel) shadowOf(search).getResultIntent().getSerializableExtra("BUNDLE_OBJECT");
    }

    @Test
    public void aGuestsChangedFlightIsTheOverviewsPackage() {
        PackageModel pkg = packageWithFlightOfTheExpert();
        Date old = leg(pkg.getFlight().getFlightInfo());
        ActivityController<TripPlanOverviewActivity> controller = guestsOverviewOf(pkg);
        TripPlanOverviewActivity overview = controller.get();
        // What's included: hotel, tours and activities, then the flight, which opens its screen.
        RecyclerView services = overview.findViewById(R.id.mTripPlanOverviewServiceInclude);
        tap(services.getChildAt(2));
        // Searched on the plan's first day, the flight picked is another day's.
        Date picked = leg(changeTheFlight(controller));
        assertNotEquals(old, picked);

        // The services' flight row and the package's details hold it.
        forgetStarted(shadowOf(overview));
        tap(services.getChildAt(2));
        assertEquals(picked, leg((FlightInfoModel) shadowOf(overview).getNextStartedActivityForResult().intent.getSerializableExtra("BUNDLE_OBJECT")));
        controller.pause().resume();
        forgetStarted(shadowOf(overview));
        tap(overview.findViewById(R.id.mTripPlanOverviewServiceIncludeViewDetail));
        PackageModel detail = (PackageModel) shadowOf(overview).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(picked, leg(detail.getFlight().getFlightInfo()));
    }

    @Test
    public void aFlightUntickedStaysSoWhenItsScreenIsLeftWithoutAChange() {
        PackageModel pkg = packageWithFlightOfTheExpert();
        ActivityController<TripPlanOverviewActivity> controller = guestsOverviewOf(pkg);
        TripPlanOverviewActivity overview = controller.get();
        RecyclerView services = overview.findViewById(R.id.mTripPlanOverviewServiceInclude);
        tap(services.getChildAt(2));
        Intent opened = shadowOf(overview).getNextStartedActivityForResult().intent;
        TEFlightsIncludeInPackageActivity flights = flightsScreen(opened);
        tap(flights.findViewById(R.id.mItemPackageCheckBox));
        backOnTheOverview(controller, opened, flights);
        // Opened again once its details have loaded, and left as it is.
        tap(services.getChildAt(2));
        opened = shadowOf(overview).getNextStartedActivityForResult().intent;
        backOnTheOverview(controller, opened, flightsScreen(opened));
        assertTrue(onScreen(services.getChildAt(2).findViewById(R.id.mServiceFlightAddIntoPackageHint)));
        assertFalse(((CompoundButton) services.getChildAt(2).findViewById(R.id.mServiceFlightAddIntoCheckBox)).isChecked());
    }

    @Test
    public void theOwnersChangedFlightIsSentAndShowsInTheFlightTab() {
        PackageModel pkg = packageWithFlightOfTheExpert();
        ActivityController<TripPlanOverviewActivity> controller = overviewOf(pkg);
        TripPlanOverviewActivity overview = controller.get();
        // The owner's services open the booking, so the package's flights screen is opened as a guest's row opens it.
        PackageResponse loaded = overview.getPackageResponse();
        TEFlightsIncludeInPackageActivity.open(overview, overview.getPackageModel());
        Date picked = leg(changeTheFlight(controller));
        // The job sends the package, and the server's package comes back to the overview.
        waitUntil(() -> overview.getPackageResponse() != loaded);
        PackagesAdvertisement sent = null;
        for (PackagesAdvertisement ad : packageOnServer(pkg.getTripModel().getId()).getPackagesAdvertisements()) {
            if (ad.getServiceType() == EServiceType.Flight) sent = ad;
        }
        assertEquals(picked, leg(FlightInfoModel.newInstance(sent)));

        // The Flight tab's flight is the one sent.
        RecyclerView flightTab = showFlightTab(overview);
        forgetStarted(shadowOf(overview));
        tap(flightTab.getChildAt(0).findViewById(R.id.mItemTLOverviewServerButtonDeal));
        PackageFlightModel shown = (PackageFlightModel) shadowOf(overview).getNextStartedActivity().getSerializableExtra("BUNDLE_OBJECT_5th");
        assertEquals(picked, leg(shown.getFlightInfo()));
    }

    @Test
    public void aFlightAloneIsTotalledWithoutTheComboDiscount() {
        waitUntil(() -> UserSettings.INSTANCE.getFireBaseConfig().has(FirebaseConfigUtil.COMBO_FLIGHT_NATIVE_INLAND_SALE_OFF));
        JsonObject config = UserSettings.INSTANCE.getFireBaseConfig();
        JsonObject discounted = config.deepCopy();
        discounted.addProperty(FirebaseConfigUtil.COMBO_FLIGHT_NATIVE_INLAND_SALE_OFF, "100000");
        UserSettings.INSTANCE.setFireBaseConfig(discounted);
        try {
            // A flight with the tours but no hotel is no combo: the total is what its services cost.
            PackageResponse onServer = packageOnServer(packageWithFlightOfTheExpert().getTripModel().getId());
            float services = 0;
            for (PackagesAdvertisement ad : onServer.getPackagesAdvertisements()) services += ad.getPrice();
            assertEquals(services, onServer.getTotalPrice(), 1);
        } finally {
            UserSettings.INSTANCE.setFireBaseConfig(config);
        }
    }

    @Test
    public void comboJobFindsTheTripsFlights() {
        PackageModel pkg = packageForSale();
        ComboJobManager.INSTANCE.requestCombo(pkg.getTripModel());
        waitUntil(() -> UserSettings.INSTANCE.getPrepareCombo() != null && UserSettings.INSTANCE.getPrepareCombo().isHasFlight()
                && "DLI".equals(UserSettings.INSTANCE.getPrepareCombo().getMetadataFlightSearch().getDestinationCode()));
        PrepareComboModel combo = UserSettings.INSTANCE.getPrepareCombo();
        // Hồ Chí Minh to Đà Lạt and back: one flight each way, so one round trip.
        assertEquals(1, combo.getFlightInfoList().size());
        FlightInfoModel flight = combo.getFlightInfoList().get(0);
        assertEquals("SGN", flight.getDepartureFlights().get(0).getStartPoint());
        assertEquals("DLI", flight.getReturnFlights().get(0).getStartPoint());
    }

    @Test
    public void packageJobSendsTheOwnersFlightToThePackage() {
        // A phone set to Vietnam time, where a leg's time read in the wrong zone shows.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        PackageModel pkg = packageWithFlightOfTheExpert();

        PackageResponse onServer = packageOnServer(pkg.getTripModel().getId());
        assertEquals(2, onServer.getPackagesAdvertisements().size());
        PackagesAdvertisement ad = onServer.getPackagesAdvertisements().get(1);
        assertEquals(EServiceType.Flight, ad.getServiceType());
        assertEquals("SGN", ad.getPackageInfo().getDepartureFlight().getDepartAirportCode());
        assertTrue(ad.getPrice() > 0);

        // The plan's overview shows that flight in its flight tab.
        TripPlanOverviewActivity overview = overviewOf(pkg).get();
        View row = showFlightTab(overview).getChildAt(0);
        TextView from = row.findViewById(R.id.mItemTLOverviewServerTitle);
        assertEquals(pkg.getFlight().getMetadataSearch().getCityOfAirportText(overview, "SGN"), from.getText().toString());
        // A flight's price reads no "/night" after it.
        assertEquals(View.GONE, row.findViewById(R.id.mItemTLOverviewServerPerNight).getVisibility());

        // Opened again, the flight's check shows the leg picked, VN4129, leaving at 10:00.
        forgetStarted(shadowOf(overview));
        tap(row);
        FlightDetailsActivity check = Robolectric.buildActivity(FlightDetailsActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        View leg = check.findViewById(R.id.mFlightDetailsDepartureView);
        assertEquals("10:00", ((TextView) leg.findViewById(R.id.mFlightDetailsStartDate)).getText().toString());
    }
}
