/*
 * Response envelope for extra-service offers on a booking: a success flag, message text, errors
 * and infos, a duration, and separate offer lists for the departure and return journeys. An absent
 * list stays null, and success reads false when the key is missing.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.CommonErrorModel;

import java.io.Serializable;
import java.util.List;

public class SsrOfferModel implements Serializable{
    @SerializedName("bookingNumber")
    @Expose
    private String bookingNumber;
    @SerializedName("departSsrOfferItems")
    @Expose
    private List<SsrOfferItemModel> departSsrOfferItems;
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("errors")
    @Expose
    private List<CommonErrorModel> errors;
    /**
     * infos is a single error-model object, not a list like errors, though both use the same type.
     */
    @SerializedName("infos")
    @Expose
    private CommonErrorModel infos;
    /**
     * Stays null when the response omits return offers, so test it before iterating.
     */
    @SerializedName("returnSsrOfferItems")
    @Expose
    private List<SsrOfferItemModel> returnSsrOfferItems;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("textMessage")
    @Expose
    private String textMessage;

    public String getBookingNumber() {
        return bookingNumber;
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

    public boolean isSuccess() {
        return success;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public List<SsrOfferItemModel> getDepartSsrOfferItems() {
        return departSsrOfferItems;
    }

    public List<SsrOfferItemModel> getReturnSsrOfferItems() {
        return returnSsrOfferItems;
    }
}
