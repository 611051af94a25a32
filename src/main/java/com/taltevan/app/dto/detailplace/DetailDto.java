/*
 * Response wrapper extending BaseDto whose object key carries a single DetailObjectDto.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class DetailDto extends BaseDto {

    @SerializedName("object")
    public DetailObjectDto object;
}
