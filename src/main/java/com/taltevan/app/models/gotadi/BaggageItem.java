package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An extra service offered with an itinerary (checked bag, meal). The weight of a bag is only
 * given in its name, e.g. "20kg".
 */
public class BaggageItem implements Serializable {
    @SerializedName("ssrId")
    @Expose
    private String id;
    @SerializedName("ssrCode")
    @Expose
    private String code;
    @SerializedName("fareCode")
    @Expose
    private String fareCode;
    @SerializedName("ssrName")
    @Expose
    private String name;
    @SerializedName("ssrAmount")
    @Expose
    private float amount;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getFareCode() {
        return fareCode;
    }

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }
}
