/*
 * Paged search result extending BaseDto, pairing a pagination block with the list of PlaceDataDto
 * entries for the current page.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.io.Serializable;
import java.util.List;

public class DetailSearchItemDto extends BaseDto implements Serializable {
    @SerializedName("pagination")
    public PlacePaginationDto pagination;
    @SerializedName("data")
    public List<PlaceDataDto> data;
}
