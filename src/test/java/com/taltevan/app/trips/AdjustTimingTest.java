package com.taltevan.app.trips;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.dialogs.EditStayForDialog;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TripModel;
import com.woxthebox.draglistview.BoardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Adjust a stop's time and stay on the day board. */
public class AdjustTimingTest extends TripsTestCase {

    private static RecyclerView firstDay(TripModel trip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeTripDayActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 0);
        intent.putExtra("BUNDLE_EDIT_MODE", true);
        CustomizeTripDayActivity activity = Robolectric.buildActivity(CustomizeTripDayActivity.class, intent).setup().visible().get();
        RecyclerView day = ((BoardView) activity.findViewById(R.id.mCustomizeBoardView)).getRecyclerView(0);
        waitUntil(() -> day.getChildCount() > 0);
        return day;
    }

    @Test
    public void aNewStayTimeIsSaved() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel trip = planOf(user, true);
        long before = trip.getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().get(0).getStayFor();
        firstDay(trip).getChildAt(0).findViewById(R.id.mCustomItemStayForButton).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(EditStayForDialog.class, dialog.getClass());
        NumberPicker hours = dialog.findViewById(R.id.mDialogStayForNumberPickerHours);
        hours.setValue(hours.getValue() + 1);
        // the board's click holds every button until the looper runs
        settle();
        dialog.findViewById(R.id.mDialogStayForButtonDone).performClick();
        waitUntil(() -> serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0)
                .getTripDaysItems().get(0).getStayFor() == before + 60);
    }

    @Test
    public void aStopsTimeReadsAndIsKeptAsSet() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel trip = planOf(user, true);
        android.view.View stop = firstDay(trip).getChildAt(0);
        android.widget.TextView time = stop.findViewById(R.id.mCustomItemTimer);
        // the day's first stop is put at 08:30 in the destination's time
        assertEquals("08:30", time.getText().toString());

        time.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TimePicker picker = dialog.findViewById(R.id.mTimePicker);
        picker.setHour(10);
        picker.setMinute(15);
        dialog.findViewById(R.id.mTimeButtonPositive).performClick();
        waitUntil(() -> java.time.Instant.parse(serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0)
                .getTripDaysItems().get(0).getStartAt()).atOffset(java.time.ZoneOffset.ofHours(7)).toLocalTime()
                .equals(java.time.LocalTime.of(10, 15)));
    }

    @Test
    public void aStopsTimeReadsInADestinationWestOfGreenwich() {
        UserObjectDto user = signUpAndSignIn("Hà");
        TripModel trip = planOf(user, true);
        // The day's first stop, 08:30 at UTC+7, read in a destination at UTC-5.
        trip.getFirstPlanRoute().setTimeZone(-5);
        trip.getFirstPlanRoute().operateTimeZone();
        android.widget.TextView time = firstDay(trip).getChildAt(0).findViewById(R.id.mCustomItemTimer);
        assertEquals("20:30", time.getText().toString());
    }
}
