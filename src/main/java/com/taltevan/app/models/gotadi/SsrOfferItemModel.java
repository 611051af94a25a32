/*
 * Describes the extra-service offer for one flight leg: departure and arrival airport codes,
 * names, cities and times, plus the offered service items, parsed with the baggage item type. All
 * values are read-only and come from JSON, defaulting to null when a key is missing.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SsrOfferItemModel implements Serializable{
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
     * Times are kept as the raw strings sent; nothing here parses them, so callers format or
     * compare them themselves.
     */
    @SerializedName("arrivalDateTime")
    @Expose
    private String arrivalDateTime;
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
     * Service items reuse the baggage item type, so each one can be passed to the Bag constructor
     * that takes a baggage item.
     */
    @SerializedName("ssrItems")
    @Expose
    private List<BaggageItem> ssrItems;

    public String getArrivalAirportLocationCode() {
        return arrivalAirportLocationCode;
    }

    public String getArrivalAirportLocationName() {
        return arrivalAirportLocationName;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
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

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public List<BaggageItem> getSsrItems() {
        return ssrItems;
    }
}
