/*
 * Gson model for the rate part of a room offer. It links the rooms and guests it covers
 * (RoomGroup), the chargeable price (ChargeableRateInfo), the cancellation rules
 * (CancellationList), promo texts and a refundability flag. The remaining allotment is kept as
 * text and exposed as an int. Setters let other code build an instance by hand, as
 * RoomRateDetailsList does for combo packages.
 */
package com.taltevan.app.models.vleisurehotel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RateInfos implements Serializable {
    @Expose
    @SerializedName("priceBreakdown")
    private String priceBreakdown;
    @Expose
    @SerializedName("promo")
    private String promo;
    @Expose
    @SerializedName("rateChange")
    private String rateChange;
    @Expose
    @SerializedName("roomGroup")
    private List<RoomGroup> roomGroup = null;
    @Expose
    @SerializedName("chargeableRateInfo")
    private ChargeableRateInfo chargeableRateInfo;

    @Expose
    @SerializedName("nonRefundable")
    private boolean nonRefundable;

    @Expose
    @SerializedName("promoDescription")
    private String promoDescription;

    /**
     * Gson builds the object through its default constructor, so this "0" stays when the JSON has
     * no such key.
     */
    @Expose
    @SerializedName("currentAllotment")
    private String currentAllotment = "0";

    @Expose
    @SerializedName("cancellationList")
    private List<CancellationList> cancellationList;

    public String getPriceBreakdown() {
        return priceBreakdown;
    }

    public String getPromo() {
        return promo;
    }

    public String getRateChange() {
        return rateChange;
    }

    public List<RoomGroup> getRoomGroup() {
        return roomGroup;
    }

    public ChargeableRateInfo getChargeableRateInfo(){
        return chargeableRateInfo;
    }

    public boolean getNonRefundable(){return nonRefundable;}

    public String getPromoDescription() {
        return promoDescription;
    }

    /**
     * Returns -1 when the text is null, empty or not an integer, because the parse error is
     * swallowed. A missing key yields 0 from the field's initial value. A count such as "3" yields
     * 3.
     */
    public int getCurrentAllotment() {
        int currentAllotment = -1;
        try{
            if(!TextUtils.isEmpty(this.currentAllotment)){
                currentAllotment = Integer.parseInt(this.currentAllotment);
            }
        }catch (Exception ignored){
        }
        return currentAllotment;
    }

    public List<CancellationList> getCancellationList() {
        return cancellationList;
    }

    public void setChargeableRateInfo(final ChargeableRateInfo chargeableRateInfo) {
        this.chargeableRateInfo = chargeableRateInfo;
    }

    public void setNonRefundable(boolean nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public void setCancellationList(List<CancellationList> cancellationList) {
        this.cancellationList = cancellationList;
    }

    public void setRoomGroup(final List<RoomGroup> roomGroup) {
        this.roomGroup = roomGroup;
    }
}
