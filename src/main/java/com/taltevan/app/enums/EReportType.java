/*
 * Converts report reason strings to constants and back, and from() matches ignoring case.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

public enum EReportType {
    SUGGEST_MODIFY("suggest_modifiy"),
    CLOSED("closed"),
    WRONG_LOCATION("wrong_location"),
    DUPLICATE("duplicate")
    ;

    String type;

    EReportType(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public static EReportType from(String gwtType){
        // Null or empty input skips the loop, so equalsIgnoreCase never gets a null receiver.
        if(!TextUtils.isEmpty(gwtType)){
            for (EReportType reportType: values()) {
                if(gwtType.equalsIgnoreCase(reportType.getType())) {
                    return reportType;
                }
            }
        }
        // Unrecognised reasons, e.g. "spam", are treated as SUGGEST_MODIFY.
        return SUGGEST_MODIFY;
    }
}
