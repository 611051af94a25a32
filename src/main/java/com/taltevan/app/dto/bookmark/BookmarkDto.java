/*
 * Paged bookmark-list response: Gson maps the "data" array into BookmarkItemDto entries and
 * "pagination" into the shared place pagination type.
 */
package com.taltevan.app.dto.bookmark;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.List;

public class BookmarkDto extends BaseDto
{
    @SerializedName("data")
    public List<BookmarkItemDto> data;

    @SerializedName("pagination")
    public PlacePaginationDto pagination;
}
