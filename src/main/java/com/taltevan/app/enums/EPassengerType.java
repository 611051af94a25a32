/*
 * Maps passenger age-category codes to constants, and from() does a case-sensitive lookup.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPassengerType {
    ADULT("ADT"),
    CHILDREN("CHD"),
    INFANT("INF")
    ;

    String type;

    EPassengerType(String str){
        type = str;
    }

    public static EPassengerType from(String str){
        for (EPassengerType passengerType: values()) {
            if (TextUtils.equals(passengerType.type, str))
                return passengerType;
        }

        // Null or unknown codes land here, including lower-case ones such as "adt".
        return ADULT;
    }
}
