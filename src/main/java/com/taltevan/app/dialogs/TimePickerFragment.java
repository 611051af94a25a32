/*
 * DialogFragment that hosts THTimePickerDialog and hands the chosen time back through an
 * ICallback. It tracks the hour and minute as the picker reports them through onTimeChanged. On
 * the positive button it builds a Calendar with the starting date and the tracked time. The
 * negative button only closes. After system re-creation the no-argument constructor leaves the
 * calendar and callback null, so the picker starts at the current time and no result is delivered.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePicker.OnTimeChangedListener {
    public Calendar calendar;
    private ICallback<Calendar> mCallback;
    private int mCurrentHourOfDay;
    private int mCurrentMinute;

    public TimePickerFragment() {
    }

    public TimePickerFragment(Calendar calendar, ICallback<Calendar> callback) {
        this.calendar = DateTimeUtil.cloneCalendar(calendar);
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // Seeding the tracked time means that pressing the positive button without touching the
        // picker returns the starting hour and minute.
        mCurrentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mCurrentMinute = calendar.get(Calendar.MINUTE);
        // This fragment is the picker's change listener; false selects the 12-hour picker view.
        final THTimePickerDialog dialog = new THTimePickerDialog(getActivity(), TimePickerFragment.this,
                mCurrentHourOfDay, mCurrentMinute,
                false);

        // The window background is made transparent only when Utils.sdkLollipopAndLater returns
        // false.
        if (!Utils.sdkLollipopAndLater()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.findViewById(R.id.mTimeButtonNegative).setOnClickListener(v -> onDismiss(dialog));

        dialog.findViewById(R.id.mTimeButtonPositive).setOnClickListener(v -> {
            // The result is built in the calendar's time zone from its instant, so the date,
            // seconds and milliseconds come from the starting calendar and only the hour and
            // minute are replaced.
            Calendar selected = Calendar.getInstance(calendar.getTimeZone());
            selected.setTime(calendar.getTime());
            selected.set(Calendar.HOUR_OF_DAY, mCurrentHourOfDay);
            selected.set(Calendar.MINUTE, mCurrentMinute);
            // mCallback is null after the fragment is re-created by the system.
            if (mCallback != null) {
                mCallback.onCallback(selected);
            }
            onDismiss(dialog);
        });

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // hour arrives in 0-23 form even though the picker shows a 12-hour view, which matches
        // what Calendar.HOUR_OF_DAY expects.
        mCurrentHourOfDay = hour;
        mCurrentMinute = minute;
    }
}
