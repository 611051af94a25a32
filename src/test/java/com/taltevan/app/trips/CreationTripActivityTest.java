package com.taltevan.app.trips;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ChooseTransportationActivity;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.CreationTripAddTripDayActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Create a plan for a destination and dates (and its transport); copy a plan into one's own. */
public class CreationTripActivityTest extends TripsTestCase {

    private static Intent nextOf(Activity activity, Class<?> screen) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aSuggestedPlanIsCreatedWithItsDaysFilledAndOpensTheDayGrid() {
        UserObjectDto user = signUpAndSignIn("Hoa");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place(3));
        ActivityController<CreationTripActivity> controller = Robolectric.buildActivity(CreationTripActivity.class, intent).setup();
        CreationTripActivity activity = controller.get();

        activity.findViewById(R.id.mCreationTripStartPointTV).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchSelectPlaceActivity.class.getName(), pick.getComponent().getClassName());
        controller.pause();
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_OBJECT", place(1)));
        controller.resume();
        assertEquals("Hà Nội", ((TextView) activity.findViewById(R.id.mCreationTripStartPointTV)).getText().toString());

        activity.findViewById(R.id.mCreationTripCreateBtn).performClick();
        Intent grid = nextOf(activity, CreationTripAddTripDayActivity.class);
        TripModel trip = (TripModel) grid.getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(3, trip.getFirstPlanRoute().getDestinationId());
        assertEquals(3, trip.getFirstPlanRoute().getTripDays().size());
        assertEquals(1, grid.getIntExtra("BUNDLE_INDEX", -1));
        assertTrue(activity.isFinishing());

        TripModel saved = serverPlan(trip.getId(), user);
        assertEquals(String.valueOf(user.id), String.valueOf(saved.getUserId()));
        TripDayModel first = saved.getFirstPlanRoute().getTripDays().get(0);
        assertTrue(first.getTripDaysItems().size() > 0);
        // Made on English screens, its days are named in English.
        assertEquals("Day 1", first.getName());
    }

    @Test
    public void withoutAStartPointNothingIsSent() {
        signUpAndSignIn("Hoa");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place(3));
        CreationTripActivity activity = Robolectric.buildActivity(CreationTripActivity.class, intent).setup().get();
        activity.findViewById(R.id.mCreationTripCreateBtn).performClick();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.trips_missing_places), message.getText().toString());
    }

    @Test
    public void anotherUsersPlanIsCopiedAsTheCallersOwn() {
        UserObjectDto owner = signUpAndSignIn("Lan");
        TripModel original = planOf(owner, true);
        UserObjectDto user = signUpAndSignIn("Minh");
        CreationTripActivity activity = Robolectric.buildActivity(CreationTripActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreationTripActivity.class)).get();
        CreationTripActivity.openCopyEdit(activity, original, true);
        Intent copyIntent = Shadows.shadowOf(activity).getNextStartedActivity();
        CreationTripActivity copy = Robolectric.buildActivity(CreationTripActivity.class, copyIntent).setup().get();

        copy.findViewById(R.id.mCreationTripCreateBtn).performClick();
        Intent grid = nextOf(copy, CreationTripAddTripDayActivity.class);
        TripModel mine = (TripModel) grid.getSerializableExtra("BUNDLE_OBJECT");
        assertTrue(grid.getBooleanExtra("BUNDLE_BOOLEAN", false));
        assertTrue(mine.getId() != original.getId());
        TripModel saved = serverPlan(mine.getId(), user);
        assertNotNull(saved);
        assertEquals(String.valueOf(user.id), String.valueOf(saved.getUserId()));
        assertEquals(original.getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().size(),
                saved.getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().size());
    }

    @Test
    public void theTransportChosenForTheTripIsKeptOnItsFirstDay() {
        UserObjectDto user = signUpAndSignIn("Hoa");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place(3));
        ActivityController<CreationTripActivity> controller = Robolectric.buildActivity(CreationTripActivity.class, intent).setup();
        CreationTripActivity activity = controller.get();
        activity.findViewById(R.id.mCreationTripStartPointTV).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        controller.pause();
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_OBJECT", place(1)));
        controller.resume();

        activity.findViewById(R.id.mCreationTripTransportTV).performClick();
        Intent choose = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseTransportationActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1, ((com.taltevan.app.dto.place.PlaceDataDto) choose.getSerializableExtra("BUNDLE_START_POINT")).id);
        assertEquals(3, ((com.taltevan.app.dto.place.PlaceDataDto) choose.getSerializableExtra("BUNDLE_DESTINATION")).id);

        java.util.ArrayList<TransportModel> legs = new java.util.ArrayList<>();
        TransportModel there = new TransportModel(ETravelMode.DRIVING.getType(), 764000, 36000, "", "");
        there.setName("Hà Nội - Đà Nẵng");
        legs.add(there);
        TransportModel back = new TransportModel(ETravelMode.DRIVING.getType(), 764000, 36000, "", "");
        back.setName("Đà Nẵng - Hà Nội");
        legs.add(back);
        controller.pause();
        Shadows.shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_STRANSPROTATION", legs).putExtra("BUNDLE_BOOLEAN", true));
        controller.resume();

        activity.findViewById(R.id.mCreationTripCreateBtn).performClick();
        TripModel trip = (TripModel) nextOf(activity, CreationTripAddTripDayActivity.class).getSerializableExtra("BUNDLE_OBJECT");
        TripDayModel first = serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0);
        assertEquals(2, first.getTransports().size());
        assertEquals("Hà Nội - Đà Nẵng", first.getTransports().get(0).getName());
    }
}
