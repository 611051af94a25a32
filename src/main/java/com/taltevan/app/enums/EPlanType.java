/*
 * Converts plan layout type strings to constants and back, and from() ignores case, so "Manual"
 * yields MANUAL.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EPlanType {
    AUTOMATION("automatic"), //Lịch trình dạng planner
    MANUAL("manual"), //Lich trinh dang chi tiet
    NONE(""),
    ;

    String type;

    EPlanType(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public static EPlanType from(String gwtType){
        if(!TextUtils.isEmpty(gwtType)){
            for (EPlanType statusEnum: values()) {
                if(gwtType.equalsIgnoreCase(statusEnum.getType())){
                    return statusEnum;
                }
            }
        }
        // NONE is never found inside the loop: its "" type only equals empty input, which the
        // emptiness check has already sent here.
        return NONE;
    }
}
