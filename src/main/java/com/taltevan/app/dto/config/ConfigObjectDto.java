/*
 * App-wide configuration payload covering version thresholds, legal and help URLs, places, events,
 * promotions, hotel markups, pay-later settings and payment fee settings. Gson fills the annotated
 * fields. Several getters guard against absent keys: promotions and configPayLater are lazily
 * replaced with empty instances. hotelSetting starts as a new HotelSetting, so the makeup getters
 * can delegate to it.
 */
package com.taltevan.app.dto.config;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.ConfigPayLater;
import com.taltevan.app.models.HotelSetting;
import com.taltevan.app.models.OnePayModel;

import java.util.ArrayList;
import java.util.List;

public class ConfigObjectDto {
    @SerializedName("places")
    List<PlaceDataDto> places;

    @SerializedName("nearest_place")
    public PlaceDataDto nearest_place;

    /**
     * Version thresholds are kept as strings; no comparison happens in this class.
     */
    @SerializedName("minimum_android_version")
    public String minimum_android_version;

    @SerializedName("latest_android_version")
    public String latest_android_version;

    @SerializedName("minimum_ios_version")
    public String minimum_ios_version;

    @SerializedName("latest_ios_version")
    public String latest_ios_version;

    @SerializedName("terms_url")
    public String terms_url;

    @SerializedName("privacy_policy_url")
    public String privacy_policy_url;

    @SerializedName("about_url")
    public String about_url;

    /**
     * The default instance stays in place when the key is missing from the JSON, because Gson
     * builds the object with the no-argument constructor and runs field initializers. The makeup
     * getters below read from it without a null check.
     */
    @SerializedName("hotel_settings")
    private HotelSetting hotelSetting = new HotelSetting();

    @SerializedName("book_now_vleisure_cancellation_timeout")
    private long bookNowHotelCancellationTimeoutInterval;

    @SerializedName("interval_track_place")
    public int intervalTrackPlace;

    @SerializedName("events")
    public List<ConfigEventDto> events;

    @SerializedName("payment_instruction_url")
    public String payment_instruction_url;

    @SerializedName("promotion_url")
    private String promotion_url;

    @SerializedName("promotions")
    private List<PromotionObject> promotions;

    @SerializedName("paylater")
    private ConfigPayLater configPayLater;

    @SerializedName("onepay")
    private OnePayModel onePayFee;

    /**
     * Unannotated, so Gson would only match it by the key eTag; otherwise it is filled through
     * setETag.
     */
    private String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public List<PlaceDataDto> getPlaces() {
        return places;
    }

    public long getBookNowHotelCancellationTimeoutInterval() {
        return bookNowHotelCancellationTimeoutInterval;
    }

    /**
     * Replaces a missing list with an empty ArrayList and stores it. Callers can iterate without
     * null checks, and later calls return that same list instance.
     */
    public List<PromotionObject> getPromotions() {
        if (promotions == null) {
            promotions = new ArrayList<>();
        }
        return promotions;
    }

    public String getPromotionUrl() {
        // Picks the separator by whether a query is already present. "/promo" becomes
        // "/promo?device_type=android", and "/promo?id=5" becomes
        // "/promo?id=5&device_type=android". A null URL is returned as null.
        return promotion_url != null ? promotion_url + (promotion_url.contains("?") ? "&" : "?") + "device_type=android" : promotion_url;
    }

    public float getBedLinkerMakeup() {
        return hotelSetting.getBedlinkerMakeup();
    }

    public float getEZCloudMakeup() {
        return hotelSetting.getEzcloudMakeup();
    }

    /**
     * Uses the same lazy default as getPromotions: a missing paylater block becomes a new
     * ConfigPayLater, which is kept for later calls.
     */
    public ConfigPayLater getConfigPayLater() {
        if (configPayLater == null) {
            configPayLater = new ConfigPayLater();
        }
        return configPayLater;
    }

    /**
     * Unlike configPayLater, no default is created, so this returns null when the onepay key is
     * absent.
     */
    public OnePayModel getOnePayFee() {
        return onePayFee;
    }
}
