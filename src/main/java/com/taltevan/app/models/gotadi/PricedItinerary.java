/*
 * Gson model of one priced flight offer: pricing info, baggage and meal options, route options,
 * flags for holding, pay-later, passport and refund, and validating airline code and name. Every
 * field is read-only after parsing. A missing boolean reads as false, and a missing list or string
 * reads as null.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PricedItinerary implements Serializable{
    @SerializedName("airItineraryPricingInfo")
    @Expose
    private AirItineraryPricingInfo airItineraryPricingInfo;
    @SerializedName("allowHold")
    @Expose
    private boolean allowHold;
    /**
     * Stays null when the response omits the key; once Gson fills it, the initializer has no
     * effect, and the same holds for originDestinationOptions.
     */
    @SerializedName("baggageItems")
    @Expose
    private List<BaggageItem> baggageItems = null;
    @SerializedName("cabinClassName")
    @Expose
    private String cabinClassName;
    @SerializedName("directionInd")
    @Expose
    private String directionInd;
    @SerializedName("fightNo")
    @Expose
    private String fightNo;
    /**
     * Meal options reuse the baggage item type, so each meal entry is parsed with the same fields
     * as a bag.
     */
    @SerializedName("mealItems")
    @Expose
    private List<BaggageItem> mealItems;
    @SerializedName("onlyPayLater")
    @Expose
    private boolean onlyPayLater;
    @SerializedName("originDestinationOptions")
    @Expose
    private List<OriginDestinationOption> originDestinationOptions = null;
    @SerializedName("passportMandatory")
    @Expose
    private boolean passportMandatory;
    @SerializedName("refundable")
    @Expose
    private boolean refundable;
    @SerializedName("sequenceNumber")
    @Expose
    private String sequenceNumber;
    @SerializedName("ticketType")
    @Expose
    private String ticketType;
    /**
     * Cabin class names allowed for the return leg, kept as plain strings in the order the
     * response lists them.
     */
    @SerializedName("validReturnCabinClasses")
    @Expose
    private List<String> validReturnCabinClasses;
    @SerializedName("validatingAirlineCode")
    @Expose
    private String validatingAirlineCode;
    @SerializedName("validatingAirlineName")
    @Expose
    private String validatingAirlineName;

    public AirItineraryPricingInfo getAirItineraryPricingInfo() {
        return airItineraryPricingInfo;
    }

    public boolean isAllowHold() {
        return allowHold;
    }

    public List<BaggageItem> getBaggageItems() {
        return baggageItems;
    }

    public String getCabinClassName() {
        return cabinClassName;
    }

    public String getDirectionInd() {
        return directionInd;
    }

    public String getFightNo() {
        return fightNo;
    }

    /**
     * The meal list is returned typed only as Object, so a caller must cast it to a list of
     * baggage items before reading entries.
     */
    public Object getMealItems() {
        return mealItems;
    }

    public boolean isOnlyPayLater() {
        return onlyPayLater;
    }

    public List<OriginDestinationOption> getOriginDestinationOptions() {
        return originDestinationOptions;
    }

    public boolean isPassportMandatory() {
        return passportMandatory;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getTicketType() {
        return ticketType;
    }

    public List<String> getValidReturnCabinClasses() {
        return validReturnCabinClasses;
    }

    public String getValidatingAirlineCode() {
        return validatingAirlineCode;
    }

    public String getValidatingAirlineName() {
        return validatingAirlineName;
    }
}
