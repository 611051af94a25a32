/*
 * Holds a user profile and its counters parsed by Gson, with getters that adjust raw JSON values.
 * The avatar path gains the server prefix, the string id is parsed to an int, and the role string
 * is mapped to UserType. LoginType is a separate plain enum.
 */
package com.taltevan.app.dto.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.Common;

import java.io.Serializable;

public class UserObjectDto implements Serializable {
    @SerializedName("id")
    public String id;
    /**
     * name, email, phone and following start as "" so they stay non-null when their keys are
     * absent from the JSON.
     */
    @SerializedName("name")
    public String name = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("phone")
    public String phone = "";
    @SerializedName("avatar_url")
    public String avatar_url;
    @SerializedName("language")
    public String language;
    @SerializedName("country_code")
    public String country_code;
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("like_count")
    public int like_count;
    @SerializedName("follower_count")
    public int follower_count;
    @SerializedName("following_count")
    public int following_count;
    @SerializedName("bookmark_list_count")
    public int bookmark_list_count;
    @SerializedName("comment_count")
    public int comment_count;
    @SerializedName("photo_count")
    public int photo_count;
    @SerializedName("check_in_count")
    public int check_in_count;
    @SerializedName("total_point")
    public int totalPoint;
    @SerializedName("generated_email")
    public boolean generated_email;
    @SerializedName("following")
    public String following = "";
    @SerializedName("role")
    private String role;

    /**
     * Unlike ProfilePhotoItemDto.getImage_url, this writes the prefixed value back into
     * avatar_url, so the public field itself changes after the first call. Null or empty values
     * are returned untouched.
     */
    public String getAvatarUrl() {
        if (!TextUtils.isEmpty(avatar_url) && !avatar_url.startsWith("http"))
            avatar_url = Common.mCurrentServer + avatar_url;
        return avatar_url;
    }

    public UserType getUserType() {
        return UserType.from(role);
    }

    /**
     * Integer.valueOf throws NumberFormatException when id is null or not numeric.
     */
    public int getId() {
        return Integer.valueOf(id);
    }

    public enum LoginType {
        FACEBOOK,
        GOOGLE,
        EMAIL,
    }

    /**
     * user_type role
     */
    public enum UserType {
        Regular("regular"),
        Travel_Expert("travel_expert"),
        Tour_Operator("tour_operator");
        String type;

        UserType(String type) {
            this.type = type;
        }

        /**
         * Matches the role string without regard to case, so "TRAVEL_EXPERT" gives Travel_Expert;
         * null, empty or unknown roles give Regular.
         */
        public static UserType from(String type) {
            if (!TextUtils.isEmpty(type)) {
                for (UserType userType : UserType.values()) {
                    if (userType.type.equalsIgnoreCase(type)) {
                        return userType;
                    }
                }
            }

            return Regular;
        }
    }
}
