package com.taltevan.app.trips;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripPlanBookingsActivity;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.activity.TripPlanAddItemActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripModel;
import com.woxthebox.draglistview.BoardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rearrange a plan on the day board (drag, add, finish) and write its notes. */
public class CustomizeTripDayActivityTest extends TripsTestCase {

    private static CustomizeTripDayActivity open(TripModel trip, boolean editMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeTripDayActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        intent.putExtra("BUNDLE_INDEX", 0);
        intent.putExtra("BUNDLE_EDIT_MODE", editMode);
        return Robolectric.buildActivity(CustomizeTripDayActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theBoardHasAColumnPerDayWithItsStops() {
        UserObjectDto user = signUpAndSignIn("Bình");
        TripModel trip = planOf(user, true);
        CustomizeTripDayActivity activity = open(trip, false);
        // the bar shows the screen's own title only, not the app's name beside it
        assertTrue(android.text.TextUtils.isEmpty(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
        BoardView board = activity.findViewById(R.id.mCustomizeBoardView);
        assertEquals(3, countColumns(board));
        assertEquals(1, board.getAdapter(0).getItemList().size());
        assertEquals(0, board.getAdapter(1).getItemList().size());
    }

    @Test
    public void aStopDraggedToTheNextDayIsSavedThere() {
        UserObjectDto user = signUpAndSignIn("Bình");
        TripModel trip = planOf(user, true);
        CustomizeTripDayActivity activity = open(trip, true);
        BoardView board = activity.findViewById(R.id.mCustomizeBoardView);
        RecyclerView first = board.getRecyclerView(0);
        waitUntil(() -> first.getChildCount() > 0);
        View row = first.getChildAt(0);
        assertTrue(row.performLongClick());

        RecyclerView second = board.getRecyclerView(1);
        int[] at = new int[2];
        ((View) second.getParent()).getLocationInWindow(at);
        int[] boardAt = new int[2];
        board.getLocationInWindow(boardAt);
        float x = at[0] - boardAt[0] + 10, y = at[1] - boardAt[1] + 10;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(0, board.getAdapter(0).getItemList().size());
        assertEquals(1, board.getAdapter(1).getItemList().size());

        waitUntil(() -> serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(1).getTripDaysItems().size() == 1);
        assertTrue(serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().isEmpty());
    }

    @Test
    public void aDropRefusedByTheServerIsPutBack() {
        UserObjectDto owner = signUpAndSignIn("Bình");
        TripModel trip = planOf(owner, true);
        signUpAndSignIn("Khách");
        CustomizeTripDayActivity activity = open(trip, true);
        BoardView board = activity.findViewById(R.id.mCustomizeBoardView);
        RecyclerView first = board.getRecyclerView(0);
        waitUntil(() -> first.getChildCount() > 0);
        first.getChildAt(0).performLongClick();
        int[] at = new int[2];
        ((View) board.getRecyclerView(2).getParent()).getLocationInWindow(at);
        board.scrollToColumn(2, false);
        int[] boardAt = new int[2];
        board.getLocationInWindow(boardAt);
        ((View) board.getRecyclerView(2).getParent()).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] - boardAt[0] + 10, at[1] - boardAt[1] + 10, 0));
        assertEquals(1, board.getAdapter(2).getItemList().size());
        waitUntil(() -> board.getAdapter(0).getItemList().size() == 1);
        assertEquals(0, board.getAdapter(2).getItemList().size());
        assertEquals(1, serverPlan(trip.getId(), owner).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().size());
    }

    @Test
    public void addAndDoneLeadToTheAddScreenAndTheBookingsStep() {
        UserObjectDto user = signUpAndSignIn("Bình");
        TripModel trip = planOf(user, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeTripDayActivity.class);
        intent.putExtra("BUNDLE_OBJECT", trip);
        org.robolectric.android.controller.ActivityController<CustomizeTripDayActivity> controller =
                Robolectric.buildActivity(CustomizeTripDayActivity.class, intent).setup();
        CustomizeTripDayActivity activity = controller.get();
        activity.findViewById(R.id.mCustomizeButtonBottom).performClick();
        Intent add = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TripPlanAddItemActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("BUNDLE_BOOLEAN", false));
        assertEquals(3, add.getIntExtra("BUNDLE_OBJ_ID", -1));

        controller.pause().resume();
        activity.findViewById(R.id.mToolbarDoneTV).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationTripPlanBookingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BUNDLE_BOOLEAN", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNoteWrittenOnTheDayShownIsSavedWithIt() {
        UserObjectDto user = signUpAndSignIn("Bình");
        TripModel trip = planOf(user, true);
        CustomizeTripDayActivity activity = open(trip, true);
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_notes));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.mAddNotesEditText)).setText("Mang áo khoác");
        dialog.findViewById(R.id.mAddNotesSend).performClick();
        waitUntil(() -> "Mang áo khoác".equals(serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0).getNote()));
        assertEquals(1, serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0).getTripDaysItems().size());
    }

    @Test
    public void anEmptyNoteIsNotSent() {
        UserObjectDto user = signUpAndSignIn("Bình");
        TripModel trip = planOf(user, true);
        CustomizeTripDayActivity activity = open(trip, true);
        for (String note : new String[]{"Mang áo khoác", ""}) {
            activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_notes));
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.mAddNotesEditText)).setText(note);
            dialog.findViewById(R.id.mAddNotesSend).performClick();
            waitUntil(() -> "Mang áo khoác".equals(serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0).getNote()));
        }
        settle();
        assertEquals("Mang áo khoác", serverPlan(trip.getId(), user).getFirstPlanRoute().getTripDays().get(0).getNote());
    }

    @Test
    public void aDayWithALegAtEachEndStillShowsItsLastStop() {
        UserObjectDto user = signUpAndSignIn("Bình");
        TripModel trip = planOf(user, true);
        List<TransportModel> legs = new ArrayList<>();
        legs.add(new Gson().fromJson("{\"depart_transport\":true}", TransportModel.class));
        legs.add(new Gson().fromJson("{\"depart_transport\":false}", TransportModel.class));
        trip.getFirstPlanRoute().getTripDays().get(0).setTransports(legs);
        CustomizeTripDayActivity activity = open(trip, false);
        BoardView board = activity.findViewById(R.id.mCustomizeBoardView);
        RecyclerView.Adapter rows = board.getAdapter(0);
        // the leg out, the day's one stop, the leg back
        assertEquals(3, rows.getItemCount());
        assertEquals(R.id.mCustomRootView,
                rows.createViewHolder(board.getRecyclerView(0), rows.getItemViewType(1)).itemView.getId());
    }

    private static int countColumns(BoardView board) {
        int n = 0;
        while (board.getRecyclerView(n) != null) n++;
        return n;
    }
}
