/*
 * Wraps a THDatePickerDialog in a DialogFragment and, on confirm, posts the chosen Calendar on the
 * app event bus as an OnDatePicked event carrying this fragment's tag, so receivers tell pickers
 * apart by tag. The selectable range is set when the dialog is created. Birthday pickers that have
 * a passenger type and a return date get age-based limits from initMaxMinValue. All other pickers
 * go through setMaxMin, which uses the tag and calendarFrom. The isDismissed flag is cleared by
 * show and set on confirm or dismiss, so one showing posts at most one event.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltevan.app.R;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DatePickerFragment extends DialogFragment {
    /**
     * The dialog is created once and reused if onCreateDialog runs again, but its listeners and
     * limits are reapplied each time.
     */
    private THDatePickerDialog dialogPicker;
    private boolean isBirthDay = false;
    /**
     * This is read only when limits are computed in onCreateDialog, so it must be set before the
     * fragment is shown to take effect.
     */
    public Calendar calendarFrom;
    private EPassengerType mEPassengerType;
    private Calendar mCalReturnDate;

    private boolean isDismissed;

    /**
     * The no-argument form leaves the birthday flag false and the passenger data null, so range
     * setup always falls through to setMaxMin.
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(boolean isBirthDay, EPassengerType ePassengerType, Calendar calReturnDate) {
        super();
        this.isBirthDay = isBirthDay;
        this.mEPassengerType = ePassengerType;
        this.mCalReturnDate = calReturnDate;
    }

    public void setCalendarFrom(Calendar calendar) {
        this.calendarFrom = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialogPicker == null) {
            // The picker starts on the current date.
            dialogPicker = new THDatePickerDialog(getActivity(), Calendar.getInstance(), isBirthDay);
        }

        // The negative button closes the picker without posting any event.
        dialogPicker.findViewById(R.id.mDateButtonNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(dialogPicker);
            }
        });

        dialogPicker.findViewById(R.id.mDateButtonPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a date has been posted or the picker dismissed, further confirm clicks do
                // nothing until show clears the flag again.
                if (!isDismissed) {
                    Log.d("onDateSet", dialogPicker.getCalendar().getTime().toString());
                    THEvent.OnDatePicked event = new THEvent.OnDatePicked();
                    event.tag = getTag();
                    event.setResult(dialogPicker.getCalendar());
                    THEvents.getEventBus().post(event);
                    isDismissed = true;
                    onDismiss(dialogPicker);
                }
            }
        });

        initMaxMinValue();

        return dialogPicker;

    }

    /**
     * Limits are based on the current year but use the return date's month and day. For a return
     * date on day d of month m, an adult may be born from 1 January 1900 up to day d-1 of month m
     * twelve years ago. A child may be born from day d of month m twelve years ago up to day d-1
     * of month m two years ago. Any other type may be born from day d of month m two years ago up
     * to yesterday.
     */
    private void initMaxMinValue() {
        Calendar calMax = null;
        Calendar calMin = null;
        if (isBirthDay && mEPassengerType != null && mCalReturnDate != null) {
            switch (mEPassengerType) {
                case ADULT:
                    calMax = Calendar.getInstance();
                    calMax.add(Calendar.YEAR, -12);
                    calMax.set(Calendar.MONTH, mCalReturnDate.get(Calendar.MONTH));
                    // Calendar is lenient by default, so when the return date falls on the 1st,
                    // day 0 rolls back to the last day of the previous month.
                    calMax.set(Calendar.DAY_OF_MONTH, mCalReturnDate.get(Calendar.DAY_OF_MONTH) - 1);

                    calMin = DateTimeUtil.getCalendarZeroTime(Calendar.getInstance());
                    calMin.set(Calendar.YEAR, 1900);
                    calMin.set(Calendar.MONTH, 0);
                    calMin.set(Calendar.DAY_OF_MONTH, 1);

                    break;
                case CHILDREN:

                    calMax = Calendar.getInstance();
                    calMax.add(Calendar.YEAR, -2);
                    calMax.set(Calendar.MONTH, mCalReturnDate.get(Calendar.MONTH));
                    calMax.set(Calendar.DAY_OF_MONTH, mCalReturnDate.get(Calendar.DAY_OF_MONTH) - 1);

                    calMin = DateTimeUtil.getCalendarZeroTime(Calendar.getInstance());
                    calMin.add(Calendar.YEAR, -12);
                    calMin.set(Calendar.MONTH, mCalReturnDate.get(Calendar.MONTH));
                    calMin.set(Calendar.DAY_OF_MONTH, mCalReturnDate.get(Calendar.DAY_OF_MONTH));

                    break;
                default:
                    calMax = Calendar.getInstance();
                    calMax.add(Calendar.DAY_OF_MONTH, -1);

                    calMin = DateTimeUtil.getCalendarZeroTime(Calendar.getInstance());
                    calMin.add(Calendar.YEAR, -2);
                    calMin.set(Calendar.MONTH, mCalReturnDate.get(Calendar.MONTH));
                    calMin.set(Calendar.DAY_OF_MONTH, mCalReturnDate.get(Calendar.DAY_OF_MONTH));

                    break;
            }

            // Both limits copy the HOUR, MINUTE and SECOND fields from the return date. HOUR is
            // the 12-hour field, so AM_PM stays as it was on each limit.
            calMax.set(Calendar.HOUR, mCalReturnDate.get(Calendar.HOUR));
            calMax.set(Calendar.MINUTE, mCalReturnDate.get(Calendar.MINUTE));
            calMax.set(Calendar.SECOND, mCalReturnDate.get(Calendar.SECOND));

            calMin.set(Calendar.HOUR, mCalReturnDate.get(Calendar.HOUR));
            calMin.set(Calendar.MINUTE, mCalReturnDate.get(Calendar.MINUTE));
            calMin.set(Calendar.SECOND, mCalReturnDate.get(Calendar.SECOND));

            dialogPicker.getDatePicker().setMaxDate(calMax.getTimeInMillis());
            dialogPicker.getDatePicker().setMinDate(calMin.getTimeInMillis());
            // The title is refreshed after the limits change, since the picker may have clamped
            // its shown date.
            dialogPicker.updateTitle();
        } else {
            setMaxMin();
        }
    }

    /**
     * The date is applied only if the dialog already exists. Calls made before onCreateDialog are
     * silently ignored.
     */
    public void setCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (dialogPicker != null) {
            dialogPicker.getDatePicker().updateDate(year, month, day);
        }

    }

    /**
     * Unlike the FragmentManager overload below, this one leaves isDismissed unchanged.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);

    }

    private void setMaxMin() {

        if (dialogPicker != null) {

            // The tag "date to" marks the end-date picker, and every other tag is treated as a
            // start-date or birthday picker.
            if (getTag().equals("date to")) {
                if (calendarFrom != null) {
                    // A date picker for set date TO
                    // Min date is date FROM add 1 day, max date is date FROM add 30 days
                    long minMillis = calendarFrom.getTimeInMillis() + TimeUnit.DAYS.toMillis(1);
                    dialogPicker.getDatePicker().setMinDate(minMillis);
                    // The range is from plus 1 day through from plus 30 days. For example, if from
                    // is day D, the selectable dates are D+1 to D+30.
                    dialogPicker.getDatePicker().setMaxDate(minMillis + TimeUnit.DAYS.toMillis(29L));
                } else {
                    // without a date FROM, the earliest date TO is tomorrow
                    dialogPicker.getDatePicker().setMinDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1) - 60000L);
                }
            } else {


                // A birthday picker without passenger data only caps the date at two years before
                // now and sets no minimum.
                if (isBirthDay) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -2);
                    dialogPicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                } else {
                    // A date picker for set date FROM
                    // the earliest date is today
                    dialogPicker.getDatePicker().setMinDate(System.currentTimeMillis() - 60000L);
                }
            }
        }


    }

    /**
     * Clearing the flag after showing lets a reused fragment post a new date.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isDismissed = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal by any route, including the negative button, blocks a later confirm from
        // posting.
        isDismissed = true;
    }
}
