package com.taltevan.app.models.bookComboPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The travel service behind a package advertisement. Its description is HTML.
 */
public class TravelServiceModel implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }
}
