/*
 * Comment response that can carry one comment under "object" or a page of comments under "data"
 * with "pagination"; any key the payload leaves out stays null.
 */
package com.taltevan.app.dto.comment;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.place.PlacePaginationDto;

import java.util.List;

public class CommentListDto extends BaseDto {
    @SerializedName("object")
    public CommentItemDto object;

    @SerializedName("data")
    public List<CommentItemDto> data;

    @SerializedName("pagination")
    public PlacePaginationDto pagination;
}
