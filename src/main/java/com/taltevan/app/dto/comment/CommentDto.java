/*
 * Response wrapper carrying a single comment under the "object" key.
 */
package com.taltevan.app.dto.comment;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class CommentDto extends BaseDto {
    @SerializedName("object")
    public CommentItemDto object;
}
