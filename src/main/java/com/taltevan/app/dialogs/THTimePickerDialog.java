/*
 * Dialog around a TimePicker that starts at a given hour and minute and passes each change to a
 * caller's listener. The constructor builds the view at once, so the picker and the layout's
 * buttons can be looked up right after construction. The dialog keeps no picked time of its own;
 * only the listener sees the changes.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class THTimePickerDialog extends Dialog {
    private final int mInitialHourOfDay;
    private final int mInitialMinute;
    private final boolean is24HourView;
    /**
     * Receives every hour or minute change from the picker, and is the only way out for the picked
     * time.
     */
    private final OnTimeChangedListener mListener;
    private THTextView mTitle;
    private TimePicker timePicker;

    public THTimePickerDialog(Context context, OnTimeChangedListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, R.style.DateTimePickerDialog);
        this.mInitialHourOfDay = hourOfDay;
        this.mInitialMinute = minute;
        this.is24HourView = is24HourView;
        this.mListener = callBack;
        onCreate();
    }

    public TimePicker getDatePicker() {
        return timePicker;
    }

    public void onCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker_dialog);

        mTitle = findViewById(R.id.mTimePickerTitle);
        timePicker = findViewById(R.id.mTimePicker);

        initPicker();
    }

    private void initPicker() {
        // setHour and setMinute exist from API 23 (M); older versions use setCurrentHour and
        // setCurrentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(mInitialHourOfDay);
        } else {
            timePicker.setCurrentHour(mInitialHourOfDay);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setMinute(mInitialMinute);
        } else {
            timePicker.setCurrentMinute(mInitialMinute);
        }

        timePicker.setIs24HourView(is24HourView);
        // Attached after the initial hour and minute are set, so those first values do not reach
        // the listener.
        timePicker.setOnTimeChangedListener(mListener);

        showTitle();
    }

    private void showTitle() {
        // The title is a fixed string and does not follow the selected time.
        mTitle.setText(R.string.select_time);
    }
}
