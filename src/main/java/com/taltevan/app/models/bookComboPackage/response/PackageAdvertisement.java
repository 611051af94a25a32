/*
 * Holds one advertisement attached to a package: its id, partner id, advertised item id and a raw
 * ads-type string that getPartnerType turns into an EPartnerType.
 */
package com.taltevan.app.models.bookComboPackage.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EPartnerType;

import java.io.Serializable;

public class PackageAdvertisement implements Serializable {


    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("partner_id")
    String partnerID;
    @Expose
    @SerializedName("advertisable_id")
    int itemID;
    @SerializedName("ads_type")
    String adsType;


    public int getId() {
        return id;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public int getItemID() {
        return itemID;
    }

    public String getAdsType() {
        return adsType;
    }
    public EPartnerType getPartnerType(){
        return EPartnerType.equalPartnerType(adsType);
    }
}
