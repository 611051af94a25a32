/*
 * Fills one flight-leg card: airline icon and name, flight number, departure and arrival times as
 * HH:mm, duration, airport names with their codes, and seat class. It also shows a day-offset
 * label when arrival falls on a later calendar day. One initData overload reads a
 * ListAvailFltModel and the other a FlightTicketModel. Both hide the stop text, so setStop must be
 * called after initData to show a layover. Airport names come from Common.getAirport and fall back
 * to the raw code.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.EFlightClass;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FlightDetailsListAvailFltView extends LinearLayout implements IView<ListAvailFltModel> {

    THTextView mStopText;
    ImageView mAirlineIcon;
    THTextView mAirlineName;
    THTextView mAirlineInfo;
    THTextView mStartDate;
    THTextView mEndDate;
    THTextView mDuration;
    THTextView mDay;
    THTextView mStartPoint;
    THTextView mStartPointCode;
    THTextView mEndPoint;
    THTextView mEndPointCode;
    THTextView mFlightDetailsSeatTextView;

    public FlightDetailsListAvailFltView(Context context) {
        super(context);
        init();
    }

    public FlightDetailsListAvailFltView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_details_list_avail_flt_layout, this);
        ButterKnife.inject(this, this);
        // A view built in code has no layout params yet, so full width and wrap-content height are
        // set here; params a parent supplies on addView replace them.
        if (getLayoutParams() == null)
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initData(ListAvailFltModel model) {
        mStopText.setVisibility(GONE);
        mAirlineIcon.setImageDrawable(Common.getAirlineIcon(getContext(), model.getAirlineCode()));
        mAirlineName.setText(Common.getAirlineName(getContext(), model.getAirlineCode()));
        mAirlineInfo.setText(getContext().getString(R.string.flight_number) + " " + model.getFlightNumber());
        mStartDate.setText(DateTimeUtil.getDateTime(model.getStartDate(), "HH:mm"));
        mEndDate.setText(DateTimeUtil.getDateTime(model.getEndDate(), "HH:mm"));
        mDuration.setText(Utils.convertDuration(getContext(), model.getFlightTime()));
        mStartPoint.setText(getAirportName(model.getStartPoint()));
        mStartPointCode.setText(model.getStartPoint());
        mEndPoint.setText(getAirportName(model.getEndPoint()));
        mEndPointCode.setText(model.getEndPoint());

        // The class's localized name is appended after the seat class label.
        EFlightClass flightClass = EFlightClass.from(model.getTicketClass());
        String seatClass = getContext().getString(R.string.seat_class) + ": " + flightClass.getClassName(getContext());
        mFlightDetailsSeatTextView.setText(seatClass);


        // Both calendars are reduced to midnight before comparing. A flight leaving at 23:00 and
        // landing at 01:30 therefore counts as crossing a day even though it lasts 2.5 hours, and
        // getDayIn yields 1.
        Calendar startCal = DateTimeUtil.getNewCalendar(model.getStartDate().getTime());
        Calendar endCal = DateTimeUtil.getNewCalendar(model.getEndDate().getTime());
        if (DateTimeUtil.getCalendarZeroTime(endCal).compareTo(DateTimeUtil.getCalendarZeroTime(startCal)) != 0) {
            mDay.setText(getContext().getString(R.string.more_than_day,getDayIn(DateTimeUtil.getCalendarZeroTime(startCal),DateTimeUtil.getCalendarZeroTime(endCal))));
            mDay.setVisibility(VISIBLE);
        } else {
            mDay.setVisibility(GONE);
        }

    }

    public void initData(FlightTicketModel model) {
        mStopText.setVisibility(GONE);
        mAirlineIcon.setImageDrawable(Common.getAirlineIcon(getContext(), model.getAirlineCode()));
        mAirlineName.setText(Common.getAirlineName(getContext(), model.getAirlineCode()));
        String flightNumber = getContext().getString(R.string.flight_number) + " ";
        // Avoids doubling the airline code: with code "XY", "XY123" is shown as is and "123"
        // becomes "XY 123".
        if(model.getFlightNumber().contains(model.getAirlineCode())){
            flightNumber += model.getFlightNumber();
        }
        else{
            flightNumber += model.getAirlineCode() + " " + model.getFlightNumber();
        }

        mAirlineInfo.setText(flightNumber);
        mStartDate.setText(DateTimeUtil.getDateTime(model.getStartDateObj(), "HH:mm"));
        mEndDate.setText(DateTimeUtil.getDateTime(model.getEndDateObj(), "HH:mm"));
        mDuration.setText(Utils.convertDuration(getContext(), model.getDuration()));
        mStartPoint.setText(getAirportName(model.getDepartAirportCode()));
        mStartPointCode.setText(model.getDepartAirportCode());
        mEndPoint.setText(getAirportName(model.getReturnAirportCode()));
        mEndPointCode.setText(model.getReturnAirportCode());

        EFlightClass flightClass = EFlightClass.from(model.get_class());
        String seatClass = getContext().getString(R.string.seat_class) + ": " + flightClass.getClassName(getContext());
        mFlightDetailsSeatTextView.setText(seatClass);

        // Same day-offset logic as the ListAvailFltModel overload, using the ticket's start and
        // end date objects.
        Calendar startCal = DateTimeUtil.getNewCalendar(model.getStartDateObj().getTime());
        Calendar endCal = DateTimeUtil.getNewCalendar(model.getEndDateObj().getTime());
        if (DateTimeUtil.getCalendarZeroTime(endCal).compareTo(DateTimeUtil.getCalendarZeroTime(startCal)) != 0) {
            mDay.setText(getContext().getString(R.string.more_than_day,getDayIn(DateTimeUtil.getCalendarZeroTime(startCal),DateTimeUtil.getCalendarZeroTime(endCal))));
            mDay.setVisibility(VISIBLE);
        } else {
            mDay.setVisibility(GONE);
        }
    }
    /**
     * Whole days from inCal to outCal, rounded to the nearest day; negative if outCal is earlier.
     */
    private int getDayIn(Calendar inCal,Calendar outCal){
        // Rounding absorbs days of 23 or 25 hours around daylight-saving changes: 23/24 is about
        // 0.96 and rounds to 1.
        Date date1 = DateTimeUtil.getZeroTimeDate(outCal.getTime());
        Date date2 = DateTimeUtil.getZeroTimeDate(inCal.getTime());
        return  (int)Math.round((date1.getTime() - date2.getTime()) / (double)TimeUnit.DAYS.toMillis(1));
    }

    private String getAirportName(String code) {
        AirportModel airport = Common.getAirport(getContext(), code);
        if (airport != null) {
            return airport.getAirport();
        } else {
            return code;
        }
    }
    /**
     * time is in milliseconds and toHours truncates, so only stops of five whole hours or more get
     * the highlighted style. A stop of 4h59m still counts as 4 hours and gets the normal style.
     */
    public void setStop(String point, long time) {
        if ((int)TimeUnit.MILLISECONDS.toHours(time) > 4) {
            mStopText.setBackgroundResource(R.color.highlight);
            mStopText.setText(getContext().getString(R.string.flight_stop_long_time, point, Utils.convertDuration(getContext(), time)));
            mStopText.setTextColor(Color.WHITE);
        }
        else
        {
            mStopText.setText(getContext().getString(R.string.flight_stop_time, point, Utils.convertDuration(getContext(), time)));
            mStopText.setBackgroundResource(R.color.border_white_color);
            mStopText.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
        }
        mStopText.setVisibility(VISIBLE);

    }
}
