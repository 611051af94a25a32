/*
 * Shows a leave-time and arrive-time filter for a route. initData titles each seek bar with the
 * city of the given airport code. The getters read the selected values back, and checkTime tests a
 * time pair against them. Both the leave and arrive bounds are read from the minimum selected
 * value of their own seek bar.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.THTextView;

public class FlightFilterTimeView extends LinearLayout {

    THTextView mTitleStart;
    FlightTimeSeekBar mSeekBarStart;
    THTextView mTitleArrive;
    FlightTimeSeekBar mSeekBarArrive;

    public FlightFilterTimeView(Context context) {
        super(context);
        init();
    }

    public FlightFilterTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_filter_time_view, this);
        ButterKnife.inject(this, this);
    }

    public void initData(String start, String arrive) {
        // Both codes must resolve to an airport, because the results are dereferenced without a
        // null check.
        AirportModel fromAirport = Common.getAirport(getContext(), start);
        AirportModel arriveAirport = Common.getAirport(getContext(), arrive);
        mTitleStart.setText(getContext().getString(R.string.leave_format, fromAirport.getCity()));
        mTitleArrive.setText(getContext().getString(R.string.arrive_format, arriveAirport.getCity()));
    }

    public int getLeaveTime() {
        Number time = mSeekBarStart.mSeekBarView.getSelectedMinValue();
        return time.intValue();
    }

    public int getArriveTime() {
        Number time = mSeekBarArrive.mSeekBarView.getSelectedMinValue();
        return time.intValue();
    }

    /**
     * Passes when time[0] is at or after the leave bound and time[1] is at or before the arrive
     * bound. For example, with bounds 360 and 1080, {480, 900} passes and {300, 900} fails. The
     * array needs at least two elements.
     */
    public boolean checkTime(int[] time) {
        return getLeaveTime() <= time[0] && time[1] <= getArriveTime();
    }

    /**
     * Index 0 sets the start bar and index 1 sets the arrive bar, the same order getRangeTime
     * returns.
     */
    public void setRangTime(int[] checkedTime) {
        mSeekBarStart.setValue(checkedTime[0]);
        mSeekBarArrive.setValue(checkedTime[1]);
    }

    public int[] getRangeTime() {
        return new int[]{getLeaveTime(), getArriveTime()};
    }
}
