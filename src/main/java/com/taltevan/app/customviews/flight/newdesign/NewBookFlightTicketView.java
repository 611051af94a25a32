/*
 * Renders one leg of a flight, outbound or return, as a compact ticket row showing airline icon,
 * departure date, airport codes and time range. initData picks the first flight of the chosen
 * direction and chooses between the carrier's own icon and a shared icon for mixed-carrier
 * itineraries. It then passes the formatted times to checkOutOfDay. checkOutOfDay compares the
 * calendar days of take-off and landing, and when they differ it appends a highlighted day-offset
 * suffix computed by getDayIn. The view keeps no model state; each initData call writes straight
 * into the bound views.
 */
package com.taltevan.app.customviews.flight.newdesign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.TopAlignSuperscriptSpan;
import com.taltevan.app.utils.Utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NewBookFlightTicketView extends ConstraintLayout {
    ImageView airlineIconIV;
    TextView ticketDate;
    TextView ticketAirports;
    TextView ticketTimeFlight;

    public NewBookFlightTicketView(Context context) {
        super(context);
        initLayout();
    }

    public NewBookFlightTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_new_book_flight_ticket_layout, this);
        ButterKnife.inject(this, this);
    }

    public void initData(FlightInfoModel flightInfo, boolean isReturn) {
        FlightRoundTripOneWayModel flightOneWay = null;
        // Only the first entry of the chosen direction's list is shown. If that list is empty,
        // flightOneWay stays null and the method returns without touching the views.
        if (!isReturn) {
            if (!flightInfo.getDepartureFlights().isEmpty()) {
                flightOneWay = flightInfo.getDepartureFlights().get(0);
            }
        } else if (!flightInfo.getReturnFlights().isEmpty()) {
            flightOneWay = flightInfo.getReturnFlights().get(0);
        }

        if (flightOneWay == null) {
            return;
        }

        // Times are formatted as 24-hour HH:mm, for example 09:05 or 21:40. The date is set
        // separately below.
        String timeTakeOffTime = DateTimeUtil.getDateTime(flightOneWay.getStartDate(), "HH:mm");
        String timeLandingTime = DateTimeUtil.getDateTime(flightOneWay.getEndDate(), "HH:mm");
        String startAirportCode = flightOneWay.getStartPoint();
        String endAirportCode = flightOneWay.getEndPoint();
        Utils.convertDuration(getContext(), flightOneWay.getDuration());

        // The icon starts as the one for the leg's main airline code.
        Drawable airlineIcon = Common.getAirlineIcon(getContext(), flightOneWay.getAirlineCode());
        Common.getAirlineName(getContext(), flightOneWay.getAirlineCode());

        // A single-segment leg keeps its carrier icon without any check. With several segments,
        // one segment whose airline code differs from the main code, compared ignoring case,
        // switches the icon to the shared multi-airline drawable. A main code ab with segments AB
        // and AB keeps the carrier icon.
        if (flightOneWay.getListAvailFlt().size() > 1) {
            String mainAirlineCode = flightOneWay.getAirlineCode();
            boolean isNoTransit = true;
            for (ListAvailFltModel availFltModel : flightOneWay.getListAvailFlt()) {
                if (!availFltModel.getAirlineCode().equalsIgnoreCase(mainAirlineCode)) {
                    isNoTransit = false;
                    break;
                }
            }
            if (!isNoTransit) {
                airlineIcon = ContextCompat.getDrawable(getContext(), R.drawable.airline_);
                getContext().getString(R.string.multiple_arline);
            }
        }
        airlineIconIV.setImageDrawable(airlineIcon);

        // checkOutOfDay sets the time text. The date shows day and short month, such as 05 Mar,
        // and the airports are joined as START - END.
        checkOutOfDay(flightOneWay, timeTakeOffTime, timeLandingTime);
        ticketDate.setText(DateTimeUtil.convertDate(flightOneWay.getStartDate(), "dd MMM"));
        ticketAirports.setText(String.format("%s - %s", startAirportCode, endAirportCode));
    }

    /**
     * Both calendars are reduced to midnight before compareTo, so only the calendar day matters. A
     * flight from 08:00 to 23:59 on one day gets the plain text 08:00 - 23:59.
     */
    private void checkOutOfDay(FlightRoundTripOneWayModel flightOneWay, String timeTakeOffTime, String timeLandingTime) {
        Calendar startDateCalendar = DateTimeUtil.getNewCalendar(flightOneWay.getStartDate().getTime());
        Calendar endDateCalendar = DateTimeUtil.getNewCalendar(flightOneWay.getEndDate().getTime());
        int checkCalendar = DateTimeUtil.getCalendarZeroTime(startDateCalendar).compareTo(DateTimeUtil.getCalendarZeroTime(endDateCalendar));
        if (checkCalendar == 0) {// If day is same
            ticketTimeFlight.setText(String.format("%s - %s", timeTakeOffTime, timeLandingTime));
        } else {
            // Worked example: take-off at 23:30 and landing at 01:15 the next day give day 1,
            // dayText 1+ and profileTime 23:30 - 01:151+.
            int day = getDayIn(startDateCalendar, endDateCalendar);
            String dayText = day + "+";
            String profileTime = String.format("%s - %s", timeTakeOffTime, timeLandingTime + dayText);
            int color = ContextCompat.getColor(getContext(), R.color.highlight);
            SpannableString spannableString = new SpannableString(profileTime);
            // lastIndexOf finds the landing time even when its text equals the take-off time, so
            // the colour covers 01:151+ from the landing time to the end.
            spannableString.setSpan(new ForegroundColorSpan(color), profileTime.lastIndexOf(timeLandingTime), profileTime.length(), 0);
            TopAlignSuperscriptSpan superscriptSpan = new TopAlignSuperscriptSpan(0.35f);
            // The superscript span starts at the first match of dayText. The HH:mm times hold no
            // plus sign, so that match is the appended suffix.
            spannableString.setSpan(superscriptSpan, profileTime.indexOf(dayText), profileTime.length(), 0);
            ticketTimeFlight.setText(spannableString);
        }
    }

    /**
     * Applies the same day comparison and suffix formatting as the overload above, but reads the
     * dates of a FlightTicketModel through getStartDateObj and getEndDateObj.
     */
    private void checkOutOfDay(FlightTicketModel flightOneWay, String timeTakeOffTime, String timeLandingTime) {
        Calendar startDateCalendar = DateTimeUtil.getNewCalendar(flightOneWay.getStartDateObj().getTime());
        Calendar endDateCalendar = DateTimeUtil.getNewCalendar(flightOneWay.getEndDateObj().getTime());
        int checkCalendar = DateTimeUtil.getCalendarZeroTime(startDateCalendar).compareTo(DateTimeUtil.getCalendarZeroTime(endDateCalendar));
        if (checkCalendar == 0) {// If day is same
            ticketTimeFlight.setText(String.format("%s - %s", timeTakeOffTime, timeLandingTime));
        } else {
            int day = getDayIn(startDateCalendar, endDateCalendar);
            String dayText = day + "+";
            String profileTime = String.format("%s - %s", timeTakeOffTime, timeLandingTime + dayText);
            int color = ContextCompat.getColor(getContext(), R.color.highlight);
            SpannableString spannableString = new SpannableString(profileTime);
            spannableString.setSpan(new ForegroundColorSpan(color), profileTime.lastIndexOf(timeLandingTime), profileTime.length(), 0);
            TopAlignSuperscriptSpan superscriptSpan = new TopAlignSuperscriptSpan(0.35f);
            spannableString.setSpan(superscriptSpan, profileTime.indexOf(dayText), profileTime.length(), 0);
            ticketTimeFlight.setText(spannableString);
        }
    }


    /**
     * Whole days between zeroed dates, rounded to the nearest day so a daylight-saving shift
     * does not change the count, and an end before the start gives a negative count.
     */
    private int getDayIn(Calendar calendarFrom, Calendar calendarTo) {
        // Example: departure on one day and arrival two days later give a zeroed difference of 2 ×
        // 86,400,000 ms, which divides to 2.
        long diff = DateTimeUtil.getZeroTimeDate(calendarTo.getTime()).getTime() - DateTimeUtil.getZeroTimeDate(calendarFrom.getTime()).getTime();
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }
}
