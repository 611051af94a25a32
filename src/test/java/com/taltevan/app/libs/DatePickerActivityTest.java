package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.DatePickerDialog;
import com.evmerex.datepicker.R;
import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.models.MonthModel;
import com.evmerex.datepicker.utils.DatePickerOptions;
import com.evmerex.datepicker.views.CalendarView;
import com.evmerex.datepicker.views.LabelView;
import com.taltevan.app.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A calling screen picks one date or a check-in/check-out range and gets it back; the same
 * in a dialog.
 */
public class DatePickerActivityTest extends AppTestCase {

    private FragmentActivity caller;

    /** Opens the picker from a calling screen the way callers do, and starts what it asked for. */
    private DatePickerActivity open(DatePickerOptions options) {
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePickerActivity.open(caller, options);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(DatePickerActivity.REQUEST_CODE, started.requestCode);
        assertEquals(DatePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<DatePickerActivity> controller =
                Robolectric.buildActivity(DatePickerActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    private static Calendar nextMonthDay(int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    /** Taps the cell of the given day in its month's grid. */
    private static void tapDay(DatePickerActivity picker, Calendar day) {
        tapDay((RecyclerView) picker.findViewById(R.id.datePickerRecycler), day);
    }

    private static void tapDay(RecyclerView list, Calendar day) {
        CalendarAdapter adapter = (CalendarAdapter) list.getAdapter();
        assertNotNull(adapter);
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Calendar month = adapter.getCalendars().get(i).getCalendar();
            if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("month not laid out", holder);
        CalendarView grid = holder.itemView.findViewById(R.id.custom_calendar);
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime());
        assertEquals(title, ((TextView) grid.findViewById(R.id.calendar_title)).getText().toString());
        LabelView cell = findCell(grid, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        assertNotNull("no cell for " + day.getTime(), cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LabelView findCell(View view, String text) {
        if (view instanceof LabelView) {
            LabelView cell = (LabelView) view;
            return cell.isEnabled() && cell.getAlpha() == 1f && text.contentEquals(((TextView) cell.findViewById(R.id.mCalendarLabel)).getText()) ? cell : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LabelView found = findCell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<CalendarModel> result(DatePickerActivity picker) {
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        return (List<CalendarModel>) data.getSerializableExtra(DatePickerActivity.REQUEST_RESULT);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void picksACheckInCheckOutRangeAndHandsItBack() {
        DatePickerActivity picker = open(DatePickerOptions.builder().setTitle("Choose dates")
                .setMode(CalendarAdapter.ModeSelect.RANGE));
        assertEquals("Choose dates", ((androidx.appcompat.widget.Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString());
        // picked out of order: the result still comes back sorted
        tapDay(picker, nextMonthDay(13));
        tapDay(picker, nextMonthDay(10));
        picker.findViewById(R.id.datePickerDoneButton).performClick();

        List<CalendarModel> days = result(picker);
        assertEquals(2, days.size());
        assertTrue(sameDay(nextMonthDay(10), days.get(0).getCalendar()));
        assertTrue(sameDay(nextMonthDay(13), days.get(1).getCalendar()));
        assertEquals("13", ((TextView) picker.findViewById(R.id.datePickerLastDayTextView)).getText().toString());
    }

    @Test
    public void picksOneDateInSingleMode() {
        DatePickerActivity picker = open(DatePickerOptions.builder().setTitle("Birthday")
                .setMode(CalendarAdapter.ModeSelect.SINGLE));
        assertEquals(View.GONE, picker.findViewById(R.id.datePickerTopView).getVisibility());
        tapDay(picker, nextMonthDay(20));
        picker.findViewById(R.id.datePickerDoneButton).performClick();

        List<CalendarModel> days = result(picker);
        assertEquals(1, days.size());
        assertTrue(sameDay(nextMonthDay(20), days.get(0).getCalendar()));
    }

    @Test
    public void presetRangeIsShownAndReturnedUnchanged() {
        DatePickerActivity picker = open(DatePickerOptions.builder().setMode(CalendarAdapter.ModeSelect.RANGE)
                .setCalendarFirst(nextMonthDay(4)).setCalendarLast(nextMonthDay(7)));
        assertEquals("04", ((TextView) picker.findViewById(R.id.datePickerFirstDayTextView)).getText().toString());
        assertEquals("07", ((TextView) picker.findViewById(R.id.datePickerLastDayTextView)).getText().toString());
        picker.findViewById(R.id.datePickerDoneButton).performClick();

        List<CalendarModel> days = result(picker);
        assertTrue(sameDay(nextMonthDay(4), days.get(0).getCalendar()));
        assertTrue(sameDay(nextMonthDay(7), days.get(1).getCalendar()));
    }

    @Test
    public void doneWaitsForTheCheckOutDateInRangeMode() {
        DatePickerActivity picker = open(DatePickerOptions.builder().setMode(CalendarAdapter.ModeSelect.RANGE));
        tapDay(picker, nextMonthDay(10));
        picker.findViewById(R.id.datePickerDoneButton).performClick();
        assertFalse(picker.isFinishing());
        assertFalse(picker.findViewById(R.id.datePickerLastButton).isActivated());
    }

    @Test
    public void aRangeLongerThanTheMaximumIsRefused() {
        DatePickerActivity picker = open(DatePickerOptions.builder().setMode(CalendarAdapter.ModeSelect.RANGE)
                .setMaxDay(5).setMessageMaxDay("At most 5 days"));
        tapDay(picker, nextMonthDay(3));
        tapDay(picker, nextMonthDay(9));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(picker.findViewById(R.id.datePickerLastButton).isActivated());

        tapDay(picker, nextMonthDay(7));
        picker.findViewById(R.id.datePickerDoneButton).performClick();
        List<CalendarModel> days = result(picker);
        assertTrue(sameDay(nextMonthDay(3), days.get(0).getCalendar()));
        assertTrue(sameDay(nextMonthDay(7), days.get(1).getCalendar()));
    }

    @Test
    public void aRangeOverAWholeMonthMarksThatMonthsDaysAsInside() {
        DatePickerActivity picker = open(DatePickerOptions.builder().setMode(CalendarAdapter.ModeSelect.RANGE));
        Calendar last = nextMonthDay(5);
        last.add(Calendar.MONTH, 2);
        tapDay(picker, nextMonthDay(10));
        tapDay(picker, last);

        Calendar between = nextMonthDay(15);
        between.add(Calendar.MONTH, 1);
        CalendarAdapter adapter = (CalendarAdapter) ((RecyclerView) picker.findViewById(R.id.datePickerRecycler)).getAdapter();
        for (MonthModel month : adapter.getCalendars()) {
            for (CalendarModel day : month.getItems()) {
                if (day.getCalendar() != null && sameDay(between, day.getCalendar())) {
                    assertEquals(LabelView.HighLight.HIGH_LIGHT_MIDDLE.ordinal(), day.getHighLight());
                    return;
                }
            }
        }
        throw new AssertionError("no cell for " + between.getTime());
    }

    @Test
    public void aFixedLengthRangeIsCompletedFromItsFirstDay() {
        DatePickerActivity picker = open(DatePickerOptions.builder()
                .setMode(CalendarAdapter.ModeSelect.RANGE.setNoDays(3)));
        tapDay(picker, nextMonthDay(15));
        picker.findViewById(R.id.datePickerDoneButton).performClick();

        List<CalendarModel> days = result(picker);
        assertEquals(2, days.size());
        assertTrue(sameDay(nextMonthDay(15), days.get(0).getCalendar()));
        assertTrue(sameDay(nextMonthDay(17), days.get(1).getCalendar()));
    }

    @Test
    public void theDialogPickerHandsTheRangeToItsCallback() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CalendarModel> got = new ArrayList<>();
        DatePickerDialog dialog = DatePickerDialog.createAndShow(screen,
                DatePickerOptions.builder().setMode(CalendarAdapter.ModeSelect.RANGE), got::addAll);
        RecyclerView months = dialog.findViewById(R.id.calendar_recycler_view);
        tapDay(months, nextMonthDay(21));
        tapDay(months, nextMonthDay(18));
        dialog.findViewById(R.id.button_done).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(2, got.size());
        assertTrue(sameDay(nextMonthDay(18), got.get(0).getCalendar()));
        assertTrue(sameDay(nextMonthDay(21), got.get(1).getCalendar()));
    }
}
