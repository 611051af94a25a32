/*
 * Holds a paged photo list response parsed by Gson: the BaseDto fields, pagination data and a data
 * array of ProfilePhotoItemDto entries.
 */
package com.taltevan.app.dto.profilephoto;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.ArrayList;

public class ProfilePhotoDto extends BaseDto {
    @SerializedName("pagination")
    public PlacePaginationDto pagination;
    @SerializedName("data")
    public ArrayList<ProfilePhotoItemDto> data;
}
