/*
 * Holds one photo entry parsed by Gson: the image path, caption, author, and the nested photoable
 * object the photo is attached to.
 */
package com.taltevan.app.dto.profilephoto;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

public class ProfilePhotoItemDto {
    @SerializedName("id")
    public int id;
    @SerializedName("image_url")
    public String image_url;
    @SerializedName("photo_type")
    public String photo_type;
    @SerializedName("photoable_type")
    public String photoable_type;
    @SerializedName("caption")
    public String caption;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("user")
    public UserObjectDto user;
    @SerializedName("photoable")
    public ProfilePhotoableDto photoable;
    @SerializedName("color")
    public String color;

    /**
     * Returns image_url with Common.mCurrentServer put in front when it does not start with
     * "http", so "/a.jpg" gains the prefix; null passes through unchanged, and the field itself is
     * never rewritten.
     */
    public String getImage_url() {
        if (image_url != null && !image_url.startsWith("http"))
            return Common.mCurrentServer + image_url;
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
