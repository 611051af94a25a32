/*
 * Holds one hotel's daily-rate offer read from JSON, with review, star rating, amenity, discount
 * and image details. It fulfils the IHotelDailyRate contract through getHotelId, getCurrency and
 * getDailyRate.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.interfaces.IHotelDailyRate;

import java.io.Serializable;

public class HotelDailyRateModel implements Serializable, IHotelDailyRate {
    @Expose
    @SerializedName("reviewCount")
    private int reviewCount;
    @Expose
    @SerializedName("reviewScore")
    private float reviewScore;
    @Expose
    @SerializedName("starRating")
    private float starRating;
    @Expose
    @SerializedName("freeWifi")
    private boolean freeWifi;
    @Expose
    @SerializedName("includeBreakfast")
    private boolean includeBreakfast;
    @Expose
    @SerializedName("landingURL")
    private String landingURL;
    @Expose
    @SerializedName("imageURL")
    private String imageURL;
    @Expose
    @SerializedName("discountPercentage")
    private float discountPercentage;
    @Expose
    @SerializedName("crossedOutRate")
    private float crossedOutRate;
    @Expose
    @SerializedName("dailyRate")
    private float dailyRate;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("hotelName")
    private String hotelName;
    @Expose
    private int hotelId;
    @Expose
    @SerializedName("roomtypeName")
    private String roomtypeName;

    public HotelDailyRateModel(){

    }

    public float getCrossedOutRate() {
        return crossedOutRate;
    }

    public float getDiscountPercentage() {
        return discountPercentage;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public boolean isIncludeBreakfast() {
        return includeBreakfast;
    }

    public boolean isFreeWifi() {
        return freeWifi;
    }

    @Override
    public String getHotelId() {
        // Converts the int ID to text for the interface, so a missing value reads as "0".
        return String.valueOf(hotelId);
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public float getDailyRate() {
        return dailyRate;
    }

    public float getStarRating() {
        return starRating;
    }

    public float getReviewScore() {
        return reviewScore;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
