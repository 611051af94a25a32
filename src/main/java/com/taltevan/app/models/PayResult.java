/*
 * Gson-mapped pair of a booking and its payment, read from the "booking" and "payment" keys. It
 * has no setters or constructor arguments, so both fields are filled only by deserialization.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.bookings.PaymentModel;

import java.io.Serializable;

public class PayResult implements Serializable {

    @SerializedName("booking")
    @Expose
    private BookingModel booking;
    @SerializedName("payment")
    @Expose
    private PaymentModel payment;

    public BookingModel getBooking() {
        return booking;
    }

    public PaymentModel getPayment() {
        return payment;
    }
}
