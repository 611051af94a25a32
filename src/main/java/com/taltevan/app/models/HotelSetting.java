/*
 * Holds hotel price makeup rates read from JSON.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelSetting implements Serializable {

    @Expose
    @SerializedName("ezcloud_makeup")
    private float ezcloudMakeup;

    @Expose
    @SerializedName("bedlinker_makeup")
    private float bedlinkerMakeup;

    public HotelSetting() {
        // Gson uses this no-argument constructor, so 0.07 stays when ezcloud_makeup is absent;
        // bedlinkerMakeup defaults to 0.
        ezcloudMakeup = 0.07f;
    }

    public float getEzcloudMakeup() {
        return ezcloudMakeup;
    }

    public float getBedlinkerMakeup() {
        return bedlinkerMakeup;
    }
}
