/*
 * Shows one direction of a flight itinerary: a title, start and end airport codes, a departure
 * date, an optional arrival-weekday line, rows of flight legs and an optional conditions panel.
 * The layout is inflated and bound once in the constructors. setDepartureTrip must be called
 * before either initData overload, since both read departureTrip to pick the title label. initData
 * fills the views from a FlightRoundTripOneWayModel, with one row per leg, or from a
 * FlightTicketModel, with a single row. showCondition can then reveal the conditions view.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.models.hatikaflight.Condition;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;

public class FlightDetailsTripView extends LinearLayout implements IView<FlightRoundTripOneWayModel> {

    @InjectView(R.id.mFlightDetailsTripTitle)
    THTextView mTitle;

    @InjectView(R.id.mFlightDetailsTripStartPoint)
    THTextView mStartPoint;

    @InjectView(R.id.mFlightDetailsTripEndPoint)
    THTextView mEndPoint;

    @InjectView(R.id.mFlightDetailsTripDateTime)
    THTextView mDateTime;

    @InjectView(R.id.mFlightDetailsTripArrivalDateTime)
    THTextView mArrivaltime;

    @InjectView(R.id.mFlightDetailsTripListAvailFltView)
    LinearLayout mListAvailFltView;

    @InjectView(R.id.mFlightDetailsConditionView)
    LinearLayout mConditionView;

    /**
     * Defaults to false, so without setDepartureTrip the title uses the return-trip label.
     */
    boolean departureTrip;

    public FlightDetailsTripView(Context context) {
        super(context);
        init();
    }

    public FlightDetailsTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with this as root attaches the layout's children to this LinearLayout; injection
     * must follow, because the ids can only be found once those children exist.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.flight_details_depart_return_layout, this);
        ButterKnife.inject(this, this);
    }


    public void setDepartureTrip(boolean departureTrip) {
        this.departureTrip = departureTrip;
    }

    @Override
    public void initData(FlightRoundTripOneWayModel model) {
        String strTrip;
        if (departureTrip){
            strTrip =  getContext().getString(R.string.departure_trip);
        }else {
            strTrip =  getContext().getString(R.string.return_trip);
        }

        AirportModel startPoint = Common.getAirport(getContext(),model.getStartPoint());
        AirportModel endPoint = Common.getAirport(getContext(),model.getEndPoint());
        // The city pair is appended only when both airport codes resolve; otherwise the title is
        // just the departure or return label.
        if (startPoint != null && endPoint !=null) {
            strTrip += " " + startPoint.getCity()+ " - " + endPoint.getCity();
        }

        mTitle.setText(strTrip);
        mStartPoint.setText(model.getStartPoint());
        mEndPoint.setText(model.getEndPoint());
        mDateTime.setText(DateTimeUtil.getDateTime(model.getStartDate(),"EEEE, dd MMM, yyyy"));

        // The arrival line depends on whether the calendars returned by getCalendarZeroTime for
        // start and end differ. A nonzero compareTo shows it as the arrives text plus the end
        // date's full weekday name, while equal calendars set it GONE so it takes no space.
        Calendar calendarStart = DateTimeUtil.getNewCalendar(model.getStartDate().getTime());
        Calendar calendarEnd = DateTimeUtil.getNewCalendar(model.getEndDate().getTime());
        calendarStart = DateTimeUtil.getCalendarZeroTime(calendarStart);
        calendarEnd = DateTimeUtil.getCalendarZeroTime(calendarEnd);
        if (calendarEnd.compareTo(calendarStart) != 0){
            mArrivaltime.setVisibility(VISIBLE);
            String strArrivalTime = getContext().getString(R.string.arrives) + " " + DateTimeUtil.getDateTime(model.getEndDate(),"EEEE");
            mArrivaltime.setText(strArrivalTime);
        }else {
            mArrivaltime.setVisibility(GONE);
        }

        // Clearing first lets initData be called again on the same view without stacking duplicate
        // leg rows.
        mListAvailFltView.removeAllViews();
        ListAvailFltModel preModel = null;
        for (ListAvailFltModel listAvailFltModel:model.getListAvailFlt()){
            FlightDetailsListAvailFltView flightDetailsListAvailFltView = new FlightDetailsListAvailFltView(getContext());
            flightDetailsListAvailFltView.initData(listAvailFltModel);
            // Every leg after the first gets a stop taken from the leg before it: for legs A to B
            // then B to C, the second row shows B with the first leg's stop time.
            if (preModel != null){
                flightDetailsListAvailFltView.setStop(preModel.getEndPoint(),preModel.getStopTime());
            }
            preModel = listAvailFltModel;
            mListAvailFltView.addView(flightDetailsListAvailFltView);
        }
    }

    /**
     * Ticket variant: same title and date logic, but only one leg row is built from the whole
     * ticket, so no stop is set.
     */
    public void initData(FlightTicketModel model){
        String strTrip;
        if (departureTrip){
            strTrip =  getContext().getString(R.string.departure_trip);
        }else {
            strTrip =  getContext().getString(R.string.return_trip);
        }

        AirportModel startPoint = Common.getAirport(getContext(),model.getDepartAirportCode());
        AirportModel endPoint = Common.getAirport(getContext(),model.getReturnAirportCode());

        if (startPoint != null && endPoint !=null){
            strTrip += " " + startPoint.getCity() + " - " + endPoint.getCity();
        }

        mTitle.setText(strTrip);
        // Falls back to the model's own code when the airport lookup returns null.
        mStartPoint.setText(startPoint != null ? startPoint.getAirportCode() : model.getDepartAirportCode());
        mEndPoint.setText(endPoint != null ? endPoint.getAirportCode() : model.getReturnAirportCode());
        mDateTime.setText(DateTimeUtil.getDateTime(model.getStartDateObj(),"EEEE, dd MMM, yyyy"));

        Calendar calendarStart = DateTimeUtil.getNewCalendar(model.getStartDateObj().getTime());
        Calendar calendarEnd = DateTimeUtil.getNewCalendar(model.getEndDateObj().getTime());
        calendarStart = DateTimeUtil.getCalendarZeroTime(calendarStart);
        calendarEnd = DateTimeUtil.getCalendarZeroTime(calendarEnd);
        if (calendarEnd.compareTo(calendarStart) != 0){
            mArrivaltime.setVisibility(VISIBLE);
            String strArrivalTime = getContext().getString(R.string.arrives) + " " + DateTimeUtil.getDateTime(model.getEndDateObj(),"EEEE");
            mArrivaltime.setText(strArrivalTime);
        }else {
            mArrivaltime.setVisibility(GONE);
        }

        mListAvailFltView.removeAllViews();
        FlightDetailsListAvailFltView flightDetailsListAvailFltView = new FlightDetailsListAvailFltView(getContext());
        flightDetailsListAvailFltView.initData(model);
        mListAvailFltView.addView(flightDetailsListAvailFltView);
    }

    /**
     * The condition object is only checked for null; when present, the panel is shown exactly as
     * by the listener-only overload.
     */
    public void showCondition(Condition condition,OnClickListener onClickListener){
        if (condition != null){
            showCondition(onClickListener);
        }
    }

    /**
     * Nothing here hides the panel again, so once shown it stays visible across later initData
     * calls.
     */
    public void showCondition(OnClickListener onClickListener){
        mConditionView.setVisibility(VISIBLE);
        mConditionView.setOnClickListener(onClickListener);
    }
}
