/*
 * One typed counter of a place, pairing a count_type label with its count_number, as read from
 * JSON.
 */
package com.taltevan.app.dto.place;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceDataCountDto implements Serializable {

    @SerializedName("count_type")
    public String count_type;

    @SerializedName("count_number")
    public int count_number;

}
