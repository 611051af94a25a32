/*
 * Holds one tour listing that Gson reads from JSON, with each PascalCase key mapped onto a field
 * through SerializedName; getters expose the values and getReviewAverage derives a mean rating.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiVuiTour implements Serializable {
    @SerializedName("Sku")
    @Expose
    private String sku;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("ShortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("Link")
    @Expose
    private String link;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("FullSizeImageUrl")
    @Expose
    private String fullSizeImageUrl;
    @SerializedName("Price")
    @Expose
    private float price;
    @SerializedName("OldPrice")
    @Expose
    private float oldPrice;
    @SerializedName("MarkAsNew")
    @Expose
    private boolean markAsNew;
    @SerializedName("ReviewRating")
    @Expose
    private int reviewRating;
    @SerializedName("ReviewCount")
    @Expose
    private int reviewCount;
    @SerializedName("MarkAsSpecial")
    @Expose
    private boolean MarkAsSpecial;

    /**
     * Fills only the fields a listing needs to be shown and linked, so old price, the flags and
     * the review figures keep their defaults of 0 and false.
     */
    public DiVuiTour(String sku, String name, String imageUrl, float price, String link) {
        this.sku = sku;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.link = link;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public float getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public boolean isMarkAsNew() {
        return markAsNew;
    }

    public boolean isMarkAsSpecial() {
        return MarkAsSpecial;
    }

    /**
     * Treats reviewRating as the sum of all ratings and divides it by reviewCount, so a sum of 45
     * over 10 reviews gives 4.5; a rating of zero or less returns 0 without dividing.
     */
    public float getReviewAverage() {
        if (reviewRating > 0) {
            return (float) (reviewRating) / (float) (reviewCount);
        }
        return 0f;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
