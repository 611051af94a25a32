/*
 * Paged notification list response: paging info from PlacePaginationDto plus the notification
 * items for the current page.
 */
package com.taltevan.app.dto.noti;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.List;

public class NotiDto extends BaseDto {
    @SerializedName("pagination")
    public PlacePaginationDto pagination;

    @SerializedName("data")
    public List<NotiItemDto> data;
}
