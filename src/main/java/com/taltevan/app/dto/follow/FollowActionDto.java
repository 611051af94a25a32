/*
 * Response to a follow action, carrying the resulting follow relation under "object".
 */
package com.taltevan.app.dto.follow;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class FollowActionDto extends BaseDto {

    @SerializedName("object")
    public FollowObject object;

}
