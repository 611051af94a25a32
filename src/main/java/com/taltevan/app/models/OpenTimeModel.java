/*
 * Gson-mapped opening schedule entry: an id, an open type, a week day and a creation time as
 * strings, plus the OpenHours periods for that entry. Nothing here parses or checks these values.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OpenTimeModel implements Serializable {

    @Expose
    private int id;

    @SerializedName("open_type")
    @Expose
    private String openType;

    @SerializedName("week_day")
    @Expose
    private String weekDay;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Gson leaves this null when the JSON has no open_hours.
     */
    @SerializedName("open_hours")
    @Expose
    private List<OpenHours> openHours;

    public int getId() {
        return id;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getOpenType() {
        return openType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<OpenHours> getOpenHours() {
        return openHours;
    }
}
