/*
 * Holds a paged user list response parsed by Gson: the BaseDto fields, pagination data and the
 * users as UserObjectDto entries.
 */
package com.taltevan.app.dto.user;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.ArrayList;

public class FindUserDto extends BaseDto {
    @SerializedName("pagination")
    public PlacePaginationDto pagination;
    @SerializedName("data")
    public ArrayList<UserObjectDto> data;
}
