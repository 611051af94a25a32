/*
 * Maps notification type strings to push categories, and from() compares ignoring case and returns
 * Notification for anything it cannot place.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPushType {
    Item("item"),
    Place("place"),
    Place_plan("place_plan"),
    Place_plan_suggest("place_plan_suggest"),
    Relationship("relationship"),
    User("user"),
    PlanGuest("plans_guest"),
    Notification("notification"),
    Plan("plan"),
    Plan_Suggest("plan_suggestion"),
    Collection("collection"),
    Promotion("promotion")
    ;

    String type;

    EPushType(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public static EPushType from(String gwtType){
        // Guards against null, which would throw inside equalsIgnoreCase, and sends empty strings
        // straight to the default as well.
        if(!TextUtils.isEmpty(gwtType)){
            for (EPushType pushType: values()) {
                if(gwtType.equalsIgnoreCase(pushType.getType())){
                    return pushType;
                }
            }
        }
        // E.g. "PLAN" returns Plan, while "plans" returns Notification.
        return Notification;
    }
}
