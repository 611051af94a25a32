/*
 * Groups the airports of one country as read by Gson, with the country's code, name and region
 * next to its airport list, which arrives under the key airport.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryAirportModel implements Serializable {
    @Expose
    @SerializedName("code")         private String code;
    @Expose
    @SerializedName("airport")      private List<AirportModel> airport;
    @Expose
    @SerializedName("name")         private String name;
    @Expose
    @SerializedName("region")       private String region;

    public String getCode() {
        return code;
    }

    /**
     * Returns the list as parsed, which is null when the key is absent.
     */
    public List<AirportModel> getAirport() {
        return airport;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }
}
