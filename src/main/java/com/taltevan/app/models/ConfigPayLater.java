/*
 * Holds the pay-later limits read by Gson: a prepaid percentage and the maximum and minimum total
 * fee, with fallbacks for fees that are missing or zero.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigPayLater implements Serializable {
    @SerializedName("prepaid_percentage")
    private int prepaidPercentage;
    @SerializedName("max_total_fee")
    private float maxTotalFee;
    @SerializedName("min_total_fee")
    private float minTotalFee;

    /**
     * A missing or zero maximum becomes 30000000 and is stored, so every later read returns that
     * value too.
     */
    public float getMaxTotalFee() {
        if (maxTotalFee == 0) {
            maxTotalFee = 30000000;
        }
        return maxTotalFee;
    }

    /**
     * A missing or zero minimum becomes 1000000 and is stored in the same way.
     */
    public float getMinTotalFee() {
        if (minTotalFee == 0) {
            minTotalFee = 1000000;
        }
        return minTotalFee;
    }

    /**
     * Has no fallback, so an absent key reads as 0.
     */
    public int getPrepaidPercentage() {
        return prepaidPercentage;
    }
}
