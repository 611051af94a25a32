/*
 * Gson-mapped detail of a place, holding text fields, coordinates, counts, photos and the
 * DetailObjectArticleDto articles shown with it; it extends BaseDto, so detail data and response
 * fields share one object.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlaceDataCountDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;

import java.util.List;

public class DetailObjectDto extends BaseDto {
    @SerializedName("id")
    public int id;

    @SerializedName("parent_id")
    public String parent_id;

    @SerializedName("cover_photo")
    public PlaceDataPhotoDto cover_photo;

    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("content")
    public String content;
    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("user_id")
    public String user_id;

    /**
     * Latitude, longitude and distance are all kept as text, so any numeric use needs parsing
     * first.
     */
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
    @SerializedName("distance")
    public String distance;
    /**
     * The liked flag is stored as a string, not a boolean.
     */
    @SerializedName("liked")
    public String liked;

    @SerializedName("divui_destinationid")
    public int divui_destinationid;

    @SerializedName("counts")
    public List<PlaceDataCountDto> counts;

    @SerializedName("photos")
    public List<PlaceDataPhotoDto> photos;

    /**
     * Each article may itself hold places or items, selected through getSubItems.
     */
    @SerializedName("articles")
    public List<DetailObjectArticleDto> articles;
}
