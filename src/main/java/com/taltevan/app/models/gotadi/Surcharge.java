/*
 * Gson model of a single surcharge: a float amount plus indicator and type strings kept as sent. A
 * missing amount reads as 0.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Surcharge implements Serializable{
    @SerializedName("amount")
    @Expose
    private float amount;
    @SerializedName("indicator")
    @Expose
    private String indicator;
    @SerializedName("type")
    @Expose
    private String type;

    public float getAmount() {
        return amount;
    }

    public String getIndicator() {
        return indicator;
    }

    public String getType() {
        return type;
    }
}
