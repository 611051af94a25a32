/*
 * Describes one group of priced flight itineraries from a search result. It holds airline, origin
 * and destination places, flight number, flight and round type, and the list of PricedItinerary
 * entries. The date and direction getters use the first OriginDestinationOption found across the
 * priced itineraries. The dates fall back to the group's own fields only when there is no option
 * at all. isRoundTrip and isInternational classify the group by matching the roundType and
 * flightType strings.
 */
package com.taltevan.app.models.gotadi;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GroupPricedItinerary implements Serializable {
    @SerializedName("airSupplier")
    @Expose
    private String airSupplier;
    @SerializedName("airline")
    @Expose
    private String airline;
    @SerializedName("airlineName")
    @Expose
    private String airlineName;
    @SerializedName("arrivalDateTime")
    @Expose
    private String arrivalDateTime;
    @SerializedName("departureDateTime")
    @Expose
    private String departureDateTime;
    @SerializedName("destinationCity")
    @Expose
    private String destinationCity;
    @SerializedName("destinationCountry")
    @Expose
    private String destinationCountry;
    @SerializedName("destinationCountryCode")
    @Expose
    private String destinationCountryCode;
    @SerializedName("destinationLocationCode")
    @Expose
    private String destinationLocationCode;
    @SerializedName("destinationLocationName")
    @Expose
    private String destinationLocationName;
    @SerializedName("fightNo")
    @Expose
    private String fightNo;
    @SerializedName("flightType")
    @Expose
    private String flightType;
    @SerializedName("groupId")
    @Expose
    private String groupId;
    @SerializedName("originCity")
    @Expose
    private String originCity;
    @SerializedName("originCountry")
    @Expose
    private String originCountry;
    @SerializedName("originCountryCode")
    @Expose
    private String originCountryCode;
    @SerializedName("originLocationCode")
    @Expose
    private String originLocationCode;
    @SerializedName("originLocationName")
    @Expose
    private String originLocationName;
    @SerializedName("returnDateTime")
    @Expose
    private String returnDateTime;
    @SerializedName("roundType")
    @Expose
    private String roundType;
    /**
     * Taken from JSON as given; it is not derived from the size of pricedItineraries.
     */
    @SerializedName("totalPricedItinerary")
    @Expose
    private int totalPricedItinerary;
    /**
     * The date and direction getters iterate this list directly, so they need it to be non-null.
     */
    @SerializedName("pricedItineraries")
    @Expose
    private List<PricedItinerary> pricedItineraries = null;

    public String getAirSupplier() {
        return airSupplier;
    }

    public String getAirline() {
        return airline;
    }

    public String getAirlineName() {
        return airlineName;
    }

    /**
     * The nested loops act as a first-element lookup: they return on the first option found,
     * skipping past priced itineraries whose option list is empty. For example, if the first
     * priced itinerary has options A and B, A's destination time is returned and B is never read.
     * Only with no option at all is the group's arrivalDateTime parsed, with "Z" removed.
     */
    public Date getArrivalDateTime() {
        for (PricedItinerary pricedItinerary : pricedItineraries) {
            for (OriginDestinationOption originDestinationOption :
                    pricedItinerary.getOriginDestinationOptions()) {
                return originDestinationOption.getDestinationDateTime();
            }
        }
        return DateTimeUtil.parseIso8601DateTime(arrivalDateTime.replace("Z", ""));
    }

    /**
     * Follows the same lookup as getArrivalDateTime but returns the first option's origin time,
     * falling back to the group's departureDateTime.
     */
    public Date getDepartureDateTime() {
        for (PricedItinerary pricedItinerary : pricedItineraries) {
            for (OriginDestinationOption originDestinationOption :
                    pricedItinerary.getOriginDestinationOptions()) {
                return originDestinationOption.getOriginDateTime();
            }
        }
        return DateTimeUtil.parseIso8601DateTime(departureDateTime.replace("Z", ""));
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public String getDestinationCountryCode() {
        return destinationCountryCode;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public String getDestinationLocationName() {
        return destinationLocationName;
    }

    public String getFightNo() {
        return fightNo;
    }

    public String getFlightType() {
        return flightType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public String getOriginCountryCode() {
        return originCountryCode;
    }

    public String getOriginLocationCode() {
        return originLocationCode;
    }

    public String getOriginLocationName() {
        return originLocationName;
    }

    public List<PricedItinerary> getPricedItineraries() {
        return pricedItineraries;
    }

    public Date getReturnDateTime() {
        return DateTimeUtil.parseIso8601DateTime(returnDateTime);
    }

    /**
     * TextUtils.equals is null-safe, so a missing roundType gives false. The comparison is
     * case-sensitive, so only the exact text ROUNDTRIP counts.
     */
    public boolean isRoundTrip() {
        return TextUtils.equals(roundType, "ROUNDTRIP");
    }

    public int getTotalPricedItinerary() {
        return totalPricedItinerary;
    }

    /**
     * Reads flightDirection from the same first option the date getters use and tests it against
     * "D" ignoring case, so "d" gives true and "R" gives false. With no options at all the result
     * is false. The first option's flightDirection must be non-null, since equalsIgnoreCase is
     * called on it.
     */
    public boolean isDepartureWay() {
        for (PricedItinerary pricedItinerary : pricedItineraries) {
            for (OriginDestinationOption originDestinationOption :
                    pricedItinerary.getOriginDestinationOptions()) {
                return originDestinationOption.getFlightDirection().equalsIgnoreCase("D");
            }
        }
        return false;
    }

    /**
     * Compares flightType with "international" ignoring case, so "INTERNATIONAL" also matches.
     * flightType must be present, because equalsIgnoreCase is called on it.
     */
    public boolean isInternational() {
        return getFlightType().equalsIgnoreCase("international");
    }
}
