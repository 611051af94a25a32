/*
 * One entry of a profile's like list: a likeable_type string, an id, a creation time, and slots
 * for a liked place or a liked plan.
 */
package com.taltevan.app.dto.like;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.TripModel;

public class ProfileLikeDataDto {

    @SerializedName("likeable_type")
    public String likeable_type;

    @SerializedName("id")
    public int id;

    @SerializedName("place")
    public PlaceDataDto place;

    @SerializedName("plan")
    public TripModel plan;

    @SerializedName("created_at")
    public String created_at;
}
