/*
 * Links each airline's numeric firm id to its two-letter code. Lookups by either value fall back
 * to VietnamAirline.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EAirlineCode {
    /**
     * airlines VietNamAirLine
     */
    VietnamAirline(1, "vn"),

    VietJet(2, "vj"),

    JetStar(3, "bl"),

    Bamboo(15, "qh"),
    ;

    int firmId;
    String airlineCode;

    EAirlineCode(int firmId, String airlineCode) {
        this.firmId = firmId;
        this.airlineCode = airlineCode;
    }

    /**
     * Scans the constants in order; unmatched ids fall back, so 15 gives Bamboo but 4 gives
     * VietnamAirline.
     */
    public static EAirlineCode fromFirmId(int type) {
        for (EAirlineCode itemType : EAirlineCode.values()) {
            if (itemType.firmId == type) return itemType;
        }
        return VietnamAirline;
    }


    /**
     * @param airlineCode airlines code;
     */
    public static EAirlineCode fromAirlineCode(String airlineCode) {
        // Both sides are upper-cased, so "QH" and "qh" both match Bamboo. A null argument throws
        // NullPointerException from toUpperCase.
        for (EAirlineCode itemType : EAirlineCode.values()) {
            if (TextUtils.equals(itemType.airlineCode.toUpperCase(), airlineCode.toUpperCase())) return itemType;
        }
        return VietnamAirline;
    }

    public int getFirmId() {
        return firmId;
    }
}
