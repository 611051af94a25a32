/*
 * Gson-mapped response holding one page of place photos: the "data" array becomes the photo list
 * and "pagination" carries the paging details.
 */
package com.taltevan.app.dto;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.List;

public class DetailItemPhotoDto extends BaseDto {
    @SerializedName("data")
    public List<PlaceDataPhotoDto> data;

    @SerializedName("pagination")
    public PlacePaginationDto pagination;
}
