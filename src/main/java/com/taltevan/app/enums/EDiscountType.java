/*
 * Tells whether a discount is a fixed amount or a percentage.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EDiscountType {

    AMOUNT("amount"),
    PERCENT("percent"),
    ENUM("");

    String type;
    EDiscountType(String type){
        this.type = type;
    }

    /**
     * An empty string matches ENUM directly, while null or unknown values reach ENUM through the
     * fallback.
     */
    public static EDiscountType from(String type) {

        for (EDiscountType eDiscountType : values()) {
            if (TextUtils.equals(eDiscountType.type, type)) {
                return eDiscountType;
            }
        }

        return ENUM;
    }
}
