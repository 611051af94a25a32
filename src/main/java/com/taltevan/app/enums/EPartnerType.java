/*
 * Describes booking partners: a type key, a numeric value, a logo resource and a display name.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

import com.taltevan.app.R;

public enum EPartnerType {

    BOOKING("booking", 0, R.drawable.bookingcomlogo, "Booking.com"),
    AGODA("agoda", 1, R.drawable.agoda_logo, "Agoda.com"),
    BED_LINKER("bedlinker", 2, R.drawable.ads_evmerex, "EvmeRex"),
    /**
     * These use the two-argument constructor, so their resIcon starts at 0 and their text is null.
     */
    TRIPPY("trippy", 3),
    DIVUI("divui", 4),
    VLEISURE("vleisure", 5, R.drawable.ads_evmerex, "EvmeRex"),
    EZCLOUD("ezcloud", 6, R.drawable.ads_evmerex, "EvmeRex"),
    KLOOK("klook", 7, R.drawable.ads_klook, "Klook");

    String type;
    /**
     * Runs from 0 to 7 in declaration order.
     */
    int value;
    int resIcon;
    String text;

    EPartnerType(String type, int value, int resIcon, String text) {
        this.type = type;
        this.value = value;
        this.resIcon = resIcon;
        this.text = text;
    }

    EPartnerType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Matches ignoring case; null, empty or unknown types give TRIPPY.
     */
    public static EPartnerType equalPartnerType(String type) {

        for (EPartnerType partnerType : values()) {
            if (!TextUtils.isEmpty(type) && partnerType.type.equalsIgnoreCase(type))
                return partnerType;
        }

        return TRIPPY;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getResIcon() {
        // A zero icon is replaced with the default advertisement logo and written back into the
        // shared constant on the first call.
        if (resIcon == 0) resIcon = R.drawable.ads_evmerex;
        return resIcon;
    }

    /**
     * Returns null for TRIPPY and DIVUI.
     */
    public String getText() {
        return text;
    }
}
