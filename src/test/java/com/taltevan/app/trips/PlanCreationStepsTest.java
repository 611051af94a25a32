package com.taltevan.app.trips;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CreationFinalTripPlanActivity;
import com.taltevan.app.activity.CreationTripAddTripDayActivity;
import com.taltevan.app.activity.TripsOfflineActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Review the generated days, finish the plan (name, privacy, offline), and the offline plans. */
public class PlanCreationStepsTest extends TripsTestCase {

    @Test
    public void theDayGridShowsTheDaysAndNextLeadsToTheLastStep() {
        UserObjectDto user = signUpAndSignIn("Thảo");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationTripAddTripDayActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 1);
        CreationTripAddTripDayActivity activity = Robolectric.buildActivity(CreationTripAddTripDayActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.mActivityBaseRecyclerView);
        passTime(600);
        waitUntil(() -> grid.getAdapter().getItemCount() >= 3);

        activity.findViewById(R.id.mCreateStep2NextStep).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationFinalTripPlanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSuggestPathFillsTheDaysOneByOne() {
        UserObjectDto user = signUpAndSignIn("Thảo");
        TripModel trip = planOf(user, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationTripAddTripDayActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 0);
        Robolectric.buildActivity(CreationTripAddTripDayActivity.class, intent).setup();
        passTime(600);
        waitUntil(() -> serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().size() == 1);
    }

    @Test
    public void theFinishedPlanIsRenamedMadePrivateKeptOfflineAndOpened() {
        UserObjectDto user = signUpAndSignIn("Thảo");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationFinalTripPlanActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        CreationFinalTripPlanActivity activity = Robolectric.buildActivity(CreationFinalTripPlanActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mRenameTripPlanEditText)).setText("Hè Đà Nẵng");
        ((android.widget.CompoundButton) activity.findViewById(R.id.mPrivateTripPlanSwitch)).setChecked(true);
        ((android.widget.CompoundButton) activity.findViewById(R.id.mRenameTripPlanSwitchOffline)).setChecked(true);
        activity.findViewById(R.id.mRenameTripPlanSave).performClick();
        waitUntil(activity::isFinishing);

        TripModel saved = serverPlan(trip.getId(), user);
        assertEquals("Hè Đà Nẵng", saved.getName());
        assertEquals("unpublished", saved.getStatus().getType());
        assertTrue(GlobalInfo.INSTANCE.getTripsOffline().stream().anyMatch(t -> t.getId() == trip.getId()));
        assertEquals(TripPlanOverviewActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TripsOfflineActivity offline = Robolectric.buildActivity(TripsOfflineActivity.class).setup().get();
        RecyclerView list = offline.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
    }
}
