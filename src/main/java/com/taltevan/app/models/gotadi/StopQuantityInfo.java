/*
 * Gson model of one stop on a route: its location code, name and city, arrival and departure times
 * as raw strings, and an int duration. Values are read-only and default to null or 0 when missing.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StopQuantityInfo implements Serializable{
    @SerializedName("arrivalDateTime")
    @Expose
    private String arrivalDateTime;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("departureDateTime")
    @Expose
    private String departureDateTime;
    /**
     * Kept in whatever unit the response uses; nothing here converts it.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("locationCode")
    @Expose
    private String locationCode;
    @SerializedName("locationName")
    @Expose
    private String locationName;

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getCity() {
        return city;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

}
