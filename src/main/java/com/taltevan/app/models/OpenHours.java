/*
 * Gson-mapped pair of open_at and close_at strings for one opening period, kept exactly as
 * received and never parsed.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenHours implements Serializable {
    @SerializedName("open_at")
    @Expose
    private String openAt;

    @SerializedName("close_at")
    @Expose
    private String closeAt;

    public String getOpenAt() {
        return openAt;
    }

    public String getCloseAt() {
        return closeAt;
    }
}
