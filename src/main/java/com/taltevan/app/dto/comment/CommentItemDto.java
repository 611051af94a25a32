/*
 * One user comment or review with its text, rating, author, attached photos and the place it
 * concerns. It is serializable so it can be passed between screens.
 */
package com.taltevan.app.dto.comment;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.dto.user.UserObjectDto;

import java.io.Serializable;
import java.util.List;

public class CommentItemDto implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    /**
     * The rating arrives as a string, so any numeric use needs parsing.
     */
    @SerializedName("rating")
    public String rating;

    @SerializedName("created_at")
    public String created_at;

    /**
     * Two separate keys, place and item, both map to PlaceDataDto; either stays null when the
     * payload omits it.
     */
    @SerializedName("place")
    public PlaceDataDto place;

    @SerializedName("item")
    public PlaceDataDto item;

    @SerializedName("user")
    public UserObjectDto user;

    @SerializedName("photos")
    public List<PlaceDataPhotoDto> photos;
}
