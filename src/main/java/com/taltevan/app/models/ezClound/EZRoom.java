/*
 * Models one room type read by Gson, with its plans, capacity and allotment, and computes its
 * price totals. getOriginTotal builds the totals from plan and promotion prices, and
 * UserSettings.INSTANCE and Utils then apply makeup and currency conversion. addTax changes those
 * prices in place, and convertRoom splits a room with several plans into one room per plan using
 * Gson-based clones. EZHotelDetail sorts rooms by getTotalPrice and strips tax through
 * getPerPrice.
 */
package com.taltevan.app.models.ezClound;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class EZRoom implements Serializable, Cloneable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("descriptions")
    private String descriptions;

    @SerializedName("maxAdults")
    private int maxAdults;

    @SerializedName("maxChildren")
    private int maxChildren;

    @SerializedName("maxGuests")
    private int maxGuests;

    @SerializedName("size")
    private int size;

    /**
     * Filled from the JSON key roomAvail; isAvailability requires it to be above 0.
     */
    @SerializedName("roomAvail")
    private int currentAllotment;

    @SerializedName("view")
    private String view;

    @SerializedName("beds")
    private String beds;

    @SerializedName("childrenPermitted")
    private String childrenPermitted;

    @SerializedName("roomPlans")
    private List<EZRoomPlans> roomPlans;

    @SerializedName("amenityGroups")
    private List<Amenity> amenityGroups;

    @SerializedName("imgs")
    private List<String> imgs;

    @SerializedName("mainImg")
    private String mainImg;

    @SerializedName("thumbs")
    private List<String> thumbs;

    /**
     * Starts as VND. setCurrency replaces it, and isDifferentCurrencyCode compares this value with
     * the user's currency.
     */
    private String currency = "VND";

    public EZRoom() {
    }

    public EZRoom(List<EZRoomPlans> roomPlans) {
        this.roomPlans = roomPlans;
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

    public int getMaxAdults() {
        return maxAdults;
    }

    public int getMaxChildren() {
        return maxChildren;
    }

    public int getMaxGuests() {
        return maxGuests;
    }

    public int getCurrentAllotment() {
        return currentAllotment;
    }

    public String getView() {
        return view;
    }

    public String getBeds() {
        return beds;
    }

    public List<Amenity> getAmenityGroups() {
        return amenityGroups;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getChildrenPermitted() {
        return childrenPermitted;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Changes plan and promotion prices in place. Each call adds tax again, so it must run once
     * per loaded room. A percent promotion is left as it is; only an amount gets tax.
     */
    public void addTax(float serviceTaxPercent, float valueAddedTaxPercent) {
        if (CollectionUtils.isNotEmpty(getRoomPlans())) {
            for (EZRoomPlans data : getRoomPlans()) {
                // The fee is taken from the price before the update, so a price of 100 whose fee
                // is 10 becomes 110.
                data.setPrice(data.getPrice() + Utils.getTaxFee(data.getPrice(), serviceTaxPercent, valueAddedTaxPercent));
                if (CollectionUtils.isNotEmpty(data.getPromotions())) {
                    for (EZPromotion promotion : data.getPromotions()) {
                        if (promotion.getType() == 1) {
                            promotion.setPrice(promotion.getPrice() + Utils.getTaxFee(promotion.getPrice(), serviceTaxPercent, valueAddedTaxPercent));
                        }
                    }
                }
            }
        }
    }

    /**
     * Strips the tax contained in a tax-inclusive price. EZHotelDetail uses it to turn a per-night
     * total into a pre-tax rate.
     */
    public float getPerPrice(float price, float serviceTaxPercent, float valueAddedTaxPercent) {
        return price - getTaxFee(price, serviceTaxPercent, valueAddedTaxPercent);
    }

    public float getTaxFee(float price, float serviceTaxPercent, float valueAddedTaxPercent) {
        return Utils.getTaxFeeIncluded(price, serviceTaxPercent, valueAddedTaxPercent);
    }

    /**
     * Reorders roomPlans in place by ascending sortIndex before reading them, so the order seen
     * through getRoomPlans changes after any total is computed. With no plans, the total is 0.
     */
    private float getOriginTotal() {
        float total = 0;
        if (CollectionUtils.isNotEmpty(roomPlans)) {
            Collections.sort(roomPlans, (o1, o2) -> Integer.valueOf(o1.getSortIndex()).compareTo(o2.getSortIndex()));
            for (EZRoomPlans t : roomPlans) {
                total = t.getPrice();
                for (EZPromotion p : t.getPromotions()) {
                    total += p.getPrice();
                }
            }
        }

        return total;
    }

    /**
     * Applies makeup but no currency conversion, unlike getTotalPrice.
     */
    public float getFinallyTotal() {
        return UserSettings.INSTANCE.eZCloudMakeupPrice(getOriginTotal());
    }

    /**
     * Applies makeup first, then converts into the user's currency only when this room's currency
     * differs. EZHotelDetail sorts rooms by this value.
     */
    public float getTotalPrice() {
        final float makeUp = UserSettings.INSTANCE.eZCloudMakeupPrice(getOriginTotal());
        return isDifferentCurrencyCode() ? Utils.currencyConvert(makeUp, UserSettings.INSTANCE.getCurrency()) : makeUp;
    }

    /**
     * Same conversion as getTotalPrice but without makeup, used for net rates.
     */
    public float getTotalNet() {
        final float originTotal = getOriginTotal();
        return isDifferentCurrencyCode() ? Utils.currencyConvert(originTotal, UserSettings.INSTANCE.getCurrency()) : originTotal;
    }

    public boolean isDifferentCurrencyCode() {
        return UserSettings.INSTANCE.isDifferentCurrencyCode(getCurrencyCode());
    }

    public String getCurrencyCode() {
        return currency;
    }

    public int getSize() {
        return size;
    }

    public List<EZRoomPlans> getRoomPlans() {
        return roomPlans == null ? Collections.emptyList() : roomPlans;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    /**
     * Copies through a Gson round trip, so only fields Gson serializes are carried over and nested
     * objects are new. It then leaves the copy a fresh, empty plan list so the caller can add
     * exactly one plan.
     */
    @Override
    public EZRoom clone() {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(this);
        EZRoom bean = gson.fromJson(jsonElement, EZRoom.class);
        if (bean.roomPlans == null) {
            bean.roomPlans = new ArrayList<>();
        } else {
            bean.roomPlans.clear();
        }
        return bean;
    }

    /**
     * Splits this room so that each plan sits in its own room, and the plan list must allow
     * removal. This room is added first and keeps only its first plan. Each later plan is cloned
     * into a clone of this room, appended, and removed from this room. Plans A, B and C yield this
     * room with A, then a room with B and a room with C, in that order.
     */
    public void convertRoom(List<EZRoom> outputRoomList) {
        if (outputRoomList == null) {
            outputRoomList = new ArrayList<>();
        }
        outputRoomList.add(this);
        if (getRoomPlans() != null) {
            Iterator<EZRoomPlans> iterator = getRoomPlans().iterator();
            // Skipping the first plan is what leaves it in this room.
            if (iterator.hasNext()) {
                iterator.next();
            }
            while (iterator.hasNext()) {
                EZRoomPlans data = iterator.next();
                EZRoomPlans m = data.clone();
                EZRoom room = this.clone();
                room.getRoomPlans().add(m);
                outputRoomList.add(room);
                iterator.remove();
            }
        }
    }

    /**
     * info must be non-null. The room needs allotment above 0 and per-room capacity at least the
     * search's adults and children.
     */
    public boolean isAvailability(MetadataSearch info) {
        return currentAllotment > 0 && this.maxAdults >= info.getMaxAdultsPerRoom() && this.maxChildren >= info.getMaxChildrenPerRoom();
    }

    /**
     * Orders ascending by shown total, and Float.compare puts NaN last.
     */
    public int comparePrice(EZRoom room) {
        return Float.compare(this.getTotalPrice(), room.getTotalPrice());
    }

    public void setRoomPlans(List<EZRoomPlans> roomPlans) {
        this.roomPlans = roomPlans;
    }
}
