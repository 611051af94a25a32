package com.taltevan.app.flights;




import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.adapter.combo.ComboChangeFlightAdapter;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ESexual;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.THValidationForm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** What the tests of flights and packages share: fares and packages as the app finds them, a filled-in form. */
public abstract class FlightsTestCase extends AppTestCase {

    /** HaTiKa fares between two airports in a week, for the given party, as the search finds them. */
    static List<FlightInfoModel> haTiKaFares(String from, String to, int paxCountCode) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        List<Calendar> dates = new ArrayList<>();
        dates.add(day);
        List<List<FlightInfoModel>> found = new ArrayList<>();
        ApiWrapper.getFlightInfoViaHaTiKa(RuntimeEnvironment.getApplication(), from, to, dates, paxCountCode, false,
                new IApiCallback<List<FlightInfoModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(List<FlightInfoModel> result) {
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

    static void fillContact(THValidationForm form) {
        form.getNameInputEdt().setFirstName("Minh");
        form.getNameInputEdt().setLastName("Anh");
        ((EditText) form.findViewById(R.id.mCustomValidationForm_EmailInputEdt)).setText("demo@travelapp.example");
        ((EditText) form.findViewById(R.id.mCustomValidationForm_PhoneNumberInputEdt)).setText("0912345678");
    }

    static void fillPassengers(FlightListPassengerView view) {
        for (PassengerModel passenger : view.getPassengerList()) {
            passenger.setFirstName("Minh");
            passenger.setLastName("Anh " + passenger.getIndex());
            passenger.setSex(ESexual.FEMALE);
            passenger.setBirthday(new Date(System.currentTimeMillis() - 30L * 365 * 24 * 3600 * 1000));
        }
    }

    /** Forgets the screens started so far, so the next one read is the next one started. */
    static void forgetStarted(ShadowActivity shadow) {
        while (shadow.getNextStartedActivityForResult() != null) {
            shadow.getNextStartedActivity();
        }
        while (shadow.getNextStartedActivity() != null) {
        }
    }

    /** A one-way search for one adult between two airports in a week. */
    static MetadataFlightSearch oneWay(String from, String to) {
        MetadataFlightSearch search = new MetadataFlightSearch();
        search.setRoundTrip(false);
        search.setOriginCode(from);
        search.setDestinationCode(to);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        search.setDepartureTime(day);
        search.setAdults(1);
        search.setChildren(0);
        search.setInfant(0);
        return search;
    }

    /** The flight search screen, as the app opens it for the search. */
    static ChangeFlightActivity openSearch(MetadataFlightSearch search) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeFlightActivity.openMetaSearchFlow(home, search);
        return Robolectric.buildActivity(ChangeFlightActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /** On a package's flight search, the first fare found out (and back) is taken; the search has finished with them. */
    static void takeFirstFares(ChangeFlightActivity flights) {
        RecyclerView list = flights.findViewById(R.id.mFlightRecyclerView);
        ComboChangeFlightAdapter adapter = (ComboChangeFlightAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemFlightBookBtn).performClick();
        // A package flying both ways has its way back picked too.
        ShadowActivity.IntentForResult back = shadowOf(flights).getNextStartedActivityForResult();
        if (back != null) {
            ChangeFlightActivity wayBack = Robolectric.buildActivity(ChangeFlightActivity.class, back.intent).setup().get();
            RecyclerView backList = wayBack.findViewById(R.id.mFlightRecyclerView);
            waitUntil(() -> backList.getAdapter().getItemCount() > 0);
            backList.measure(0, 0);
            backList.layout(0, 0, 1080, 6000);
            backList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mItemFlightBookBtn).performClick();
            shadowOf(flights).receiveResult(back.intent, shadowOf(wayBack).getResultCode(), shadowOf(wayBack).getResultIntent());
        }
        assertTrue(flights.isFinishing());
    }

    /** With the form scrolled to the bags, the first passengers each take the first bag on sale on the way out. */
    static void chooseFirstBags(FlightBagsView bags, int passengers) {
        ((View) bags.getParent().getParent()).scrollTo(0, bags.getTop());
        tap(bags.getChildAt(0));
        ShadowLooper.idleMainLooper();
        Dialog baggage = ShadowDialog.getLatestDialog();
        ViewGroup ways = baggage.findViewById(R.id.mDialogBaggageDepartureView);
        for (int i = 0; i < passengers; i++) {
            tap(ways.getChildAt(i).findViewById(R.id.mFlightChooseBagSpinner));
            ShadowLooper.idleMainLooper();
            ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(onScreen(choices.getChildAt(1)));
            choices.performItemClick(choices.getChildAt(1), 1, 1);
        }
        tap(baggage.findViewById(R.id.mDialogBaggageDone));
        ShadowLooper.idleMainLooper();
    }

    /** The first package for sale to Đà Lạt, as the packages list shows it, with its services. */
    static PackageModel packageForSale() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 5;
        place.name = "Đà Lạt";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabPackagesActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place);
        TabPackagesActivity list = Robolectric.buildActivity(TabPackagesActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.mComboRecyclerView);
        TripAdapter adapter = (TripAdapter) recycler.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        TripModel trip = adapter.getItems().get(0);

        List<PackageResponse> found = new ArrayList<>();
        ApiWrapper.getPackageInPlan(RuntimeEnvironment.getApplication(), trip.getId(), null, new IApiCallback<PackageResponse>() {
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
        return PackageModel.newInstance(trip, found.get(0));
    }
}
