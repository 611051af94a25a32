/*
 * Holds one search result row parsed by Gson, mixing place data such as photos, ratings,
 * coordinates and contact info with check-in and counter fields. lat and lng arrive as strings.
 * The liked flag keeps the raw JSON string. It is private, so it is read and written only through
 * getLiked and setLiked, which translate it to and from a boolean.
 */
package com.taltevan.app.dto.search;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.detailplace.CommentCountDto;
import com.taltevan.app.dto.detailplace.ContactInfoDto;
import com.taltevan.app.dto.detailplace.RatingCountDto;
import com.taltevan.app.dto.place.PlaceDataCountDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;

import java.io.Serializable;
import java.util.List;

public class SearchDataDto implements Serializable {
    @SerializedName("checked_in")
    public String checked_in;
    @SerializedName("id")
    public int id;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("place")
    public SearchPlaceItem place;
    @SerializedName("name")
    public String name;
    @SerializedName("content")
    public String content;
    @SerializedName("photos")
    public List<PlaceDataPhotoDto> photos;
    @SerializedName("rating_star")
    public String rating_star;
    @SerializedName("check_in_count")
    public CommentCountDto check_in_count;
    @SerializedName("status")
    public int status;
    @SerializedName("cover_photo")
    public PlaceDataPhotoDto cover_photo;
    @SerializedName("contact_info")
    public ContactInfoDto contact_info;
    @SerializedName("rating_count")
    public RatingCountDto rating_count;
    @SerializedName("article_type")
    public String article_type;
    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;
    @SerializedName("comment_count")
    public CommentCountDto comment_count;
    @SerializedName("description")
    public String description;
    @SerializedName("searchable_type")
    public String searchable_type;
    /**
     * Raw string value; only the exact lowercase text "true" counts as liked.
     */
    @SerializedName("liked")
    private String liked;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("parent_id")
    public String parent_id;
    @SerializedName("counts")
    public List<PlaceDataCountDto> counts;

    /**
     * Null or empty gives false before equals runs, and the match is case-sensitive, so "True" or
     * "1" also read as false.
     */
    public boolean getLiked() {
        return !TextUtils.isEmpty(liked) && liked.equals("true");
    }

    /**
     * Stores the literal strings "true" or "false", so a value set here always reads back the same
     * through getLiked.
     */
    public void setLiked(boolean isLiked) {
        if (isLiked) liked = "true";
        else liked = "false";
    }
}
