/*
 * Response wrapper whose "data" object is parsed into an AddImageDataDto; getData returns null
 * when the key is missing.
 */
package com.taltevan.app.dto.addImage;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class AddImageDto extends BaseDto {
    @SerializedName("data")
    private AddImageDataDto data;

    public AddImageDataDto getData() {
        return data;
    }
}
