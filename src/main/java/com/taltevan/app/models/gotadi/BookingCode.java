/*
 * Maps the JSON pair bookingCode and bookingNumber into a read-only value, which DraftBookingModel
 * carries as the identity of a draft booking.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingCode implements Serializable {
    @SerializedName("bookingCode")
    @Expose
    private String bookingCode;

    @SerializedName("bookingNumber")
    @Expose
    private String bookingNumber;

    public String getBookingCode() {
        return bookingCode;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }
}
