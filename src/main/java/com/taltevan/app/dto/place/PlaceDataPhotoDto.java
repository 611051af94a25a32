/*
 * One photo of a place read from JSON. getImage_url turns a server-relative image_url into an
 * absolute one by prefixing Common.mCurrentServer.
 */
package com.taltevan.app.dto.place;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.Common;

import java.io.Serializable;

public class PlaceDataPhotoDto implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("photo_type")
    public int photo_type;

    @SerializedName("image_url")
    public String image_url;

    @SerializedName("caption")
    public String caption;

    @SerializedName("color")
    public String color;

    @SerializedName("user_id")
    public String user_id;

    /**
     * Null and values that already start with "http" are returned untouched.
     */
    public String getImage_url() {
        if (image_url == null || image_url.startsWith("http")) {
            return image_url;
        }
        return Common.mCurrentServer + image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Returns the stored value, not the prefixed result of getImage_url.
     */
    @Override
    public String toString() {
        return image_url;
    }
}
