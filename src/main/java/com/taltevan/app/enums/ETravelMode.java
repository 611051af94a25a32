/*
 * Converts travel mode strings to constants and back, where CUSTOMIZE uses "other" and FLIGHT uses
 * "flying".
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum ETravelMode {
    TRANSIT("transit"),
    WALKING("walking"),
    BICYCLING("bicycling"),
    FLIGHT("flying"),
    DRIVING("driving"),
    CUSTOMIZE("other");

    String type;

    ETravelMode(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public static ETravelMode from(String gwtType){
        // Null or empty input skips the case-insensitive loop.
        if(!TextUtils.isEmpty(gwtType)){
            for (ETravelMode travelModeEnum: values()) {
                if(gwtType.equalsIgnoreCase(travelModeEnum.getType())){
                    return travelModeEnum;
                }
            }
        }
        // Anything unmatched, e.g. "flight", is treated as DRIVING.
        return DRIVING;
    }
}
