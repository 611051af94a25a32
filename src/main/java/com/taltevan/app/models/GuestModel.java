/*
 * Holds a guest's account data read from JSON keys and exposes it through getters only.
 * getAvatarUrl is the one getter with logic: it turns a server-relative avatar path into a full
 * address.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.Common;

import java.io.Serializable;

public class GuestModel implements Serializable {


    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("total_point")
    private int totalPoint;
    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;
    @Expose
    @SerializedName("generated_email")
    private boolean generatedEmail;

    public GuestModel() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getAvatarUrl() {
        // Values that don't start with "http" (a test that also matches "https") get
        // Common.mCurrentServer prefixed, so "/a.png" becomes that server followed by "/a.png".
        // The field itself is overwritten, so the stored value changes on the first call.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http")) {
            avatarUrl = Common.mCurrentServer + avatarUrl;
        }
        return avatarUrl;
    }

    public boolean isGeneratedEmail() {
        return generatedEmail;
    }

    /**
     * Returns the total_point value from JSON.
     */
    public int isTotalPoint() {
        return totalPoint;
    }
}
