/*
 * Gson-mapped payment record of a booking: its method, redirect link, status, response code and
 * message. The raw method string is turned into an EPaymentMethod on each read and mapped to a
 * localised label in a long or a short form. The raw status string becomes a Status constant
 * through the nested enum's lookup.
 */
package com.taltevan.app.models.bookings;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.enums.EPaymentMethod;

import java.io.Serializable;

public class PaymentModel  implements Serializable{

    @Expose
    @SerializedName("payment_type")
    String paymentType;
    @Expose
    @SerializedName("redirect_url")
    String redirectUrl;
    @Expose
    @SerializedName("status")
    String status;
    @Expose
    @SerializedName("response_code")
    String responseCode;
    @Expose
    @SerializedName("message")
    String message;

    public EPaymentMethod getPaymentType() {
        return EPaymentMethod.from(paymentType);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPaymentMethodDisplay(Context context) {
        // Four methods have their own long label; every other EPaymentMethod value falls through
        // to the internet banking label.
        switch (getPaymentType()) {
            case PAY_VIA_PAYLATER:
                return context.getString(R.string.payment_via_paylater);
            case PAY_WITH_CASH:
                return context.getString(R.string.payment_with_cash_at_office);
            case PAY_VIA_ATM:
                return context.getString(R.string.payment_with_atm);
            case PAY_VIA_VISA_MASTER_CARD:
                return context.getString(R.string.payment_with_visa_master_card);
            default:
                return context.getString(R.string.payment_via_internet_banking);
        }
    }

    public String getPaymentMethodShort(Context context) {
        // Mirrors getPaymentMethodDisplay with short labels; any unmatched method gets the
        // transfer label.
        switch (getPaymentType()) {
            case PAY_VIA_PAYLATER:
                return context.getString(R.string.payment_via_paylater_short);
            case PAY_WITH_CASH:
                return context.getString(R.string.payment_with_cash_short);
            case PAY_VIA_ATM:
                return context.getString(R.string.payment_via_atm_short);
            case PAY_VIA_VISA_MASTER_CARD:
                return context.getString(R.string.payment_via_visa_master_card_short);
            default:
                return context.getString(R.string.payment_via_transfer_short);
        }
    }

    public Status getStatus() {
        return Status.from(status);
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each constant pairs with an exact status text, and matching is case-sensitive.
     */
    public enum Status {
        /**
         * Pay carries an empty string, so it is reached only through the fallback in from, never
         * by a match.
         */
        Pay(""),
        Refused("refused"),
        InProgress("in_progress"),
        Paid("paid");
        String type;

        Status(String type) {
            this.type = type;
        }

        /**
         * Null, empty or unknown text all give Pay: for example "paid" gives Paid, while "PAID"
         * gives Pay.
         */
        public static Status from(String status) {
            if (!TextUtils.isEmpty(status)) {
                for (Status candidate : Status.values()) {
                    if (TextUtils.equals(candidate.type, status)){
                        return candidate;
                    }
                }
            }
            return Pay;
        }

    }
}
