/*
 * Response that wraps a single like record under the "object" key.
 */
package com.taltevan.app.dto.like;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class LikeDto extends BaseDto {

    @SerializedName("object")
    public LikeObjectDto object;
}
