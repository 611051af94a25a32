/*
 * Maps collection type strings from the server to constants.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum ECollectionType {

    ITEM("item"),
    PLACE("place"),
    PLAN("plan"),
    PLAN_SUGGEST("plan_suggest"),
    ADVERTISEMENT("advertisement"),
    PROMO("promo"),
    BOOKING("booking"),
    PACKAGE("package"),
    DIVUI_TOUR("divui_tour"),
    MARKETING("marketing");

    private String type;

    ECollectionType(String type){
        this.type = type;
    }

    /**
     * Exact, null-safe match; any other value, including null, gives ITEM.
     */
    public static ECollectionType from(String type) {

        for (ECollectionType collectionType : ECollectionType.values()) {

            if (TextUtils.equals(collectionType.type, type)) {
                return collectionType;
            }

        }
        return ITEM;
    }

    public String getType() {
        return type;
    }
}
