/*
 * One follow relation read from JSON: its numeric id, the user who follows and the user being
 * followed.
 */
package com.taltevan.app.dto.follow;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.user.UserObjectDto;

public class FollowObject {

    @SerializedName("id")
    public int id;

    @SerializedName("follower")
    public UserObjectDto follower;

    @SerializedName("followed")
    public UserObjectDto followed;
}
