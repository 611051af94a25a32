/*
 * Response wrapper extending BaseDto that can hold an article under either the object or the data
 * key, both typed as DetailObjectArticleDto, plus pagination.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

public class DetailArticleDto extends BaseDto {

    @SerializedName("object")
    public DetailObjectArticleDto object;

    @SerializedName("data")
    public DetailObjectArticleDto data;
    @SerializedName("pagination")
    public PlacePaginationDto pagination;

}
