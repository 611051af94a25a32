/*
 * One like read from JSON: its id, kept as text rather than a number, and the liking user.
 */
package com.taltevan.app.dto.like;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.user.UserObjectDto;

public class LikeObjectDto {

    @SerializedName("id")
    public String id;

    @SerializedName("user")
    public UserObjectDto user;

}
