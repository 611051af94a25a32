/*
 * Groups an itinerary's fare components as FareInfo values read from JSON: base fare, equivalent
 * fare, service tax, total fare and total tax. DraftBookingModel reads only totalFare, and nothing
 * here checks that the components add up to it.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItinTotalFare implements Serializable {
    @SerializedName("baseFare")
    @Expose
    private FareInfo baseFare;
    @SerializedName("equivFare")
    @Expose
    private FareInfo equivFare;
    @SerializedName("serviceTax")
    @Expose
    private FareInfo serviceTax;
    /**
     * DraftBookingModel.getTotalPrice null-checks this field before reading its amount.
     */
    @SerializedName("totalFare")
    @Expose
    private FareInfo totalFare;
    @SerializedName("totalTax")
    @Expose
    private FareInfo totalTax;

    public FareInfo getBaseFare() {
        return baseFare;
    }

    public FareInfo getEquivFare() {
        return equivFare;
    }

    public FareInfo getServiceTax() {
        return serviceTax;
    }

    public FareInfo getTotalFare() {
        return totalFare;
    }

    public FareInfo getTotalTax() {
        return totalTax;
    }
}
