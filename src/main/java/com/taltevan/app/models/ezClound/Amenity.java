package com.taltevan.app.models.ezClound;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An amenity group or a single amenity. A group has a name and its amenities; a single amenity
 * has only a name.
 */
public class Amenity implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("amenities")
    private List<Amenity> amenities;

    public String getName() {
        return name;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }
}
