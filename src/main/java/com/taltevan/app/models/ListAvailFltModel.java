/*
 * Holds one available flight leg read from JSON through Gson, or copied from a FlightTicketModel
 * by the second constructor. Dates are kept as strings and parsed to Date on each read. Flight and
 * stop times are scaled by 60 when read. The ticket class falls back to the adult class when none
 * was set.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class ListAvailFltModel implements Serializable {
    @SerializedName("AirlineCode")
    @Expose
    private String airlineCode;
    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber;
    @SerializedName("StartPoint")
    @Expose
    private String startPoint;
    @SerializedName("EndPoint")
    @Expose
    private String endPoint;
    @Expose
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    @SerializedName("FlightTime")
    @Expose
    private long flightTime;
    @SerializedName("StopTime")
    @Expose
    private int stopTime;

    @SerializedName("ClassAdult")
    @Expose
    private String classAdult;
    @SerializedName("ClassChild")
    @Expose
    private String classChild;
    @SerializedName("ClassInfant")
    @Expose
    private String classInfant;

    public ListAvailFltModel() {
    }

    /**
     * Copies a ticket's fields through the setters. The end point is taken from the ticket's
     * return airport code, and the duration is stored as is, so getFlightTime later multiplies it
     * by 60.
     */
    public ListAvailFltModel(FlightTicketModel ticketModel) {
        setAirlineCode(ticketModel.getAirlineCode());
        setFlightNumber(ticketModel.getFlightNumber());
        setTicketClass(ticketModel.get_class());
        setStartPoint(ticketModel.getDepartAirportCode());
        setEndPoint(ticketModel.getReturnAirportCode());
        setStartDate(ticketModel.getStartDate());
        setEndDate(ticketModel.getEndDate());
        flightTime = ticketModel.getDuration();
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    /**
     * Prefixes the airline code unless the number already contains it. For example airline "AB"
     * with number "123" gives "AB 123", while "AB123" is returned unchanged. A null number gives
     * an empty string.
     */
    public String getFlightNumber() {
        if (flightNumber != null) {
            if (flightNumber.contains(airlineCode)) {
                return flightNumber;
            } else {
                return airlineCode + " " + flightNumber;
            }
        }
        return "";
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    /**
     * Parses the stored ISO 8601 string on every call, so the caller gets a new Date each time.
     */
    public Date getStartDate() {
        return DateTimeUtil.parseIso8601DateTime(startDate);
    }

    public Date getEndDate() {
        return DateTimeUtil.parseIso8601DateTime(endDate);
    }

    /**
     * The stored value is multiplied by 60 on each read, so a stored 90 returns 5400. The long
     * literal keeps the product in long arithmetic.
     */
    public long getFlightTime() {
        return flightTime * 60L;
    }

    /**
     * Scales the stored value by 60 in int arithmetic, so 45 returns 2700.
     */
    public int getStopTime() {
        return stopTime * 60;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }


    public String getClassAdult() {
        return classAdult;
    }

    public String getClassChild() {
        return classChild;
    }

    public String getClassInfant() {
        return classInfant;
    }

    @SerializedName("ticketClass")
    @Expose
    private String ticketClass;

    /**
     * Lazily falls back to the adult class when no ticket class was set, and caches that value in
     * the field.
     */
    public String getTicketClass() {
        if (TextUtils.isEmpty(ticketClass)) {
            ticketClass = getClassAdult();
        }
        return ticketClass;
    }

    public void setTicketClass(String classFlight) {
        this.ticketClass = classFlight;
    }
}
