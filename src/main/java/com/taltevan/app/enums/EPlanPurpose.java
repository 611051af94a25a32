/*
 * Converts plan purpose strings to constants and back, and from() needs an exact match.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPlanPurpose {
    TO_USE("to_use"),
    TO_SELL("to_sell");

    String type;

    EPlanPurpose(String str){
        type = str;
    }

    public String getType() {
        return type;
    }

    public static EPlanPurpose from(String gwtType){
        for (EPlanPurpose purposeEnum: values()) {
            if(TextUtils.equals(purposeEnum.type, gwtType)){
                return purposeEnum;
            }
        }
        // Covers null, empty and differently cased input such as "TO_SELL".
        return TO_USE;
    }
}
