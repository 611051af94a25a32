/*
 * Paged list of users for a profile's follow list, reusing the place paging type for total count,
 * page size and page links.
 */
package com.taltevan.app.dto.follow;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.user.UserObjectDto;

import java.util.List;

public class ProfileFollowDto extends BaseDto{

    @SerializedName("pagination")
    public PlacePaginationDto pagination;

    @SerializedName("data")
    public List<UserObjectDto> data;


}
