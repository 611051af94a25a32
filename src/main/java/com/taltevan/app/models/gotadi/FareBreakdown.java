/*
 * Holds one passenger type's fare data from JSON: fare basis codes, the fare for that passenger
 * group and how many passengers it covers. getPrice combines the last two into a per-person price.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FareBreakdown implements Serializable {
    @SerializedName("fareBasisCodes")
    @Expose
    private List<String> fareBasisCodes;
    @SerializedName("passengerFare")
    @Expose
    private PassengerFare passengerFare;
    @SerializedName("passengerTypeQuantities")
    @Expose
    private PassengerTypeQuantities passengerTypeQuantities;

    /**
     * The List<String> field is returned as Object, so callers must cast it to use it as a list.
     */
    public Object getFareBasisCodes() {
        return fareBasisCodes;
    }

    public PassengerFare getPassengerFare() {
        return passengerFare;
    }

    public PassengerTypeQuantities getPassengerTypeQuantities() {
        return passengerTypeQuantities;
    }

    /**
     * Divides the group's total fare by its passenger count, for example 3000000 for 2 passengers
     * gives 1500000. With no passengerFare the result stays 0. Because the division is in float, a
     * quantity of 0 yields Infinity (or NaN for a zero total) rather than an exception.
     */
    public float getPrice() {
        float amount = 0;
        if (passengerFare != null) {
            float totalAmount = passengerFare.getTotalFare().getAmount();
            amount = totalAmount / (float) getPassengerTypeQuantities().getQuantity();
        }
        return amount;
    }
}
