/*
 * Pairs each gender's stored string with the Android string resource for its label, with no
 * reverse lookup.
 */
package com.taltevan.app.enums;

import com.taltevan.app.R;

public enum ESexual {
    MALE("MALE",R.string.male),
    FEMALE("FEMALE",R.string.female)
    ;

    String type;
    int resName;

    ESexual(String strType,int res){
        type = strType;
        resName = res;
    }

    public String getType() {
        return type;
    }

    public int getResName() {
        return resName;
    }
}
