/*
 * Holds a photo's photoable object parsed by Gson. Any key missing from the JSON leaves its field
 * null, or 0 for the ints. The checkinable and commentable keys nest one more object with an id,
 * name, contact info and article type.
 */
package com.taltevan.app.dto.profilephoto;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.detailplace.ContactInfoDto;

public class ProfilePhotoableDto {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("name")
    public String name;
    @SerializedName("contact_info")
    public ContactInfoDto contact_info;
    @SerializedName("rating")
    public String rating;
    @SerializedName("article_type")
    public int article_type;
    @SerializedName("commentable_type")
    public String commentable_type;
    @SerializedName("checkinable")
    public ProfileCheckinableDto checkinable;
    @SerializedName("commentable")
    public CommentableDto commentable;
}
