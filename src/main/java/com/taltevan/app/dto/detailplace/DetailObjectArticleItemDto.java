/*
 * Gson-mapped item inside an article. It carries display text, coordinates, photos, nested rating
 * and comment counts, contact info, and a list of AdsDto advertisements for the item.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;

import java.io.Serializable;
import java.util.List;

public class DetailObjectArticleItemDto implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("cover_photo")
    public PlaceDataPhotoDto cover_photo;
    @SerializedName("equipment_id")
    public String equipment_id;
    @SerializedName("content")
    public String content;
    @SerializedName("description")
    public String description;

    @SerializedName("rating_star")
    public int rating_star;
    @SerializedName("article_type")
    public int article_type;

    @SerializedName("name")
    public String name;
    /**
     * Coordinates arrive as text and must be parsed before any numeric use.
     */
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;

    @SerializedName("photos")
    public List<PlaceDataPhotoDto> photos;

    @SerializedName("rating_count")
    public RatingCountDto rating_count;
    @SerializedName("comment_count")
    public CommentCountDto comment_count;
    @SerializedName("contact_info")
    public ContactInfoDto contact_info;

    /**
     * Each entry is an AdsDto whose partner models are attached after loading, not read from this
     * JSON by name.
     */
    @SerializedName("advertisements")
    public List<AdsDto> advertisements;
}
