/*
 * Holds the promotion_url value that Gson parses from a notification's extra info, exposed through
 * a read-only getter.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationExtraInfo implements Serializable {

    @SerializedName("promotion_url")
    @Expose
    String promotionUrl;

    public String getPromotionUrl() {
        return promotionUrl;
    }
}
