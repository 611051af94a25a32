/*
 * Holds the carrier that operates a FlightSegment, as read from JSON: its code, name, flight
 * number and equipment.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatingAirline implements Serializable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("equipment")
    @Expose
    private String equipment;
    @SerializedName("flightNumber")
    @Expose
    private String flightNumber;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    /**
     * equipment is stored as a String but returned as Object, so callers need a cast or toString
     * to use it as text.
     */
    public Object getEquipment() {
        return equipment;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getName() {
        return name;
    }
}
