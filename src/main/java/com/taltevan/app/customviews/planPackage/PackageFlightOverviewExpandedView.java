/*
 * Shows one leg of a flight booking, outbound or return, in expanded form: a title with the two
 * cities, the departure date, an arrival date when landing falls on a later day, the times with a
 * day-offset superscript, duration with stops, and airline with flight number. initData picks the
 * leg from a FlightInfoModel and fills all that text in one pass. showAdditional,
 * showConditionTicket and getConditionHtml are separate steps a caller invokes afterwards for
 * baggage, fare conditions and their HTML table. getTitle and getFlightNumber read the text back
 * from the views, so they reflect the last initData that got past its early return.
 */
package com.taltevan.app.customviews.planPackage;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.models.gotadi.BaggageItem;
import com.taltevan.app.models.hatikaflight.Condition;
import com.taltevan.app.models.hatikaflight.ConditionDatum;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.TopAlignSuperscriptSpan;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PackageFlightOverviewExpandedView extends LinearLayout {

    THTextView mTitle;
    THTextView mDate;
    THTextView mArriveDate;
    THTextView mTime;
    THTextView mDuration;
    THTextView mFlightNumber;
    THTextView mFlightAdditionalInfo;
    View mConditionView;

    private FlightInfoModel mFlightInfoModel;
    private FlightRoundTripOneWayModel mPlanWay;

    public PackageFlightOverviewExpandedView(Context context) {
        super(context);
        init();

    }

    public PackageFlightOverviewExpandedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_overview_expanded_view, this);
        ButterKnife.inject(this, this);
    }

    public void initData(FlightInfoModel data, boolean isReturnTrip) {
        mFlightInfoModel = data;

        // Only the first entry of the chosen list is shown; any further entries are ignored.
        if (!isReturnTrip) {
            if (!data.getDepartureFlights().isEmpty()) {
                mPlanWay = data.getDepartureFlights().get(0);
            }
        } else {
            // return trip
            if (!data.getReturnFlights().isEmpty()) {
                mPlanWay = data.getReturnFlights().get(0);
            }
        }

        // With an empty list the field keeps its earlier value, null on the first call, and then
        // the views keep their layout text.
        if (mPlanWay == null) {
            return;
        }

        Date dateStart	= mPlanWay.getStartDate();
        Date dateEnd	= mPlanWay.getEndDate();

        String startTimeStr = DateTimeUtil.getDateTime(dateStart, "HH:mm");
        String endTimeStr = DateTimeUtil.getDateTime(dateEnd, "HH:mm");

        String pointStart	= mPlanWay.getStartPoint();
        String pointEnd	    = mPlanWay.getEndPoint();

        final String duration 		 = Utils.convertDuration(getContext(), mPlanWay.getDuration() );

        String airlineName = Common.getAirlineName(getContext(), mPlanWay.getAirlineCode());

        // A flight made of legs with different airline codes shows a generic airline name
        if(mPlanWay.getListAvailFlt().size() > 1){
            boolean isSameAirline = true;
            String airlineCode = mPlanWay.getAirlineCode();
            for (ListAvailFltModel fltModel : mPlanWay.getListAvailFlt()){
                // Every leg, the first included, is compared case-insensitively with the plan's
                // own airline code; the first mismatch switches to the generic name and ends the
                // scan.
                isSameAirline = fltModel.getAirlineCode().equalsIgnoreCase(airlineCode);
                if(!isSameAirline){
                    airlineName = getContext().getString(R.string.multiple_arline);
                    break;
                }
            }
        }

        String stopText;
        // Zero stops shows the non-stop text; any other count is passed into the stop_number
        // format.
        if (mPlanWay.getStopNum() == 0) stopText = getContext().getString(R.string.nonstop);
        else stopText = getContext().getString(R.string.stop_number, mPlanWay.getStopNum());

        mTitle.setText(getTitle(pointStart, pointEnd, isReturnTrip));
        mDate.setText(DateTimeUtil.getDateTime(dateStart, "EEEE, dd MMMM yyyy"));

        // Dates are compared with their times zeroed, so 23:30 on one day to 01:15 on the next
        // counts as a different day and shows the arrival line.
        if (DateTimeUtil.getCalendarZeroTime(dateEnd).compareTo(DateTimeUtil.getCalendarZeroTime(dateStart)) != 0) {
            mArriveDate.setVisibility(View.VISIBLE);

            String arriveTxt = getContext().getString(R.string.arrives) + " " + DateTimeUtil.getDateTime(dateEnd, "EEEE, dd MMMM yyyy");
            mArriveDate.setText(arriveTxt);
        } else {
            mArriveDate.setVisibility(View.GONE);
        }

        mTime.setText(getFlightTime(mPlanWay, startTimeStr, endTimeStr));
        mDuration.setText(String.format("%s, %s", duration, stopText));
        mFlightNumber.setText(String.format("%s %s", airlineName, mPlanWay.getFlightNumber()));
    }

    /**
     * The prefix depends only on isReturnTrip; an airport code not found gives an empty city, so
     * the title can end in " - " with nothing after the dash.
     */
    private String getTitle(String startCode, String endCode, boolean isReturnTrip) {
        String departureTxt = "";
        AirportModel startAirport = Common.getAirport(getContext(), startCode);
        AirportModel endAirport = Common.getAirport(getContext(), endCode);
        if (isReturnTrip) {
            departureTxt = getContext().getString(R.string.return_trip);
        } else {
            departureTxt = getContext().getString(R.string.departure_trip);
        }
        String startTxt = startAirport != null ? startAirport.getCity() : "";
        String endTxt = endAirport != null ? endAirport.getCity() : "";

        StringBuilder builder = new StringBuilder(departureTxt)
                .append(" ")
                .append(startTxt)
                .append(" - ")
                .append(endTxt);

        return builder.toString();
    }

    private CharSequence getFlightTime(FlightRoundTripOneWayModel flightPlane,String
            flightTimeStart,String flightTimeEnd){
        String pointStart   = flightPlane.getStartPoint();
        String pointEnd 	= flightPlane.getEndPoint();

        Calendar startCalendar = DateTimeUtil.getNewCalendar(flightPlane.getStartDate().getTime());
        Calendar endCalendar = DateTimeUtil.getNewCalendar(flightPlane.getEndDate().getTime());

        // Same-day flights return plain text such as "AAA 08:00 - BBB 10:00" with no spans.
        if (DateTimeUtil.getCalendarZeroTime(startCalendar).compareTo(DateTimeUtil.getCalendarZeroTime(endCalendar)) == 0) {

            return String.format("%s %s - %s %s", pointStart, flightTimeStart, pointEnd, flightTimeEnd);
        }

        // For example, departure 23:30 and arrival 01:15 the next day give "AAA 23:30 - BBB
        // 01:151+"; the highlight colour runs from "01:15" to the end and the superscript covers
        // "1+".
        String daySuperScript = getDayIn(startCalendar, endCalendar) + "+";
        String flightTime = String.format("%s %s - %s %s", pointStart, flightTimeStart, pointEnd, flightTimeEnd + daySuperScript);

        int textColorOption = ContextCompat.getColor(getContext(), R.color.highlight);

        SpannableString sb = new SpannableString(flightTime);

        // lastIndexOf picks the arrival time even when the departure time has the same text, for
        // example both "10:00".
        sb.setSpan(new ForegroundColorSpan(textColorOption),
                flightTime.lastIndexOf(flightTimeEnd),
                flightTime.length(),
                0);
        sb.setSpan(new TopAlignSuperscriptSpan(0.35f), flightTime.indexOf(daySuperScript),
                flightTime.length(),
                0);

        return sb;
    }

    /**
     * Get the day in departure and return.
     * @param calStart: start time
     * @param calEnd: End date
     * @return amount of days
     */
    private int getDayIn(Calendar calStart, Calendar calEnd) {
        // Despite the variable names, the first holds the end day and the second the start day, so
        // diff is end minus start and is positive for a later arrival.
        Date startZeroTimeDate = DateTimeUtil.getZeroTimeDate(calEnd.getTime());
        Date endZeroTimeDate = DateTimeUtil.getZeroTimeDate(calStart.getTime());

        long diff = startZeroTimeDate.getTime() - endZeroTimeDate.getTime();
        // Rounding absorbs days of 23 or 25 hours around clock changes; for example 23 h divided
        // by 24 h is 0.96, which rounds to 1.
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    public void showConditionTicket(OnClickListener l) {
        // Makes the condition view visible and routes its clicks to the caller's listener.
        mConditionView.setVisibility(View.VISIBLE);
        mConditionView.setOnClickListener(l);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public String getFlightNumber() {
        return mFlightNumber.getText().toString();
    }

    public FlightRoundTripOneWayModel getPlanWay() {
        return mPlanWay;
    }

    /**
     * Builds a two-column HTML table with one row per condition, passing true to formatHtmlTD for
     * the name cell and false for the value cell; null data yields just "<table></table>".
     */
    public String getConditionHtml(Condition conditionTicket) {
        StringBuilder conditionHtml = new StringBuilder();
        conditionHtml.append("<table>");

        if (conditionTicket.getData() != null) {
            for (ConditionDatum item : conditionTicket.getData()) {
                String conditionName = item.getConditionAttributeName();
                String conditionValue = item.getConditionValue();

                conditionHtml.append("<tr>");
                conditionHtml.append(WebViewDescriptionView.formatHtmlTD(conditionName, true));
                conditionHtml.append(WebViewDescriptionView.formatHtmlTD(conditionValue, false));
                conditionHtml.append("</tr>");
            }
        }

        conditionHtml.append("</table>");

        return conditionHtml.toString();
    }

    public void showAdditional() {
        StringBuilder additional = new StringBuilder();
        if (getPlanWay() != null) {
            List<BaggageItem> baggageItems = getPlanWay().getBaggageItems();
            if (baggageItems != null) {
                for (BaggageItem item : baggageItems) {
                    // A newline goes before every name but the first, so two items give
                    // "Name1\nName2".
                    if (!TextUtils.isEmpty(additional.toString())) {
                        additional.append("\n");
                    }
                    additional.append(item.getName());
                }
            }
        }

        // With no plan or no baggage names the info line is hidden rather than shown empty.
        if (!TextUtils.isEmpty(additional.toString())) {
            mFlightAdditionalInfo.setText(additional.toString());
            mFlightAdditionalInfo.setVisibility(View.VISIBLE);
        } else {
            mFlightAdditionalInfo.setVisibility(View.GONE);
        }
    }

    public View getConditionView() {
        return mConditionView;
    }
}
