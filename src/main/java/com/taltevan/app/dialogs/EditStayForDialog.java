/*
 * Lets the user edit how long a trip day item lasts, with hours from 0 to 23 and minutes in
 * 5-minute steps up to 60. The pickers start from the item's stayFor value in minutes, and the new
 * total in minutes goes to the callback only when the selection differs from that start. The
 * dialog is built with create or the constructor, then chained with tripDayItem and callback
 * before show, because onCreate reads the item and onDoneClicked calls the callback.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;

import java.util.concurrent.TimeUnit;

public class EditStayForDialog extends Dialog {
    TextView mTitle;

    NumberPicker mNumberPickerHours;
    NumberPicker mNumberPickerMinutes;

    private Context mContext;
    private TripModel mTrip;
    private TripDayModel mTripDay;
    private TripDayItemModel mTripDayItem;
    private ICallback<Long> mCallback;

    private int currentHours;
    private int currentMinute;
    private String[] mMinutesDataSource;

    public static EditStayForDialog create(CommonActivity context, TripModel trip) {
        return new EditStayForDialog(context, trip);
    }

    public EditStayForDialog(Context context, TripModel trip) {
        super(context, R.style.AppCompatAlertDialogStyle);
        mContext = context;
        mTrip = trip;
    }

    /**
     * Each setter returns this so the calls can be chained after create.
     */
    public EditStayForDialog tripDay(TripDayModel tripDay) {
        mTripDay = tripDay;
        return this;
    }

    public EditStayForDialog tripDayItem(TripDayItemModel tripDayItem) {
        mTripDayItem = tripDayItem;
        return this;
    }

    public EditStayForDialog callback(ICallback<Long> callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_stay_for);

        ButterKnife.inject(this);

        // Free-time items show a fixed string, and any other item shows its own name.
        if (mTripDayItem.isFreeTime()) {
            mTitle.setText(R.string.txt_free_time);
        } else {
            mTitle.setText(mTripDayItem.getItem().name);
        }

        mNumberPickerHours.setMinValue(0);
        mNumberPickerHours.setMaxValue(23);

        mNumberPickerHours.setWrapSelectorWheel(false);
        mNumberPickerMinutes.setWrapSelectorWheel(false);

        // The minutes picker shows labels while holding an index. The maximum of length - 1, which
        // is 12, maps index 0..12 to the labels "0" through "60".
        mMinutesDataSource = getMinutes();
        mNumberPickerMinutes.setDisplayedValues(mMinutesDataSource);
        mNumberPickerMinutes.setMinValue(0);
        mNumberPickerMinutes.setMaxValue(mMinutesDataSource.length - 1);


        // For example, a stayFor of 95 gives 1 hour and 35 minutes, and the minutes picker is set
        // to index 7 ("35"). A stayFor of 97 also lands on index 7, because 37 / 5 truncates to 7.
        currentHours = (int)TimeUnit.MINUTES.toHours(mTripDayItem.getStayFor());

        currentMinute = (int)mTripDayItem.getStayFor() % 60;

        mNumberPickerHours.setValue(currentHours);
        // With zero minutes the picker keeps its default index 0, which shows "0".
        if (currentMinute > 0) {
            mNumberPickerMinutes.setValue(currentMinute / 5);
        }
    }

    /**
     * This builds 13 labels, "0", "5", and so on up to "60", where index i holds i * 5.
     */
    private String[] getMinutes() {
        String[] minuteDataSource = new String[13];

        for (int i = 0; i < minuteDataSource.length; i++) {
            String s = String.format("%d", i * 5);
            minuteDataSource[i] = s;
        }

        return minuteDataSource;
    }

    public void onCancelClicked() {
        dismiss();
    }

    public void onDoneClicked() {
        // the minutes picker holds an index in steps of 5 minutes
        if (mNumberPickerHours.getValue() != currentHours ||
                mNumberPickerMinutes.getValue() != currentMinute / 5) {
            // The total is the hours times 60 plus the selected label. For example, hours 1 and
            // index 7 give 60 + 35 = 95. Because the check compares against the truncated start
            // index, a stayFor of 97 left untouched sends no callback.
            long stayForMinute = TimeUnit.HOURS.toMinutes(mNumberPickerHours.getValue()) +
                    Integer.parseInt(mMinutesDataSource[mNumberPickerMinutes.getValue()]);
            mCallback.onCallback(stayForMinute);
        }

        dismiss();
    }
}
