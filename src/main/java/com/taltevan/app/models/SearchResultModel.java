/*
 * Holds one page of place search results read through Gson: the place list, a single nearest place
 * and pagination data. A local vleisureOnly flag rides along with the result. getData creates an
 * empty list when none was read.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.ArrayList;
import java.util.List;

public class SearchResultModel {

    @SerializedName("data")
    private List<PlaceDataDto> data;

    /**
     * The JSON key "object" fills the nearest place, not a field of that name.
     */
    @SerializedName("object")
    private PlaceDataDto nearest_place;

    @SerializedName("pagination")
    private PlacePaginationDto pagination;

    /**
     * Has no serialized name, so it is set through setVleisureOnly rather than read from the
     * "data", "object" or "pagination" keys.
     */
    private boolean vleisureOnly;

    /**
     * Lazily creates an empty list, so a response without "data" still gives callers a list to
     * iterate.
     */
    public List<PlaceDataDto> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    public void setData(List<PlaceDataDto> data) {
        this.data = data;
    }

    public PlaceDataDto getNearest_place() {
        return nearest_place;
    }

    public void setNearest_place(PlaceDataDto nearest_place) {
        this.nearest_place = nearest_place;
    }

    public PlacePaginationDto getPagination() {
        return pagination;
    }

    public void setPagination(PlacePaginationDto pagination) {
        this.pagination = pagination;
    }


    public boolean isVleisureOnly() {
        return vleisureOnly;
    }

    public void setVleisureOnly(boolean vleisureOnly) {
        this.vleisureOnly = vleisureOnly;
    }

    /**
     * Reads the data field directly, so it prints "null" if getData has not yet created the list.
     */
    @Override
    public String toString() {
        return "SearchResultModel{" +
                "data=" + data +
                ", nearest_place=" + nearest_place +
                ", pagination=" + pagination +
                ", vleisureOnly=" + vleisureOnly +
                '}';
    }
}
