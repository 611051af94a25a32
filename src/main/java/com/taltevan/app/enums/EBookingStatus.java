/*
 * Maps server booking status strings to constants and to the labels shown for them.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

import com.taltevan.app.R;

public enum EBookingStatus {

    IN_PROGRESS("in_progress", R.string.in_progress),
    PAID("paid", R.string.paid),
    COMPLETED("completed", R.string.completed),
    /**
     * CS_CANCELLED and CANCELLED show the same label, and ADVANCE_BOOK_FAIL shows the in-progress
     * label, so the label alone cannot tell these statuses apart.
     */
    CS_CANCELLED("cs_cancelled", R.string.canceled),
    CANCELLED("cancelled", R.string.canceled),
    REFUNDED("refunded", R.string.refunded),

    WAITING_FOR_PAYMENT("waiting_for_payment", R.string.waiting_for_payment),

    ADVANCE_BOOK_FAIL("advance_book_fail", R.string.in_progress),
    CANCEL_FAIL("cancel_fail", R.string.payment_timeout);


    String status;
    int resString;

    EBookingStatus(String status, int res) {
        this.status = status;
        resString = res;
    }

    /**
     * Exact, null-safe match; any unknown or null status is treated as IN_PROGRESS.
     */
    public static EBookingStatus from(String status) {
        for (EBookingStatus bookingStatus : EBookingStatus.values()) {
            if (TextUtils.equals(bookingStatus.status, status)) {
                return bookingStatus;
            }
        }

        return IN_PROGRESS;
    }

    public String getStatus() {
        return status;
    }

    public int getResString() {
        return resString;
    }
}
