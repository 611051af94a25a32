/*
 * Gson model of one rate plan of a room: price, promotions, occupancy, breakfast flag, sort index
 * and images. EZRoom reads price and promotions for its totals, orders plans by sortIndex and
 * rewrites price in addTax. convertRoom copies plans through clone.
 */
package com.taltevan.app.models.ezClound;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class EZRoomPlans implements Serializable, Cloneable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("descriptions")
    private String descriptions;

    @SerializedName("adultsIncluded")
    private int adultsIncluded;

    @SerializedName("childrenIncluded")
    private int childrenIncluded;

    /**
     * EZRoom.addTax adds the fee from Utils.getTaxFee to this value in place, so it differs before
     * and after that call.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("promotions")
    private List<EZPromotion> promotions;

    @SerializedName("breakfastIncluded")
    private boolean breakfastIncluded;

    /**
     * Lower values come first when EZRoom.getOriginTotal sorts the plans.
     */
    @SerializedName("sortIndex")
    private int sortIndex;

    @SerializedName("thumbs")
    private List<String> thumbs;

    @SerializedName("imgs")
    private List<String> imgs;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("avail")
    private int avail;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public int getAdultsIncluded() {
        return adultsIncluded;
    }

    public int getChildrenIncluded() {
        return childrenIncluded;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isBreakfastIncluded() {
        return breakfastIncluded;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Never null, so EZRoom can loop without a check. The substituted empty list is immutable, so
     * adding to it throws.
     */
    public List<EZPromotion> getPromotions() {
        return promotions == null ? Collections.emptyList() : promotions;
    }

    public void setBreakfastIncluded(boolean breakfastIncluded) {
        this.breakfastIncluded = breakfastIncluded;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvail() {
        return avail;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Copies through a Gson round trip, so promotions are new objects too, and a price change on
     * the copy does not reach the original.
     */
    @Override
    public EZRoomPlans clone() {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(this);
        return gson.fromJson(jsonElement, EZRoomPlans.class);
    }

}
