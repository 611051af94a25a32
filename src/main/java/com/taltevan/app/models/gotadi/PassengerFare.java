/*
 * Read-only Gson model of one fare breakdown: base, equivalent and total fare, service tax, and
 * lists of taxes and surcharges. There are no setters, so every value comes from the parsed JSON.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PassengerFare implements Serializable{

    @SerializedName("baseFare")
    @Expose
    private FareInfo baseFare;
    @SerializedName("equivFare")
    @Expose
    private FareInfo equivFare;
    @SerializedName("serviceTax")
    @Expose
    private FareInfo serviceTax;
    @SerializedName("surcharges")
    @Expose
    private List<Surcharge> surcharges = null;
    @SerializedName("taxes")
    @Expose
    private List<FareInfo> taxes;
    @SerializedName("totalFare")
    @Expose
    private FareInfo totalFare;

    public FareInfo getBaseFare() {
        return baseFare;
    }

    public FareInfo getEquivFare() {
        return equivFare;
    }

    public FareInfo getServiceTax() {
        return serviceTax;
    }

    public List<Surcharge> getSurcharges() {
        return surcharges;
    }

    public List<FareInfo> getTaxes() {
        return taxes;
    }

    public FareInfo getTotalFare() {
        return totalFare;
    }

}
