/*
 * Article or collection entry mapped by Gson, whose child entries may arrive under either places
 * or items. getSubItems picks between the two lists by collection_type, and callers can tag the
 * entry with a position through setIndex and getIndex.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailObjectArticleDto extends BaseDto implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("cover_photo")
    public PlaceDataPhotoDto cover_photo;
    @SerializedName("article_type")
    public int article_type;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("rating_star")
    public int rating_star;

    @SerializedName("photos")
    public List<PlaceDataPhotoDto> photos;

    /**
     * Boxed so it stays null until a position is assigned.
     */
    Integer index;

    @SerializedName("collection_type")
    String collection_type;

    public DetailObjectArticleDto() {
    }

    public DetailObjectArticleDto(int t) {
        article_type = t;
    }

    @SerializedName("items")
    public List<PlaceDataDto> items;

    @SerializedName("places")
    public List<PlaceDataDto> places;

    public List<PlaceDataDto> getSubItems() {
        // A new empty list is returned only when both lists are null. Otherwise, a place
        // collection returns places and anything else returns items, which can still be null; for
        // example, collection_type "place" with only items present yields null.
        if (places == null && items == null) {
            return new ArrayList<>();
        }
        if (isPlace()) {
            return places;
        }
        return items;
    }

    public boolean isPlace() {
        // Matching ignores case, so "PLACE" also counts; a missing collection_type is never a
        // place.
        return collection_type != null && collection_type.equalsIgnoreCase("place");
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }
}
