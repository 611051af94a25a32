/*
 * Holds the place attached to a search result, with getters that never return an empty slug or a
 * null city id.
 */
package com.taltevan.app.dto.search;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchPlaceItem implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("slug")
    private String slug;
    @SerializedName("name")
    public String name;
    @SerializedName("bedlinker_city_id")
    private String bedLinkerCityID;

    /**
     * Falls back to the numeric id as text, e.g. a null slug with id 42 gives "42"; the
     * three-argument constructor leaves slug null, so objects built with it always take this path.
     */
    public String getSlug() {
        if (TextUtils.isEmpty(slug))
            return String.valueOf(id);
        return slug;
    }

    public SearchPlaceItem() {

    }

    public SearchPlaceItem(int id, String name, String bedLinkerCityID) {
        this.id = id;
        this.name = name;
        this.bedLinkerCityID = bedLinkerCityID;
    }

    /**
     * Null and empty both come back as "".
     */
    public String getBedLinkerCityID() {
        if (!TextUtils.isEmpty(bedLinkerCityID))
            return bedLinkerCityID;
        return "";
    }
}
