/*
 * Gson-mapped pair of a comment count type and its count, both kept as strings.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentCountDto implements Serializable {
    @SerializedName("count_type")
    public String count_type;
    @SerializedName("count_number")
    public String count_number;
}
