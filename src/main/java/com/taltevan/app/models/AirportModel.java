/*
 * Describes one airport as read by Gson from JSON: its code, country, name, city, region, id and a
 * linked place. The text-matching method puts the query and each of city, airport name and country
 * through the same normalisation, which strips accents, drops spaces and lowercases. It reports a
 * match when any of the three contains the normalised query. toString and the accent-free city
 * getter are the display helpers built on the same fields.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.utils.VNCharacterUtils;

import java.io.Serializable;

public class AirportModel implements Serializable {
    @Expose
    @SerializedName("code")      private String airportCode;     // For search IATA like DAD
    @Expose
    @SerializedName("country_code")    private String countryCode;
    @Expose
    @SerializedName("country_name")              private String country;     // Vietnam
    @Expose
    @SerializedName("name")               private String airport;     // Da Nang
    @Expose
    @SerializedName("city_name")         private String city;
    @Expose
    @SerializedName("region")              private String region;      // North
    @Expose
    @SerializedName("id")             private String id;
    @Expose
    @SerializedName("place")          private PlaceDataDto place;

    /**
     * Only the code is set, so every other field stays null until Gson fills it; toString on such
     * an instance gives "null (DAD)" for code DAD.
     */
    public AirportModel(String airportCode) {
        this.airportCode = airportCode;
    }
    public String getAirportCode() {
        return airportCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getAirport() {
        return airport;
    }

    public String getCity() {
        return city;
    }
    public String getCityIgnoreAccent() {
        return VNCharacterUtils.removeAccent(city);
    }

    public String getRegion() {
        return region;
    }

    public String getId() {
        return id;
    }

    public PlaceDataDto getPlace() {
        return place;
    }

    @Override
    public String toString() {
        // Shows the city followed by the code in brackets, for example "Da Nang (DAD)".
        return city + " (" + airportCode + ")";
    }

    /**
     * An overload taking a String, so it runs only when called directly and not through
     * Object.equals; it is a substring test, so a partial query such as "nang" matches a city "Da
     * Nang".
     */
    public boolean equals(String text){

        String query = removeCharacterSpecs(text);

        if(removeCharacterSpecs(getCity()).contains(query))
            return true;

        if(removeCharacterSpecs(getAirport()).contains(query))
            return true;

        if(removeCharacterSpecs(getCountry()).contains(query))
            return true;

        return false;
    }


    /**
     * Spaces are dropped after accent removal, so "Da Nang" and "danang" both end up as "danang".
     */
    private String removeCharacterSpecs(String text) {
        text = VNCharacterUtils.removeAccent(text);
        text = text.replace(" ", "");
        return text.toLowerCase();
    }

}
