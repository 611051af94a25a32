/*
 * Dialog around a DatePicker that keeps a caller-supplied Calendar in step with the picker and
 * shows the chosen date as its title. The constructor stores the calendar and the birthday flag,
 * then builds the view at once, so the picker is ready when the constructor returns. Every date
 * change writes into the same Calendar object, which getCalendar returns. Birthday mode caps the
 * picker at one minute before now; otherwise that moment becomes the earliest date allowed.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.DatePicker;

import com.taltevan.app.R;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;

public class THDatePickerDialog extends Dialog {
    /**
     * Mutated in place on each date change. It must be non-null at construction, because
     * initPicker reads it before updateTitle could create one.
     */
    private Calendar calendar;

    private THTextView mTitle;
    private DatePicker datePicker;

    private boolean isBirthDay;

    public THDatePickerDialog(Context context, Calendar calendar, boolean isBirthDay) {
        super(context, R.style.DateTimePickerDialog);
        this.calendar = calendar;
        this.isBirthDay = isBirthDay;
        // This no-argument onCreate is separate from Dialog's onCreate(Bundle) and runs here, from
        // the constructor.
        onCreate();
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void onCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_picker_dialog);

        mTitle = findViewById(R.id.mDatePickerTitle);
        datePicker = findViewById(R.id.mDatePicker);

        initPicker();
    }

    private void initPicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the year, month and day change; the calendar's time of day stays as it was
                // passed in.
                calendar.set(year, monthOfYear, dayOfMonth);
                showTitle();
            }
        });

        // Birthdays must lie in the past, other dates in the future
        if (isBirthDay) {
            // The limit is taken once, when the dialog is built, and lies one minute before that
            // moment.
            getDatePicker().setMaxDate(System.currentTimeMillis() - 60 * 1000);
        } else {
            getDatePicker().setMinDate(System.currentTimeMillis() - 60 * 1000);
        }

        showTitle();
    }

    private void showTitle() {
        String title = DateTimeUtil.getDateTime(calendar.getTime(), "EEEE, dd MMM, yyyy");
        mTitle.setText(title);
    }

    /**
     * Pulls the picker's current date into the calendar, then refreshes the title; it creates a
     * Calendar for the current time first if none is held.
     */
    public void updateTitle() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        calendar.set(getDatePicker().getYear(), getDatePicker().getMonth(), getDatePicker().getDayOfMonth());
        showTitle();
    }
}
