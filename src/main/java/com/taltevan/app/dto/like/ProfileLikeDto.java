/*
 * Paged list of a profile's likes, pairing the shared paging info with liked items described by
 * ProfileLikeDataDto.
 */
package com.taltevan.app.dto.like;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.List;

public class ProfileLikeDto extends BaseDto {

    @SerializedName("pagination")
    public PlacePaginationDto pagination;

    @SerializedName("data")
    public List<ProfileLikeDataDto> data;
}
