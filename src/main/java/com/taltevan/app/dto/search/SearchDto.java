/*
 * Holds a paged search response parsed by Gson: the BaseDto fields, pagination data and the result
 * list as SearchDataDto entries.
 */
package com.taltevan.app.dto.search;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.List;

public class SearchDto extends BaseDto {
    @SerializedName("pagination")
    public PlacePaginationDto pagination;
    @SerializedName("data")
    public List<SearchDataDto> data;
}
