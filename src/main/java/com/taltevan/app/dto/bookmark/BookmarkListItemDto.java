/*
 * Response wrapper carrying a single bookmark list under the "object" key.
 */
package com.taltevan.app.dto.bookmark;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class BookmarkListItemDto extends BaseDto {
    @SerializedName("object")
    public BookmarkItemDto object;
}
