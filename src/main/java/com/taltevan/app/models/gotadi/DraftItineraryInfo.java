/*
 * Describes one direction of a draft booking as returned in JSON. It holds a direction label, fare
 * source, group and search identifiers, and the ItinTotalFare that DraftBookingModel.getTotalPrice
 * reads. Values are set only through Gson deserialization.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DraftItineraryInfo implements Serializable {
    @SerializedName("bookingDirection")
    @Expose
    private String bookingDirection;
    @SerializedName("fareSourceCode")
    @Expose
    private String fareSourceCode;
    @SerializedName("groupId")
    @Expose
    private String groupId;
    /**
     * May be null when the JSON omits it, which is why DraftBookingModel null-checks it before
     * reading totalFare.
     */
    @SerializedName("itinTotalFare")
    @Expose
    private ItinTotalFare itinTotalFare;
    @SerializedName("searchId")
    @Expose
    private String searchId;

    public String getBookingDirection() {
        return bookingDirection;
    }

    public String getFareSourceCode() {
        return fareSourceCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public ItinTotalFare getItinTotalFare() {
        return itinTotalFare;
    }

    public String getSearchId() {
        return searchId;
    }
}
