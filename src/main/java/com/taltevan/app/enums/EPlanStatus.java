/*
 * Converts plan publication status strings to constants and back, and from() matches ignoring
 * case.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPlanStatus {
    PUBLISHED("published"),
    UNPUBLISHED("unpublished"),
    ;

    String type;

    EPlanStatus(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public static EPlanStatus from(String gwtType){
        // Null or empty input skips the loop, since equalsIgnoreCase would be called on a null
        // receiver, and falls to PUBLISHED.
        if(!TextUtils.isEmpty(gwtType)){
            for (EPlanStatus statusEnum: values()) {
                if(gwtType.equalsIgnoreCase(statusEnum.getType())){
                    return statusEnum;
                }
            }
        }
        return PUBLISHED;
    }
}
