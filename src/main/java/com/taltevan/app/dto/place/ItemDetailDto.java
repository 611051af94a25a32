/*
 * Response that wraps a single place's details under the "object" key.
 */
package com.taltevan.app.dto.place;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class ItemDetailDto extends BaseDto {
    @SerializedName("object")
    public PlaceDataDto object;
}
