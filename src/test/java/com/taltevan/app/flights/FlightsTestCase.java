package com.taltevan.app.flights;




import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ESexual;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.THValidationForm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
