/*
 * Models one flight leg as returned in JSON. It covers airports, cities and times at each end,
 * cabin class, per-passenger-type baggage text, fare codes, marketing and operating airline,
 * seats, stops and supplier keys. Most getters hand back the stored field unchanged. The two date
 * getters instead keep the times as strings and parse them through DateTimeUtil on every call,
 * after removing any "Z".
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class FlightSegment implements Serializable {
    @SerializedName("adultBaggage")
    @Expose
    private String adultBaggage;
    @SerializedName("arrivalAirportLocationCode")
    @Expose
    private String arrivalAirportLocationCode;
    @SerializedName("arrivalAirportLocationName")
    @Expose
    private String arrivalAirportLocationName;
    @SerializedName("arrivalCity")
    @Expose
    private String arrivalCity;
    /**
     * Kept as the raw JSON string; it becomes a Date only inside getArrivalDateTime, so each call
     * parses it again.
     */
    @SerializedName("arrivalDateTime")
    @Expose
    private String arrivalDateTime;
    @SerializedName("cabinClassCode")
    @Expose
    private String cabinClassCode;
    @SerializedName("cabinClassName")
    @Expose
    private String cabinClassName;
    @SerializedName("cabinClassText")
    @Expose
    private String cabinClassText;
    @SerializedName("childBaggage")
    @Expose
    private String childBaggage;
    @SerializedName("departureAirportLocationCode")
    @Expose
    private String departureAirportLocationCode;
    @SerializedName("departureAirportLocationName")
    @Expose
    private String departureAirportLocationName;
    @SerializedName("departureCity")
    @Expose
    private String departureCity;
    @SerializedName("departureDateTime")
    @Expose
    private String departureDateTime;
    /**
     * A primitive, so a JSON payload without this key leaves it false rather than null.
     */
    @SerializedName("eticket")
    @Expose
    private boolean eticket;
    @SerializedName("fareBasicCode")
    @Expose
    private String fareBasicCode;
    @SerializedName("fareCode")
    @Expose
    private String fareCode;
    @SerializedName("flightDirection")
    @Expose
    private String flightDirection;
    @SerializedName("flightNumber")
    @Expose
    private String flightNumber;
    @SerializedName("infantBaggage")
    @Expose
    private String infantBaggage;
    /**
     * journeyDuration and stopQuantity are ints, so a missing JSON key reads as 0 and cannot be
     * told apart from an explicit zero.
     */
    @SerializedName("journeyDuration")
    @Expose
    private int journeyDuration;
    @SerializedName("marketingAirlineCode")
    @Expose
    private String marketingAirlineCode;
    @SerializedName("marriageGroup")
    @Expose
    private String marriageGroup;
    @SerializedName("mealCode")
    @Expose
    private String mealCode;
    /**
     * The operating carrier is a nested object with its own code, name, flight number and
     * equipment. It is kept separate from marketingAirlineCode and flightNumber on this segment.
     */
    @SerializedName("operatingAirline")
    @Expose
    private OperatingAirline operatingAirline;
    @SerializedName("resBookDesignCode")
    @Expose
    private String resBookDesignCode;
    /**
     * seatsRemaining and stopQuantityInfo are nested JSON objects mapped to their own types, and
     * are returned as stored.
     */
    @SerializedName("seatsRemaining")
    @Expose
    private SeatsRemaining seatsRemaining;
    @SerializedName("stopQuantity")
    @Expose
    private int stopQuantity;
    @SerializedName("stopQuantityInfo")
    @Expose
    private StopQuantityInfo stopQuantityInfo;
    @SerializedName("supplierFareKey")
    @Expose
    private String supplierFareKey;
    @SerializedName("supplierJourneyKey")
    @Expose
    private String supplierJourneyKey;

    public String getArrivalAirportLocationCode() {
        return arrivalAirportLocationCode;
    }

    public String getArrivalAirportLocationName() {
        return arrivalAirportLocationName;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    /**
     * Removes every "Z" character and passes the rest to DateTimeUtil.parseIso8601DateTime, so a
     * UTC-suffixed ISO-8601 string is parsed without its zone marker. How the remaining text is
     * read is up to that utility. arrivalDateTime must be present, since replace is called on it
     * directly.
     */
    public Date getArrivalDateTime() {
        return DateTimeUtil.parseIso8601DateTime(arrivalDateTime.replace("Z", ""));
    }

    public String getCabinClassCode() {
        return cabinClassCode;
    }

    public String getCabinClassName() {
        return cabinClassName;
    }

    public String getCabinClassText() {
        return cabinClassText;
    }

    public String getDepartureAirportLocationCode() {
        return departureAirportLocationCode;
    }

    public String getDepartureAirportLocationName() {
        return departureAirportLocationName;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    /**
     * Same parsing as getArrivalDateTime, applied to departureDateTime, which likewise must be
     * present.
     */
    public Date getDepartureDateTime() {
        return DateTimeUtil.parseIso8601DateTime(departureDateTime.replace("Z", ""));
    }

    public boolean isEticket() {
        return eticket;
    }

    /**
     * fareBasicCode is stored as a String but returned as Object, as is fareCode below, so callers
     * need a cast or toString to use either as text.
     */
    public Object getFareBasicCode() {
        return fareBasicCode;
    }

    public Object getFareCode() {
        return fareCode;
    }

    public String getFlightDirection() {
        return flightDirection;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public int getJourneyDuration() {
        return journeyDuration;
    }

    public String getMarketingAirlineCode() {
        return marketingAirlineCode;
    }

    public OperatingAirline getOperatingAirline() {
        return operatingAirline;
    }

    public String getResBookDesignCode() {
        return resBookDesignCode;
    }

    public SeatsRemaining getSeatsRemaining() {
        return seatsRemaining;
    }

    public int getStopQuantity() {
        return stopQuantity;
    }

    public StopQuantityInfo getStopQuantityInfo() {
        return stopQuantityInfo;
    }

    public String getSupplierFareKey() {
        return supplierFareKey;
    }

    public String getSupplierJourneyKey() {
        return supplierJourneyKey;
    }
}
