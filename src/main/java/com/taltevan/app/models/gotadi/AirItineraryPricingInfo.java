/*
 * Holds the pricing record for one itinerary as Gson reads it from JSON. It has a separate fare
 * breakdown for each of adults, children and infants, plus an itinerary-wide total fare. The class
 * has getters but no setters and no constructor logic, so deserialization is the only way its
 * fields get values.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirItineraryPricingInfo implements Serializable {
    @SerializedName("adultFare")
    @Expose
    private FareBreakdown adultFare;
    @SerializedName("childFare")
    @Expose
    private FareBreakdown childFare;
    @SerializedName("divideInPartyIndicator")
    @Expose
    private boolean divideInPartyIndicator;
    /**
     * Declared as Object, so Gson maps whatever JSON arrives under this key into its generic forms
     * (maps, lists, strings, doubles) rather than a typed model; callers must inspect and cast the
     * result.
     */
    @SerializedName("fareInfoReferences")
    @Expose
    private Object fareInfoReferences;
    @SerializedName("fareSourceCode")
    @Expose
    private String fareSourceCode;
    @SerializedName("fareType")
    @Expose
    private String fareType;
    @SerializedName("infantFare")
    @Expose
    private FareBreakdown infantFare;
    /**
     * Uses the same ItinTotalFare type that DraftItineraryInfo carries, so both are read through
     * the same totalFare and component getters.
     */
    @SerializedName("itinTotalFare")
    @Expose
    private ItinTotalFare itinTotalFare;

    public FareBreakdown getAdultFare() {
        return adultFare;
    }

    public FareBreakdown getChildFare() {
        return childFare;
    }

    public boolean isDivideInPartyIndicator() {
        return divideInPartyIndicator;
    }

    public Object getFareInfoReferences() {
        return fareInfoReferences;
    }

    public String getFareSourceCode() {
        return fareSourceCode;
    }

    public String getFareType() {
        return fareType;
    }

    public FareBreakdown getInfantFare() {
        return infantFare;
    }

    public ItinTotalFare getItinTotalFare() {
        return itinTotalFare;
    }
}
