package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.DatePickerFragment;
import com.taltevan.app.dialogs.TimePickerFragment;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** One date (birthday or travel) and a time picked in a dialog and handed back. */
public class PickerFragmentsTest extends AppTestCase {

    /** Hears the dates the picker posts, as FlightPassengerInputView does. */
    public static class DateListener {
        final List<THEvent.OnDatePicked> picked = new ArrayList<>();

        public void onEvent(THEvent.OnDatePicked event) {
            picked.add(event);
        }
    }

    private final DateListener listener = new DateListener();
    private ActivityController<FragmentActivity> host;

    @After
    public void stopListening() {
        THEvents.getEventBus().unregister(listener);
    }

    private FragmentActivity host() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        return host.get();
    }

    private static Dialog shown(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(fragment);
        assertNotNull(fragment.getDialog());
        return fragment.getDialog();
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 10, 0, 0);
        return c;
    }

    @Test
    public void picksABirthdayAndPostsItUnderTheFragmentTag() {
        THEvents.getEventBus().register(listener);
        FragmentActivity activity = host();
        Calendar returnDate = Calendar.getInstance();
        returnDate.add(Calendar.MONTH, 2);
        new DatePickerFragment(true, EPassengerType.ADULT, returnDate).show(activity.getSupportFragmentManager(), "Adult 1");
        Dialog dialog = shown(activity, "Adult 1");

        DatePicker picker = dialog.findViewById(R.id.mDatePicker);
        picker.updateDate(1990, Calendar.MAY, 12);
        dialog.findViewById(R.id.mDateButtonPositive).performClick();
        // a second tap before the dialog is gone posts nothing more
        dialog.findViewById(R.id.mDateButtonPositive).performClick();

        assertEquals(1, listener.picked.size());
        assertEquals("Adult 1", listener.picked.get(0).tag);
        Calendar birthday = listener.picked.get(0).getResult();
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, birthday.get(Calendar.MONTH));
        assertEquals(12, birthday.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void passengerTypeSetsTheBirthdayLimits() {
        FragmentActivity activity = host();
        Calendar returnDate = Calendar.getInstance();
        new DatePickerFragment(true, EPassengerType.ADULT, returnDate).show(activity.getSupportFragmentManager(), "adult");
        DatePicker adult = shown(activity, "adult").findViewById(R.id.mDatePicker);
        Calendar twelveYearsAgo = Calendar.getInstance();
        twelveYearsAgo.add(Calendar.YEAR, -12);
        assertTrue(adult.getMaxDate() < twelveYearsAgo.getTimeInMillis());

        new DatePickerFragment(true, EPassengerType.CHILDREN, returnDate).show(activity.getSupportFragmentManager(), "child");
        DatePicker child = shown(activity, "child").findViewById(R.id.mDatePicker);
        Calendar twoYearsAgo = Calendar.getInstance();
        twoYearsAgo.add(Calendar.YEAR, -2);
        assertTrue(child.getMaxDate() < twoYearsAgo.getTimeInMillis());
        assertTrue(child.getMinDate() > twelveYearsAgo.getTimeInMillis() - 24L * 3600 * 1000 * 366);
    }

    @Test
    public void aReturnDateStartsTheDayAfterTheDeparture() {
        FragmentActivity activity = host();
        DatePickerFragment to = new DatePickerFragment(false, null, null);
        Calendar from = date(2031, Calendar.MARCH, 10);
        to.setCalendarFrom(from);
        to.show(activity.getSupportFragmentManager(), "date to");
        DatePicker picker = shown(activity, "date to").findViewById(R.id.mDatePicker);
        assertEquals(from.getTimeInMillis() + 24L * 3600 * 1000, picker.getMinDate());
        assertEquals(from.getTimeInMillis() + 30L * 24 * 3600 * 1000, picker.getMaxDate());
    }

    @Test
    public void cancelPostsNoDate() {
        THEvents.getEventBus().register(listener);
        FragmentActivity activity = host();
        new DatePickerFragment(false, null, null).show(activity.getSupportFragmentManager(), "date from");
        shown(activity, "date from").findViewById(R.id.mDateButtonNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.picked.isEmpty());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("date from"));
    }

    @Test
    public void picksATimeAndKeepsTheDay() {
        FragmentActivity activity = host();
        List<Calendar> answers = new ArrayList<>();
        Calendar start = date(2031, Calendar.JUNE, 3);
        new TimePickerFragment(start, answers::add).show(activity.getSupportFragmentManager(), "TimePicker");
        Dialog dialog = shown(activity, "TimePicker");

        TimePicker picker = dialog.findViewById(R.id.mTimePicker);
        picker.setHour(15);
        picker.setMinute(45);
        dialog.findViewById(R.id.mTimeButtonPositive).performClick();

        assertEquals(1, answers.size());
        Calendar picked = answers.get(0);
        assertEquals(15, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, picked.get(Calendar.MINUTE));
        assertEquals(3, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void cancellingTheTimeAnswersNothing() {
        FragmentActivity activity = host();
        List<Calendar> answers = new ArrayList<>();
        new TimePickerFragment(Calendar.getInstance(), answers::add).show(activity.getSupportFragmentManager(), "TimePicker");
        shown(activity, "TimePicker").findViewById(R.id.mTimeButtonNegative).performClick();
        assertTrue(answers.isEmpty());
    }
}
