/*
 * Maps payment gateway strings to payment methods: getType() gives the string and from() reverses
 * it by exact match.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPaymentMethod {
    PAY_WITH_CASH("cash"),
    PAY_BY_TRANSFER("bank_transfer"),
    PAY_VIA_PAYLATER("paylater"),
    PAY_VIA_ATM("onepay_domestic"),
    PAY_VIA_VISA_MASTER_CARD("onepay_international"),
    ENUM("");

    String type;

    EPaymentMethod(String str){
        type = str;
    }

    public String getType() {
        return type;
    }

    public static EPaymentMethod from(String gwtType){
        for (EPaymentMethod methodEnum: values()) {
            if(TextUtils.equals(methodEnum.type, gwtType)){
                return methodEnum;
            }
        }
        // Unknown or null input lands here, while an empty string already matched ENUM inside the
        // loop.
        return ENUM;
    }
}
