/*
 * Maps action type strings, such as those on activity or notification entries, to constants.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EManualActionType {

    None(""),
    Add("add"),
    Like("like"),
    Follow("follow"),
    Approve("approve"),
    Change("change"),
    Comment("comment"),
    Post("post"),
    Invite("invite"),
    Notify("notify"),
    /**
     * The constant names differ from their strings here, e.g. Notify_Activity is "notify_tour".
     */
    Notify_Activity("notify_tour"),
    Notify_AirPlan("notify_airplan");

    String type;

    EManualActionType(String type) {
        this.type = type;
    }

    /**
     * Exact, null-safe match; "" matches None directly, and null or unknown types also give None.
     */
    public static EManualActionType from(String type) {

        for (EManualActionType value : values()) {
            if (TextUtils.equals(type, value.getType())) {
                return value;
            }
        }

        return None;
    }

    public String getType() {
        return type;
    }
}
