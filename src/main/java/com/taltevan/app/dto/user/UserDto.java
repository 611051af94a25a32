/*
 * Holds one user parsed by Gson from the JSON key "object".
 */
package com.taltevan.app.dto.user;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;

public class UserDto extends BaseDto {
    @SerializedName("object")
    public UserObjectDto object;
}
