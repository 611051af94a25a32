/*
 * Holds the criteria for a flight search: origin and destination codes, departure and return
 * calendars, passenger counts and a round-trip flag. It can be filled from a TripModel, a
 * PackageInfo, or a hotel MetadataSearch, and it can be turned back into a hotel search. The
 * no-argument constructor sets round trip and suggested dates, and the other fills build on those
 * defaults. Several getters replace past dates with suggestions as a side effect. The display
 * methods format the dates with DateTimeUtil and add the passenger count and airport cities.
 */
package com.taltevan.app.models;

import android.content.Context;
import android.text.TextUtils;

import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class MetadataFlightSearch implements Serializable, Cloneable {
    private boolean roundTrip;
    public String originCode;
    public String destinationCode;
    private Calendar departureTime;
    private Calendar returnTime;
    /**
     * Defaults are 2 adults, 0 children and 0 infants. The trip-plan fill keeps them unless the
     * plan gives a positive count.
     */
    private int adults = 2;
    private int children = 0;
    private int infant = 0;

    /**
     * Created lazily by getAirlineCodes, so it is null until first read.
     */
    private List<String> airlineCodes;

    /**
     * Calls this() first so round trip and suggested dates exist before initData overwrites them.
     */
    public MetadataFlightSearch(TripModel tripPlan) {
        this();
        initData(tripPlan);
    }

    /**
     * The origin comes from the first route's source place code. When that is missing, it comes
     * from the nearest place in the app settings. If neither is present, the origin keeps its
     * previous value.
     */
    public void initData(TripModel tripPlan) {
        PlaceDataDto srcPlace = tripPlan.getFirstPlanRoute().getSource();
        PlaceDataDto destPlace = tripPlan.getFirstPlanRoute().getDestination();

        //set departure place
        if (srcPlace != null && !TextUtils.isEmpty(srcPlace.atadiDestinationCode)) {
            setOriginCode(srcPlace.atadiDestinationCode);
        } else {
            ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
            if (config != null && config.nearest_place != null)
                setOriginCode(config.nearest_place.atadiDestinationCode);
        }
        //set destination
        setDestinationCode(destPlace.atadiDestinationCode);
        //set datetime
        if (tripPlan.isPlanSuggestionType()) {
            // Suggestion-type plans have no fixed dates, so the dates are derived from the first
            // route's day count instead of the plan's start and return dates.
            suggestionDateForTripPlan(tripPlan.getFirstPlanRoute().getDayNumber());
        } else {
            setDepartureTime(DateTimeUtil.getNewCalendar(tripPlan.getDateStart().getTime()));
            setReturnTime(DateTimeUtil.getNewCalendar(tripPlan.getDateReturn().getTime()));
        }
        //setPax
        if (tripPlan.getNoAdults() > 0) setAdults(tripPlan.getNoAdults());
        // Counts of zero or less leave the current values, for example the default of 2 adults.
        if (tripPlan.getNoChildren() > 0) setChildren(tripPlan.getNoChildren());
        if (tripPlan.getNoInfants() > 0) setInfant(tripPlan.getNoInfants());
    }

    public MetadataFlightSearch() {
        setRoundTrip(true);
        suggestionDate();
    }

    /**
     * The night count is taken from the current dates before any of them is overwritten. A package
     * without a return flight then keeps the same stay length after its departure date. Dates from
     * the flights are truncated to midnight. Round trip is set only when a return flight exists
     * and is otherwise left as it was.
     */
    public void initData(PackageInfo packageInfo) {
        int nightNumber = Utils.getNightNumber(getDepartureTime(), getReturnTime());
        if (packageInfo.getDepartureFlight() != null) {
            FlightTicketModel ticketModel = packageInfo.getDepartureFlight();
            setOriginCode(ticketModel.getDepartAirportCode());
            setDestinationCode(ticketModel.getReturnAirportCode());
            setDepartureTime(DateTimeUtil.getCalendarZeroTime(ticketModel.getStartDateObj()));
        }

        if (packageInfo.getReturnFlight() != null) {
            setReturnTime(DateTimeUtil.getCalendarZeroTime(packageInfo.getReturnFlight().getStartDateObj()));
            setRoundTrip(true);
        } else {
            // Copies the departure calendar so that adding nights does not move the departure
            // itself.
            Calendar calendar = DateTimeUtil.getNewCalendar(getDepartureTime().getTimeInMillis());
            calendar.add(Calendar.DATE, nightNumber);
            setReturnTime(calendar);
        }

        setAdults(packageInfo.getNoAdults());
        setChildren(packageInfo.getNoChildren());
        setInfant(packageInfo.getNoInfants());
    }

    /**
     * Departure comes from DateTimeUtil's suggestion, and return is a copy moved one day later.
     * The copy keeps the add from changing departureTime.
     */
    public void suggestionDate() {
        departureTime = DateTimeUtil.getSuggestionCalendarFrom();
        returnTime = DateTimeUtil.getNewCalendar(departureTime.getTimeInMillis());
        returnTime.add(Calendar.DATE, 1);
    }

    /**
     * Same as suggestionDate, but it uses the trip-plan suggestion start and sets the return two
     * days later.
     */
    public void suggestionDateForTripPlan() {
        departureTime = DateTimeUtil.getSuggestionCalendarFromForTripPlan();
        returnTime = DateTimeUtil.getNewCalendar(departureTime.getTimeInMillis());
        returnTime.add(Calendar.DATE, 2);
    }

    public void suggestionDateForTripPlan(int dayNumber) {
        departureTime = DateTimeUtil.getSuggestionCalendarFromForTripPlan();
        returnTime = DateTimeUtil.getNewCalendar(departureTime.getTimeInMillis());
        // A route of dayNumber days returns dayNumber - 1 days after departure, so 4 days gives 3.
        // A value of 1 or less still gives a one-day gap.
        if (dayNumber > 1) {
            returnTime.add(Calendar.DATE, dayNumber - 1);
        } else {
            returnTime.add(Calendar.DATE, 1);
        }
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public Calendar getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(Calendar departureTime) {
        this.departureTime = departureTime;
    }

    public Calendar getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Calendar returnTime) {
        this.returnTime = returnTime;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adult) {
        this.adults = adult;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    /**
     * If the departure day is before today, both dates are first reset by suggestionDate. That
     * mutates this object. The list holds the live calendar fields in the order departure, then
     * return.
     */
    public List<Calendar> getFlightDateTime() {
        List<Calendar> calendars = new ArrayList<>();
        if (DateTimeUtil.getCalendarZeroTime(getDepartureTime()).compareTo(DateTimeUtil.getCalendarZeroTime(new Date())) < 0) {
            suggestionDate();
        }
        calendars.add(getDepartureTime());
        calendars.add(getReturnTime());
        return calendars;
    }

    /**
     * Packs the counts into decimal digits: 2 adults, 1 child and 0 infants give 210. setPaxCount
     * can only decode the value while children and infants are each below 10.
     */
    public int getPaxCount() {
        return getAdults() * 100 + getChildren() * 10 + getInfant();
    }

    public int getPeople() {
        return adults + children + infant;
    }

    /**
     * @param pax 123
     *            1: adult, 2: children, 3: infant
     */
    public void setPaxCount(int pax) {
        // Decoding 213 gives adults 213/100 = 2. Children are (213 - 200)/10 = 1, and infants are
        // 213 - 200 - 10 = 3.
        adults = pax / 100;
        int paxAdults = adults * 100;
        children = (pax - paxAdults) / 10;
        int paxChildren = children * 10;
        infant = pax - paxAdults - paxChildren;
    }

    /**
     * Shows "dd MMM" for departure, plus " - " and the return date only on round trips. A null
     * context gives an empty string.
     */
    public String getMetadataDateTimeDisplay(Context context) {
        if (context == null)
            return "";
        String startDate = DateTimeUtil.convertDate(getDepartureTime().getTime(), "dd MMM");
        String endDate;
        if (isRoundTrip()) {
            endDate = DateTimeUtil.convertDate(getReturnTime().getTime(), "dd MMM");
            return startDate + " - " + endDate;
        }

        return startDate;
    }

    /**
     * Empty when there is no context or no return date.
     */
    public String getTextDateTimeOfReturnWay(Context context) {
        String dateTime = "";
        if (context != null && getReturnTime() != null)
            dateTime = DateTimeUtil.convertDate(getReturnTime().getTime(), "dd MMM, yyyy");

        return dateTime;
    }


    /**
     * Builds the same date text as getMetadataDateTimeDisplay. It then appends ", ", the total of
     * all passengers, and the localized pax string.
     */
    public String getMetadataDisplay(Context context) {
        if (context == null)
            return "";
        String startDate = DateTimeUtil.convertDate(getDepartureTime().getTime(), "dd MMM");
        String endDate;
        if (isRoundTrip()) {
            endDate = DateTimeUtil.convertDate(getReturnTime().getTime(), "dd MMM");
            startDate += " - " + endDate;
        }

        return startDate + String.format(Locale.getDefault(), ", %d %s", getPeople(), context.getString(R.string.pax));
    }

    public String getMetadataDisplay(Context context, boolean isRoundTrip) {
        if (context == null)
            return "";
        // The flag only chooses which date is shown: departure when true, return when false.
        String dateTimeStart = isRoundTrip ? DateTimeUtil.convertDate(getDepartureTime().getTime(), "EEE, dd MMM") : DateTimeUtil.convertDate(getReturnTime().getTime(), "EEE, dd MMM");

        return dateTimeStart + String.format(Locale.getDefault(), ", %d %s", getPeople(), context.getString(R.string.pax));
    }

    public String getMetadataDisplayFullText(Context context) {
        if (context == null)
            return "";
        // Prefixes "origin - destination, " to the date and passenger text.
        StringBuilder builder = new StringBuilder(getOriginCode() + " - " + getDestinationCode());
        builder.append(", ");
        builder.append(getMetadataDisplay(context));

        return builder.toString();
    }

    /**
     * Produces "City (CODE) - City (CODE)". Each city falls back to the bare code when no airport
     * is found.
     */
    public String getMetadataDisplayName(Context context) {
        if (context == null)
            return "";
        StringBuilder builder = new StringBuilder(getCityOfAirportText(context, getOriginCode()));
        String startCodeFormat = String.format(" (%s)", getOriginCode());
        builder.append(startCodeFormat);
        builder.append(" - ");
        builder.append(getCityOfAirportText(context, getDestinationCode()));
        String endCodeFormat = String.format(" (%s)", getDestinationCode());
        builder.append(endCodeFormat);

        return builder.toString();
    }

    /**
     * Adults are always listed with a plural resource. Children and infants are appended only when
     * their count is above zero.
     */
    public String getTraveller(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getResources().getQuantityString(R.plurals.number_of_adults, getAdults(), getAdults()));
        if (getChildren() > 0) {
            builder.append(", ");
            builder.append(context.getResources().getQuantityString(R.plurals.number_of_children, getChildren(), getChildren()));
        }
        if (getInfant() > 0) {
            builder.append(", ");
            builder.append(context.getResources().getQuantityString(R.plurals.number_of_infant, getInfant(), getInfant()));
        }

        return builder.toString();
    }

    public String getCityOfAirportText(Context context, String airportCode) {
        StringBuilder builder = new StringBuilder();
        AirportModel airportModel = Common.getAirport(context, airportCode);
        if (airportModel != null) {
            String textFormat = String.format("%s", airportModel.getCity());
            builder.append(textFormat);
        } else {
            builder.append(String.format("%s", airportCode));
        }

        return builder.toString();
    }

    /**
     * Dates are compared with Calendar.compareTo, so only the instants matter. Return times are
     * compared only when both are set. If either is null, the searches count as equal as long as
     * the other fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetadataFlightSearch that = (MetadataFlightSearch) o;

        if (adults != that.adults) return false;
        if (children != that.children) return false;
        if (infant != that.infant) return false;
        if (roundTrip != that.roundTrip) return false;
        if (!TextUtils.equals(originCode, that.originCode)) return false;
        if (!TextUtils.equals(destinationCode, that.destinationCode)) return false;
        if (departureTime.compareTo(that.departureTime) != 0) return false;
        if (returnTime != null && that.returnTime != null) {
            return returnTime.compareTo(that.returnTime) == 0;
        }

        return true;
    }

    @Override
    public String toString() {
        // Concatenates the passenger total and both codes, so 3 people from "AAA" to "BBB" give
        // "3AAABBB".
        return getPeople() + originCode + destinationCode;
    }

    public void setDateTime(TripModel tripPlan) {
        // Plans of suggestion type, or plans whose start day has passed, get a suggested
        // departure. The return is then that departure plus the number of trip days in the first
        // route, which replaces the return suggestionDateForTripPlan set.
        if (tripPlan.isPlanSuggestionType() || DateTimeUtil.getCalendarZeroTime(tripPlan.getDateStart()).compareTo(DateTimeUtil.getCalendarZeroTime(new Date())) < 0) {
            suggestionDateForTripPlan();
            returnTime = Calendar.getInstance();
            returnTime.setTime(departureTime.getTime());
            returnTime.add(Calendar.DATE, tripPlan.getFirstPlanRoute().getTripDays().size());
        } else {
            setDepartureTime(DateTimeUtil.getNewCalendar(tripPlan.getDateStart().getTime()));
            setReturnTime(DateTimeUtil.getNewCalendar(tripPlan.getDateReturn().getTime()));
        }
    }

    /**
     * super.clone is shallow, so the copy shares the Calendar objects and the airline list with
     * this instance. Changing a calendar in place affects both. If cloning fails, this same
     * instance is returned.
     */
    @Override
    public MetadataFlightSearch clone() {
        try {
            return (MetadataFlightSearch) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Fills the given search, or a new one when null, with the same Calendar instances and counts.
     * Children and infants are passed together.
     */
    public MetadataSearch convertHotelMetadata(MetadataSearch metadataSearch) {
        if (metadataSearch == null) {
            metadataSearch = new MetadataSearch();
        }
        metadataSearch.setCheckIn(getDepartureTime());
        metadataSearch.setCheckOut(getReturnTime());
        metadataSearch.setAdults(getAdults());
        metadataSearch.setChildren(getChildren(), getInfant());

        return metadataSearch;
    }

    public List<String> getAirlineCodes() {
        if (airlineCodes == null) {
            airlineCodes = new ArrayList<>();
        }
        return airlineCodes;
    }

    /**
     * True when DateTimeUtil.currentCompareTo gives a positive result for either the departure or
     * the return date. Both dates must be set.
     */
    public boolean checkDateTimeInPassed() {
        int goComparison = DateTimeUtil.currentCompareTo(getDepartureTime().getTime());
        int backComparison = DateTimeUtil.currentCompareTo(getReturnTime().getTime());
        return goComparison > 0 || backComparison > 0;
    }

    /**
     * Invalid when either code is empty, when origin equals destination, or when a date has
     * passed.
     */
    public boolean checkDataValid() {
        if (TextUtils.isEmpty(originCode)
                || TextUtils.isEmpty(destinationCode)
                || TextUtils.equals(originCode, destinationCode)) {
            return false;
        }

        if (checkDateTimeInPassed()) {
            return false;
        }

        return true;
    }

    public void updateMetadata(MetadataSearch metadataSearch) {
        setDepartureTime(metadataSearch.getCheckIn());
        setReturnTime(metadataSearch.getCheckOut());
        setAdults(metadataSearch.getAdults());
        // Counts are rebuilt only when child ages are present, and otherwise children and infants
        // keep their values. Ages above 11 count as adults, below 2 as infants, and the rest as
        // children. With 2 adults and ages 1, 5 and 12, the result is 3 adults, 1 child and 1
        // infant.
        if (metadataSearch.getChildren() != null && CollectionUtils.isNotEmpty(metadataSearch.getChildren().getAgeOfChild())) {
            setInfant(0);
            setChildren(0);
            for (int age : metadataSearch.getChildren().getAgeOfChild()) {
                if (age > 11) setAdults(getAdults() + 1);
                else if (age < 2) {
                    setInfant(getInfant() + 1);
                } else {
                    setChildren(getChildren() + 1);
                }
            }
        }
    }
}
