/*
 * Place list response: one place from "object", kept as nearest_place, plus a page of places and
 * its paging info.
 */
package com.taltevan.app.dto.place;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

import java.util.List;

public class PlaceDto extends BaseDto{

    @SerializedName("object")
    public PlaceDataDto nearest_place;

    @SerializedName("pagination")
    public PlacePaginationDto pagination;

    @SerializedName("data")
    public List<PlaceDataDto> data;

}
