/*
 * Gson-mapped rating summary with type, total and count kept as strings and the average as a
 * float.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingCountDto implements Serializable {
    @SerializedName("count_type")
    public String count_type;
    @SerializedName("total_rating")
    public String total_rating;
    @SerializedName("count_number")
    public String count_number;
    @SerializedName("rating_average")
    public float rating_average;
}
