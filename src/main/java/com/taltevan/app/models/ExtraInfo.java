/*
 * Builds the extra room details of a hotel offer from a JSON object. Gson fills the annotated
 * fields, and the cancellation list is read by hand because the source may send it either as one
 * object or as an array. Items that come in an array are converted in place for the BED_LINKER and
 * EZCLOUD partners before the list is kept.
 */
package com.taltevan.app.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.models.vleisurehotel.ChargeableRateInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExtraInfo implements Serializable {
    @SerializedName("bedType")
    @Expose
    String bedType;
    @SerializedName("valueAdds")
    String[] valueAdds;
    @SerializedName("checkInInstructions")
    @Expose
    String checkInInstructions;
    @SerializedName("specialCheckInInstructions")
    @Expose
    String specialCheckInInstructions;
    @SerializedName("roomDescription")
    @Expose
    String roomDes;

    @SerializedName("chargeableRateInfo")
    @Expose
    ChargeableRateInfo chargeableRateInfo;
    /**
     * Not bound by Gson under this name; it is filled only by newInstance or setCancellationList,
     * and getCancellationList creates it empty on first read when neither has run.
     */
    List<CancellationList> mCancellationList;

    public static ExtraInfo newInstance(JsonObject obj, EPartnerType mPartnerType) {
        ExtraInfo info = new Gson().fromJson(obj, ExtraInfo.class);
        // A single object is added as parsed, with no partner conversion; a missing or JSON-null
        // cancellationList matches neither branch and leaves the list empty.
        if (obj.get("cancellationList") instanceof JsonObject) {
            CancellationList item = new Gson().fromJson(obj.get("cancellationList"), CancellationList.class);
            info.getCancellationList().add(item);
        } else if (obj.get("cancellationList") instanceof JsonArray) {
            Type listType = new TypeToken<List<CancellationList>>() {
            }.getType();
            List<CancellationList> yourList = new Gson().fromJson(obj.get("cancellationList"), listType);
            for (CancellationList item : yourList) {
                // Other partner types leave the items as Gson parsed them.
                switch (mPartnerType) {
                    case BED_LINKER:
                        item.convertFromBedLinker();
                        break;
                    case EZCLOUD:
                        item.convertFromEZCloud();
                        break;
                }
            }
            info.setCancellationList(yourList);
        }
        return info;
    }

    public String getCheckInInstructions() {
        return checkInInstructions;
    }

    public String getSpecialCheckInInstructions() {
        return specialCheckInInstructions;
    }

    public String[] getValueAdds() {
        return valueAdds;
    }

    public String getRoomDes() {
        return roomDes;
    }

    public String getBedType() {
        return bedType;
    }

    public List<CancellationList> getCancellationList() {
        // Creating the list lazily lets newInstance add a single item without a null check.
        if (mCancellationList == null) {
            mCancellationList = new ArrayList<>();
        }
        return mCancellationList;
    }

    public void setCancellationList(List<CancellationList> mCancellationList) {
        this.mCancellationList = mCancellationList;
    }

    public ChargeableRateInfo getChargeableRateInfo() {
        return chargeableRateInfo;
    }
}
