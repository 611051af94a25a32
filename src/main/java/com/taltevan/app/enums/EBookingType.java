/*
 * Maps booking type strings from the server to constants and their display labels.
 */
package com.taltevan.app.enums;

import com.taltevan.app.R;

public enum EBookingType {

    PACKAGE_TYPE("package", R.string.package_type),
    COMBO_TYPE("combo", R.string.combo),
    HOTEL_TYPE("hotel", R.string.hotel),
    TICKET_TYPE("ticket", R.string.ticket),
    TOUR_TYPE("tour", R.string.tour),
    FLIGHT_TYPE("flight", R.string.flight);

    String type;
    int resType;

    EBookingType(String type, int res) {
        this.type = type;
        resType = res;
    }

    /**
     * Case-sensitive; null or an unknown type falls back to PACKAGE_TYPE.
     */
    public static EBookingType from(String type) {

        for (EBookingType eType : EBookingType.values()) {
            if (eType.type.equals(type)) {
                return eType;
            }
        }

        return PACKAGE_TYPE;
    }

    public String getType() {
        return type;
    }

    public int getResType() {
        return resType;
    }
}
