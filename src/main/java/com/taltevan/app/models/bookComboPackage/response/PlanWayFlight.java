/*
 * Holds one flight leg of a plan: its flight number, airline, airports and start and end times,
 * kept as the JSON strings Gson maps in. Dates are parsed through
 * DateTimeUtil.parseIso8601DateTime on each getter call rather than stored.
 */
package com.taltevan.app.models.bookComboPackage.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class PlanWayFlight implements Serializable {

    /**
     * The flight number is read from the JSON key "selected_value".
     */
    @Expose
    @SerializedName("selected_value")
    private String flightNumber;
    @Expose
    @SerializedName("airline_code")
    private String airlineCode;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("start_point")
    private String startPoint;
    @Expose
    @SerializedName("end_point")
    private String endPoint;
    @Expose
    @SerializedName("duration")
    private int duration;

    /**
     * Sets only the flight number; every other field stays null or 0 unless Gson fills it.
     */
    public PlanWayFlight(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public Date getEndDate() {
        return DateTimeUtil.parseIso8601DateTime(endDate);
    }

    public String getEndPoint() {
        return endPoint;
    }

    public Date getStartDate() {
        return DateTimeUtil.parseIso8601DateTime(startDate);
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getFlightNumber() {
        return flightNumber;
    }
}
