/*
 * Response wrapper carrying the app configuration under the "object" key.
 */
package com.taltevan.app.dto.config;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class ConfigDto extends BaseDto {
    @SerializedName("object")
    public ConfigObjectDto object;
}
