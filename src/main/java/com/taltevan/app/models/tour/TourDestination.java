/*
 * Gson data holder for one tour destination, filled from the JSON keys in the annotations: a
 * country name, a name, an id and the TourCity entries under "cities", read back through the
 * getters.
 */
package com.taltevan.app.models.tour;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TourDestination {
    @SerializedName("country_name")
    @Expose
    String country_name;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("cities")
    @Expose
    List<TourCity> cities;

    public String getCountryName() {
        return country_name;
    }

    public List<TourCity> getCities(){
        return cities;
    }

    public String getName() {
        return name;
    }
}
