package com.taltevan.app.models.tour;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city of a tour destination. The country name is not in the JSON; it is copied from the parent
 * destination when the city is picked.
 */
public class TourCity {
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("divui_destination_id")
    @Expose
    int divui_destination_id;

    private transient String countryName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDivui_destination_id() {
        return divui_destination_id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
