/*
 * Holds the object under the commentable key of ProfilePhotoableDto, parsed by Gson: an id, a
 * name, contact info and an integer article type.
 */
package com.taltevan.app.dto.profilephoto;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.detailplace.ContactInfoDto;

public class CommentableDto {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("contact_info")
    public ContactInfoDto contact_info;
    @SerializedName("article_type")
    public int article_type;
}
