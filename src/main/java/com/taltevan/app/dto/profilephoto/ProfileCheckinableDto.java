/*
 * Holds the object under the checkinable key of ProfilePhotoableDto, parsed by Gson; its fields
 * and JSON keys match CommentableDto one for one.
 */
package com.taltevan.app.dto.profilephoto;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.detailplace.ContactInfoDto;

public class ProfileCheckinableDto {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("contact_info")
    public ContactInfoDto contact_info;
    @SerializedName("article_type")
    public int article_type;
}
