/*
 * Models one direction of a priced itinerary as read from JSON. It holds origin and destination
 * places and times, cabin class, flight direction, total journey duration and the FlightSegment
 * legs that make up the trip. The two time getters parse the stored strings through DateTimeUtil
 * after removing any "Z". GroupPricedItinerary takes the first option's times and direction as the
 * group's own.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OriginDestinationOption implements Serializable {
    @SerializedName("cabinClassName")
    @Expose
    private String cabinClassName;
    @SerializedName("destinationCity")
    @Expose
    private String destinationCity;
    @SerializedName("destinationDateTime")
    @Expose
    private String destinationDateTime;
    @SerializedName("destinationLocationCode")
    @Expose
    private String destinationLocationCode;
    @SerializedName("destinationLocationName")
    @Expose
    private String destinationLocationName;
    /**
     * GroupPricedItinerary.isDepartureWay compares this value with "D" ignoring case, so it must
     * be present on the first option that method reaches.
     */
    @SerializedName("flightDirection")
    @Expose
    private String flightDirection;
    /**
     * Starts as null, so it stays null rather than empty when the JSON omits the key.
     */
    @SerializedName("flightSegments")
    @Expose
    private List<FlightSegment> flightSegments = null;
    /**
     * An int, so a missing JSON key reads as 0.
     */
    @SerializedName("journeyDuration")
    @Expose
    private int journeyDuration;
    @SerializedName("originCity")
    @Expose
    private String originCity;
    @SerializedName("originDateTime")
    @Expose
    private String originDateTime;
    @SerializedName("originLocationCode")
    @Expose
    private String originLocationCode;
    @SerializedName("originLocationName")
    @Expose
    private String originLocationName;

    public String getCabinClassName() {
        return cabinClassName;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    /**
     * Removes every "Z" before parsing, as FlightSegment does. destinationDateTime must be
     * present, and the string is parsed again on each call rather than cached.
     */
    public Date getDestinationDateTime() {
        return DateTimeUtil.parseIso8601DateTime(destinationDateTime.replace("Z", ""));
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public String getDestinationLocationName() {
        return destinationLocationName;
    }

    public String getFlightDirection() {
        return flightDirection;
    }

    public List<FlightSegment> getFlightSegments() {
        return flightSegments;
    }

    public int getJourneyDuration() {
        return journeyDuration;
    }

    public String getOriginCity() {
        return originCity;
    }

    /**
     * Same parsing applied to originDateTime. GroupPricedItinerary.getDepartureDateTime returns
     * this value for its first option.
     */
    public Date getOriginDateTime() {
        return DateTimeUtil.parseIso8601DateTime(originDateTime.replace("Z", ""));
    }

    public String getOriginLocationCode() {
        return originLocationCode;
    }

    public String getOriginLocationName() {
        return originLocationName;
    }
}
