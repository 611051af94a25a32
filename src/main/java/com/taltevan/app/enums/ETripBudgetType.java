/*
 * Maps trip budget category strings to constants and back, with TOTAL_COMBO set apart from the
 * per-category entries.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum ETripBudgetType {
    TOTAL_COMBO("total_combo"),

    HOTEL("hotel"),
    TRANS("transportion"),
    ATTRACTION("attraction"),
    FOOD_DRINK("food_drink"),
    TRANS_WITHIN_CITY("transportion_within_city"),
    SHOPPING("shopping"),
    OTHER("other"),
;

    String type;

    ETripBudgetType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static ETripBudgetType from(String str){
        for (ETripBudgetType budgetType:values()) {
            // Case-sensitive and null-tolerant, because TextUtils.equals is true only for equal
            // strings or two nulls, and no type is null, so null falls to OTHER.
            if(TextUtils.equals(budgetType.getType(), str))
                return budgetType;
        }
        return OTHER;
    }
}
