package com.taltevan.app.trips;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.DatePickerActivity;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreateGroupTripActivity;
import com.taltevan.app.activity.CreationTripPlanBookingsActivity;
import com.taltevan.app.activity.RequestTourActivity;
import com.taltevan.app.activity.tripPlanner.combo.ComboChooseRoomActivity;
import com.taltevan.app.adapter.section.ComboSectionAdapter;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.fragments.ChatFragment;
import com.taltevan.app.models.TripModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows of a plan's screens as they show on a phone: the request form and the combo rows. */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PlanRowsScreensTest extends TripsTestCase {

    private static Intent intent(Class<?> screen, TripModel trip) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BUNDLE_OBJECT", trip);
    }

    private static int shownButtons(View view) {
        if (view instanceof Button) return onScreen(view) ? 1 : 0;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += shownButtons(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowOfTheRequestFormShowsOnlyItsOwnControl() {
        UserObjectDto user = signUpAndSignIn("Quang");
        RequestTourActivity activity = Robolectric.buildActivity(RequestTourActivity.class,
                intent(RequestTourActivity.class, planOf(user, false))).setup().visible().get();
        View name = withText(activity.getWindow().getDecorView(), activity.getString(R.string.fullname));
        View nameRow = (View) name.getParent();
        assertTrue(onScreen(nameRow.findViewById(R.id.mItemInputEdit)));
        assertEquals(0, shownButtons(nameRow));
        tap(activity.findViewById(R.id.mItemChooseStartDate));
        assertEquals(DatePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comboRowsReadTheirWordsAndTheirHotelIsChosenByItsSelectButton() {
        TripModel trip = planOf(signUpAndSignIn("Minh"), false);
        Activity creation = Robolectric.buildActivity(Activity.class).setup().get();
        CreationTripPlanBookingsActivity.open(creation, trip, true);
        ActivityController<CreationTripPlanBookingsActivity> screen = Robolectric.buildActivity(
                CreationTripPlanBookingsActivity.class, shadowOf(creation).getNextStartedActivity()).setup().visible();
        CreationTripPlanBookingsActivity bookings = screen.get();
        View tab = withText(bookings.getWindow().getDecorView(), bookings.getString(R.string.combo));
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tap(tab);
        // No frames are drawn here, so the pager's scroll to the tapped tab ends as a frame would end it.
        passTime(1000);
        bookings.findViewById(R.id.mBaseViewPager).computeScroll();
        RecyclerView combos = bookings.findViewById(R.id.mComboBookingHotelRecyclerView);
        ComboSectionAdapter comboRows = (ComboSectionAdapter) combos.getAdapter();
        waitUntil(() -> comboRows.getFlightInfo() != null && !comboRows.getSection(1).getItems().isEmpty());
        passTime(500);

        String shown = shownTexts(combos);
        assertFalse(shown, shown.contains("M combo") || shown.contains(bookings.getString(R.string.no_flights_found))
                || shown.contains(bookings.getString(R.string.change_hotel)));
        int row = 0;
        while (comboRows.getSectionForAdapterPosition(row) != 1 || comboRows.getPositionOfItemInSection(1, row) != 0) row++;
        ((androidx.recyclerview.widget.LinearLayoutManager) combos.getLayoutManager()).scrollToPositionWithOffset(row, 0);
        passTime(500);
        TextView select = combos.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mComboBookingSectionHotelChoose);
        assertEquals(bookings.getString(R.string.select), select.getText().toString());
        tap(select);
        Intent rooms = shadowOf(bookings).getNextStartedActivityForResult().intent;
        assertEquals(ComboChooseRoomActivity.class.getName(), rooms.getComponent().getClassName());
        screen.pause().stop().destroy();
    }
}
