/*
 * Maps stored integer codes for the rating prompt state to constants, and from() defaults to
 * FIRST_LOAD for unknown codes such as -1 or 4.
 */
package com.taltevan.app.enums;

public enum ERateType {
    FIRST_LOAD(0),
    RATE(1),
    LATER(2),
    NO_THANKS(3),
    ;

    int type;

    ERateType(int i) {
        type = i;
    }

    public int getType() {
        return type;
    }

    public static ERateType from(int intType){
        for (ERateType rateType : values()) {
            if(rateType.getType() == intType) return rateType;
        }
        return FIRST_LOAD;
    }
}
