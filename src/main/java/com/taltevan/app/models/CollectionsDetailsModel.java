/*
 * Wraps a collection detail response: the collection object itself plus separate lists of plans
 * and places that Gson reads under the keys object, plans and data.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;

import java.util.ArrayList;
import java.util.List;

public class CollectionsDetailsModel extends BaseObject {

    @SerializedName("object")   CollectionItemModel object;
    @SerializedName("plans")    List<TripModel> plans;
    @SerializedName("data")     List<PlaceDataDto> data;
    public CollectionItemModel getObject() {
        return object;
    }

    public void setObject(CollectionItemModel object) {
        this.object = object;
    }

    /**
     * Replaces a missing list with an empty one and keeps it, so callers can iterate without a
     * null check; plans has no such fallback.
     */
    public List<PlaceDataDto> getData() {
        if(data == null) data = new ArrayList<>();
        return data;
    }

    public void setData(List<PlaceDataDto> items) {
        this.data = items;
    }

    public List<TripModel> getPlans() {
        return plans;
    }

    public void setPlans(List<TripModel> plans) {
        this.plans = plans;
    }
}
