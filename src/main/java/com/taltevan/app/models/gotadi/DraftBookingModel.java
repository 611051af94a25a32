/*
 * Represents the parsed response to a draft booking. It holds booking identity, a depart draft and
 * an optional return draft, status flags, errors and messages. Gson sets every field. The one
 * computed value, getTotalPrice, walks each draft down to ItinTotalFare.totalFare and adds the
 * amounts.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.CommonErrorModel;

import java.io.Serializable;
import java.util.List;

public class DraftBookingModel implements Serializable {
    @SerializedName("bookingCode")
    @Expose
    private BookingCode bookingCode;
    @SerializedName("bookingType")
    @Expose
    private String bookingType;
    @SerializedName("departDraftItineraryInfo")
    @Expose
    private DraftItineraryInfo departDraftItineraryInfo;
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * errors is a list of CommonErrorModel, while infos is a single CommonErrorModel object, so
     * callers read the two differently.
     */
    @SerializedName("errors")
    @Expose
    private List<CommonErrorModel> errors;
    @SerializedName("infos")
    @Expose
    private CommonErrorModel infos;
    @SerializedName("isPerBookingType")
    @Expose
    private boolean isPerBookingType;
    @SerializedName("isRoundTripType")
    @Expose
    private boolean isRoundTripType;
    @SerializedName("markupType")
    @Expose
    private String markupType;
    /**
     * Left null when the JSON has no return draft; getTotalPrice relies on that null check to
     * handle one-way bookings.
     */
    @SerializedName("returnDraftItineraryInfo")
    @Expose
    private DraftItineraryInfo returnDraftItineraryInfo;
    @SerializedName("roundType")
    @Expose
    private String roundType;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("textMessage")
    @Expose
    private String textMessage;

    public BookingCode getBookingCode() {
        return bookingCode;
    }

    public String getBookingType() {
        return bookingType;
    }

    public DraftItineraryInfo getDepartDraftItineraryInfo() {
        return departDraftItineraryInfo;
    }

    public int getDuration() {
        return duration;
    }

    public List<CommonErrorModel> getErrors() {
        return errors;
    }

    public CommonErrorModel getInfos() {
        return infos;
    }

    public boolean isPerBookingType() {
        return isPerBookingType;
    }

    public boolean isRoundTripType() {
        return isRoundTripType;
    }

    public String getMarkupType() {
        return markupType;
    }

    public DraftItineraryInfo getReturnDraftItineraryInfo() {
        return returnDraftItineraryInfo;
    }

    public String getRoundType() {
        return roundType;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTextMessage() {
        return textMessage;
    }

    /**
     * Adds the depart and return total fare amounts. Any missing link in a chain (the draft, its
     * ItinTotalFare or its totalFare) makes that direction contribute nothing. Example: a depart
     * total of 1200000 with no return draft gives 1200000; adding a return total of 950000 gives
     * 2150000.
     */
    public float getTotalPrice() {
        float amount = 0;
        // The whole chain is checked on each call because every getter returns the raw
        // deserialized field, and any of them is null when the JSON omits it.
        if (getDepartDraftItineraryInfo() != null && getDepartDraftItineraryInfo().getItinTotalFare() != null && getDepartDraftItineraryInfo().getItinTotalFare().getTotalFare() != null) {
            amount += getDepartDraftItineraryInfo().getItinTotalFare().getTotalFare().getAmount();
        }
        if (getReturnDraftItineraryInfo() != null && getReturnDraftItineraryInfo().getItinTotalFare() != null && getReturnDraftItineraryInfo().getItinTotalFare().getTotalFare() != null) {
            amount += getReturnDraftItineraryInfo().getItinTotalFare().getTotalFare().getAmount();
        }
        return amount;
    }
}
