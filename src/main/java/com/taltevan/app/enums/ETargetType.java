/*
 * Maps target type strings to constants and back, and from() matches ignoring case and defaults to
 * None.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum ETargetType {
    None(""),
    Item("item"),
    Place("place"),
    Plan("plan"),
    Plan_Suggest("plan_suggest"),
    Place_Plan_Suggest("place_plan_suggest"),
    Place_Plan("place_plan"),
    Place_TOUR("place_tour"),
    Place_FLIGHT("place_flight"),
    Place_HOTEL("place_hotel"),
    Collection("collection"),
    Promotion("promotion"),
    ;

    String type;

    ETargetType(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public static ETargetType from(String gwtType){
        // Null and empty input skip the loop, so None's "" type never matches inside it and only
        // the final return produces None.
        if(!TextUtils.isEmpty(gwtType)){
            for (ETargetType targetType: values()) {
                // Because case is ignored, "PLACE_TOUR" matches Place_TOUR.
                if(gwtType.equalsIgnoreCase(targetType.getType())){
                    return targetType;
                }
            }
        }
        return None;
    }
}
