/*
 * Renders one flight leg as a row: airline logo, departure and arrival times with a day-offset
 * marker, route and airline name, duration, stop count, and an optional link to fare conditions.
 * Two initData overloads feed it, one from a FlightInfoModel, using the first departure or first
 * return option, and one from a single FlightTicketModel. Both format times as HH:mm and hand them
 * to the matching checkOutOfDay overload, which writes the time text. A showConditionTicket
 * overload makes the condition view visible and decides what a tap on it does.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.models.hatikaflight.Condition;
import com.taltevan.app.models.hatikaflight.ConditionDatum;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.TopAlignSuperscriptSpan;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FlightInfoView extends LinearLayout {

    ImageView mAirlineIcon;

    THTextView mTime;

    THTextView mAirlineInfo;

    THTextView mDuration;

    THTextView mStop;

    View mConditionView;

    /**
     * Set only by the FlightInfoModel overload of initData and read through isReturnWay; it
     * records which leg the row shows.
     */
    boolean returnWay;

    public FlightInfoView(Context context) {
        super(context);
        init();
    }

    public FlightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_info_layout, this);
        // Applied from both constructors, giving full width and content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.inject(this, this);
    }

    public boolean isReturnWay() {
        return returnWay;
    }

    public void initData(FlightInfoModel flightInfoModel, boolean returnWay) {
        this.returnWay = returnWay;
        FlightRoundTripOneWayModel flightTicketModel = null;
        // Only the first option of the chosen leg is shown; if that list is empty, the method
        // returns early below.
        if (!returnWay) {
            if (!flightInfoModel.getDepartureFlights().isEmpty()) {
                flightTicketModel = flightInfoModel.getDepartureFlights().get(0);
            }
        } else {
            if (!flightInfoModel.getReturnFlights().isEmpty()) {
                flightTicketModel = flightInfoModel.getReturnFlights().get(0);
            }

        }

        // Returning here leaves every child view with its earlier content, although returnWay has
        // already been updated.
        if (flightTicketModel == null) {
            return;
        }

        String startDateTime = DateTimeUtil.getDateTime(flightTicketModel.getStartDate(), "HH:mm");
        String endDateTime = DateTimeUtil.getDateTime(flightTicketModel.getEndDate(), "HH:mm");

        String startPoint = flightTicketModel.getStartPoint();
        String endPoint = flightTicketModel.getEndPoint();
        // getDuration goes straight to Utils.convertDuration, whereas the ticket overload computes
        // seconds itself.
        String durationStr = Utils.convertDuration(getContext(), flightTicketModel.getDuration());

        Drawable logo = Common.getAirlineIcon(getContext(), flightTicketModel.getAirlineCode());
        String airlineName = Common.getAirlineName(getContext(), flightTicketModel.getAirlineCode());

        // check multiple airline
        if (flightTicketModel.getListAvailFlt().size() > 1) {
            boolean isSingleFlight = true;
            String airlineCode = flightTicketModel.getAirlineCode();
            for (ListAvailFltModel listAvailFltModel : flightTicketModel.getListAvailFlt()) {
                if (!listAvailFltModel.getAirlineCode().equalsIgnoreCase(airlineCode)) {
                    isSingleFlight = false;
                    break;
                }
            }
            if (!isSingleFlight) {
                logo = ContextCompat.getDrawable(getContext(), R.drawable.airline_);
                airlineName = getContext().getString(R.string.multiple_arline);
            }
        }

        mAirlineIcon.setImageDrawable(logo);
        // Resolves to the FlightRoundTripOneWayModel overload, which is what writes mTime.
        checkOutOfDay(flightTicketModel, startDateTime, endDateTime);
        // Gives text such as "AAA - BBB, Airline".
        mAirlineInfo.setText(String.format("%s - %s, %s", startPoint, endPoint, airlineName));
        mDuration.setText(durationStr);

        // A count of zero uses the nonstop string; any other count is formatted into stop_number.
        if (flightTicketModel.getStopNum() == 0) {
            mStop.setText(getContext().getString(R.string.nonstop));
        } else {
            mStop.setText(getContext().getString(R.string.stop_number, flightTicketModel.getStopNum()));
        }
    }

    /**
     * Unlike the model overload, this one leaves returnWay unchanged and has no multi-airline
     * check; the airport and airline codes come straight from the ticket.
     */
    public void initData(FlightTicketModel flightTicketModel) {
        String startDateTime = DateTimeUtil.getDateTime(flightTicketModel.getStartDateObj(), "HH:mm");
        String endDateTime = DateTimeUtil.getDateTime(flightTicketModel.getEndDateObj(), "HH:mm");

        String startPoint = flightTicketModel.getDepartAirportCode();
        String endPoint = flightTicketModel.getReturnAirportCode();
        Drawable logo = Common.getAirlineIcon(getContext(), flightTicketModel.getAirlineCode());
        String airlineName = Common.getAirlineName(getContext(), flightTicketModel.getAirlineCode());
        // Duration is end minus start in milliseconds, truncated to whole seconds; for example
        // 7,380,000 ms gives 7,380 s, that is 2 h 3 min.
        long millis = flightTicketModel.getEndDateObj().getTime() - flightTicketModel.getStartDateObj().getTime();
        long durationSec = TimeUnit.MILLISECONDS.toSeconds(millis);
        String durationStr = Utils.convertDuration(getContext(), durationSec);

        mAirlineIcon.setImageDrawable(logo);
        // Resolves to the FlightTicketModel overload, which reads the Date objects rather than
        // getStartDate and getEndDate.
        checkOutOfDay(flightTicketModel, startDateTime, endDateTime);
        mAirlineInfo.setText(String.format("%s - %s, %s", startPoint, endPoint, airlineName));
        mDuration.setText(durationStr);

        if (flightTicketModel.getStopNumber() == 0) {
            mStop.setText(getContext().getString(R.string.nonstop));
        } else {
            mStop.setText(getContext().getString(R.string.stop_number, flightTicketModel.getStopNumber()));
        }
    }

    /**
     * Compares the calendar days of start and end. The same day shows plain "start - end";
     * otherwise the end time gets a day count and a plus sign, which are highlighted and raised.
     */
    private void checkOutOfDay(FlightRoundTripOneWayModel flightInfoModel, String startDateTime, String endDateTime) {
        Calendar startCalendar = DateTimeUtil.getNewCalendar(flightInfoModel.getStartDate().getTime());
        Calendar endCalendar = DateTimeUtil.getNewCalendar(flightInfoModel.getEndDate().getTime());
        // Only these zero-time calendars are compared, while the original calendars go on to
        // getDayIn.
        Calendar startTime = DateTimeUtil.getCalendarZeroTime(startCalendar);
        Calendar endTime = DateTimeUtil.getCalendarZeroTime(endCalendar);

        if (startTime.compareTo(endTime) == 0) {
            mTime.setText(String.format("%s - %s", startDateTime, endDateTime));
        } else {
            // Example: 22:30 on day 1 to 06:15 on day 2 gives "22:30 - 06:151+", where "06:151+"
            // is coloured and "1+" is raised.
            String outOfDayString = (getDayIn(startCalendar, endCalendar) + "+");
            String flightTimeText = String.format("%s - %s", startDateTime, endDateTime + outOfDayString);

            int highlightColor = ContextCompat.getColor(getContext(), R.color.highlight);
            SpannableString spannableString = new SpannableString(flightTimeText);
            // The colour span starts at the last occurrence of endDateTime, so an identical start
            // time is skipped; for "08:00 - 08:001+" it begins at index 8.
            spannableString.setSpan(new ForegroundColorSpan(highlightColor),
                    flightTimeText.lastIndexOf(endDateTime), flightTimeText.length(), 0

            );
            // The superscript runs from the day marker to the end of the text, so only the count
            // and plus sign are raised, scaled by 0.35f.
            spannableString.setSpan(new TopAlignSuperscriptSpan(0.35f),
                    flightTimeText.indexOf(outOfDayString), flightTimeText.length(), 0);
            mTime.setText(spannableString);
        }


    }

    /**
     * Same steps as the overload above, reading getStartDateObj and getEndDateObj of a
     * FlightTicketModel.
     */
    private void checkOutOfDay(FlightTicketModel flightInfoModel, String startDateTime, String endDateTime) {
        Calendar startCalendar = DateTimeUtil.getNewCalendar(flightInfoModel.getStartDateObj().getTime());
        Calendar endCalendar = DateTimeUtil.getNewCalendar(flightInfoModel.getEndDateObj().getTime());
        Calendar startTime = DateTimeUtil.getCalendarZeroTime(startCalendar);
        Calendar endTime = DateTimeUtil.getCalendarZeroTime(endCalendar);

        if (startTime.compareTo(endTime) == 0) {
            mTime.setText(String.format("%s - %s", startDateTime, endDateTime));
        } else {
            String outOfDayString = (getDayIn(startCalendar, endCalendar) + "+");
            String flightTimeText = String.format("%s - %s", startDateTime, endDateTime + outOfDayString);

            int highlightColor = ContextCompat.getColor(getContext(), R.color.highlight);
            SpannableString spannableString = new SpannableString(flightTimeText);
            spannableString.setSpan(new ForegroundColorSpan(highlightColor),
                    flightTimeText.lastIndexOf(endDateTime), flightTimeText.length(), 0

            );
            spannableString.setSpan(new TopAlignSuperscriptSpan(0.35f),
                    flightTimeText.indexOf(outOfDayString), flightTimeText.length(), 0);
            mTime.setText(spannableString);
        }
    }

    /**
     * Whole days between the two midnights, rounded to the nearest day. For example, 23:10 on day 1 to 01:45
     * on day 3 gives 2.
     */
    private int getDayIn(Calendar startCalendar, Calendar endCalendar) {
        Date startDate = startCalendar.getTime();
        Date endDate = endCalendar.getTime();

        Date zeroTime1 = DateTimeUtil.getZeroTimeDate(endDate);
        Date zeroTime2 = DateTimeUtil.getZeroTimeDate(startDate);

        // Milliseconds between the end day's midnight and the start day's midnight.
        long different = zeroTime1.getTime() - zeroTime2.getTime();


        // Dividing by one day in milliseconds and rounding absorbs an hour's shift: 47 hours
        // between midnights gives about 1.96, which rounds to 2.
        long days = Math.round(different / (double) TimeUnit.DAYS.toMillis(1));

        return (int) days;
    }

    /**
     * On tap, shows the given conditions as HTML in WebViewActivity; a null list makes the tap do
     * nothing.
     */
    public void showConditionTicket(final List<Condition> conditions) {
        mConditionView.setVisibility(View.VISIBLE);
        mConditionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleConditionTicketClicked(conditions);
            }
        });
    }

    /**
     * Lets the caller decide what a tap on the condition view does.
     */
    public void showConditionTicket(OnClickListener onclickListener) {
        mConditionView.setVisibility(View.VISIBLE);
        mConditionView.setOnClickListener(onclickListener);
    }

    private void handleConditionTicketClicked(List<Condition> conditions) {
        if(conditions != null){
            StringBuilder builder = new StringBuilder();
            for(Condition condition : conditions){
                // Each condition's heading is the current route and airline text, so initData must
                // run first for the heading to be filled in.
                builder.append(WebViewDescriptionView.formatHtmlH3(mAirlineInfo.getText().toString()));
                builder.append(getConditionHtml(condition));
            }
            // All tables are wrapped once in a base document with the shared table CSS, then
            // opened under the flight_condition_ticket title.
            String h3 = WebViewDescriptionView.formatHtmlBase(WebViewDescriptionView.getCSSTable(), builder.toString());
            WebViewActivity.openBrowserWithData(getContext(), getContext().getString(R.string.flight_condition_ticket), h3);
        }
    }

    /**
     * Builds one table with a row per condition datum: a name cell, then a value cell, with a
     * different flag passed to formatHtmlTD for each; null data gives just "<table></table>".
     */
    public String getConditionHtml(Condition condition) {
        StringBuilder builder = new StringBuilder("<table>");

        if (condition.getData() != null) {
            for (ConditionDatum conditionDatum : condition.getData()){
                String condAttrName = conditionDatum.getConditionAttributeName();
                String condValue = conditionDatum.getConditionValue();
                builder.append("<tr>");
                builder.append(WebViewDescriptionView.formatHtmlTD(condAttrName, true));
                builder.append(WebViewDescriptionView.formatHtmlTD(condValue, false));
                builder.append("</tr>");
            }
        }

        return builder.append("</table>").toString();
    }

}
