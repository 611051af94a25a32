package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertTrue;import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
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
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** N11, N13, F11 and F13: the background jobs that prepare a trip's combo and keep its package on the server, whose flight the overview shows and its check reads as picked. */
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

        PackageResponse onServer = packageOnServer(pkg.getTripModel().getId());
        assertEquals(2, onServer.getPackagesAdvertisements().size());
        PackagesAdvertisement ad = onServer.getPackagesAdvertisements().get(1);
        assertEquals(EServiceType.Flight, ad.getServiceType());
        assertEquals("SGN", ad.getPackageInfo().getDepartureFlight().getDepartAirportCode());
        assertTrue(ad.getPrice() > 0);

        // F11: the plan's overview shows that flight in its flight tab.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TripPlanOverviewActivity.open(home, pkg.getTripModel());
        TripPlanOverviewActivity overview = Robolectric.buildActivity(TripPlanOverviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        RecyclerView flightTab = null;
        for (Fragment fragment : overview.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlanFlightFragment) flightTab = fragment.getView().findViewById(R.id.mPlanOverviewFragmentRecyclerView);
        }
        RecyclerView.Adapter<?> rows = flightTab.getAdapter();
        waitUntil(() -> rows.getItemViewType(0) == 0);
        flightTab.measure(0, 0);
        flightTab.layout(0, 0, 1080, 3000);
        TextView from = flightTab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemTLOverviewServerTitle);
        assertEquals(pkg.getFlight().getMetadataSearch().getCityOfAirportText(overview, "SGN"), from.getText().toString());
        // A flight's price reads no "/night" after it.
        assertEquals(View.GONE, flightTab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemTLOverviewServerPerNight).getVisibility());

        // F11 and F13: opened again, the flight's check shows the leg picked, VN4129, leaving at 10:00.
        tap(((ViewGroup) ((ViewGroup) overview.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3));
        for (int frame = 0; frame < 3; frame++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            overview.getWindow().getDecorView().draw(new Canvas());
        }
        forgetStarted(shadowOf(overview));
        tap(flightTab.findViewHolderForAdapterPosition(0).itemView);
        FlightDetailsActivity check = Robolectric.buildActivity(FlightDetailsActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        View leg = check.findViewById(R.id.mFlightDetailsDepartureView);
        assertEquals("10:00", ((TextView) leg.findViewById(R.id.mFlightDetailsStartDate)).getText().toString());
    }
}
