/*
 * One configured event or banner, with its text, image, link, service type and active time window.
 * Its getters adapt the raw values: the image path is prefixed with the current server, and the
 * link gets an Android device marker. checkValid tests whether the current moment falls inside the
 * ISO 8601 start and end times.
 */
package com.taltevan.app.dto.config;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Date;

public class ConfigEventDto extends BaseDto {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("content")
    public String content;

    @SerializedName("image_android_url")
    public String imageUrl;

    @SerializedName("start_time")
    public String start_time;

    @SerializedName("end_time")
    public String end_time;

    @SerializedName("repetitive")
    public boolean repetitive;

    @SerializedName("web_link")
    public String webLink;

    @SerializedName("service_type")
    private String serviceType;

    @SerializedName("event_type")
    public String eventType;

    public String getImageUrl() {
        // Prefixes Common.mCurrentServer on every call without inspecting the stored value; unlike
        // PromotionObject.getImageUrl, no check for an existing http prefix is made.
        return Common.mCurrentServer + imageUrl;
    }

    public String getWebLink() {
        // Always joins with "?", unlike getPromotionUrl, which switches to "&" when a query is
        // already present; for example "/promo" becomes "/promo?device_type=android".
        return webLink + "?device_type=android";
    }

    public EServiceType getBannerServiceType() {
        return EServiceType.from(serviceType);
    }

    /**
     * Both bounds use DateTimeUtil.currentCompareTo and accept zero at either end, so a moment
     * equal to the start or end time still counts as valid.
     */
    public boolean checkValid() {
        return DateTimeUtil.currentCompareTo(getStartAt()) >= 0
                && DateTimeUtil.currentCompareTo(getEndAt()) <= 0;
    }

    /**
     * Parsed fresh on each call; the result for a missing or malformed start_time depends on
     * DateTimeUtil.parseIso8601DateTime.
     */
    public Date getStartAt() {
        return DateTimeUtil.parseIso8601DateTime(start_time);
    }

    public Date getEndAt() {
        return DateTimeUtil.parseIso8601DateTime(end_time);
    }
}
