/*
 * Names the sections of a trip with their strings, where getType() gives the string and there is
 * no reverse lookup.
 */
package com.taltevan.app.enums;

public enum ETripSectionType {
    TRANSPORTATION("transportion"),
    HOTEL("hotel"),
    COMBO("combo"),
    OTHER_EXPENSES("other_expenses"),
    ;

    String type;

    ETripSectionType(String lowercaseName){
        type = lowercaseName;
    }

    public String getType() {
        return type;
    }
}
