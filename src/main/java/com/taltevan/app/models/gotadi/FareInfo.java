/*
 * Holds one money value from JSON: an amount, a currency code and a decimal-places count.
 * ItinTotalFare uses it for each fare and tax component. The totals in DraftBookingModel and
 * FareBreakdown read only getAmount.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareInfo implements Serializable {
    @SerializedName("amount")
    @Expose
    private float amount;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    /**
     * Nothing here applies decimalPlaces to amount; both are returned exactly as received.
     */
    @SerializedName("decimalPlaces")
    @Expose
    private int decimalPlaces;

    public float getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }
}
