/*
 * Maps a cabin class name to an EFlightClass and exposes that class's code and display name.
 */
package com.taltevan.app.enums;

import android.content.Context;

public enum ECabinClass {

    BUSINESS("BUSINESS", EFlightClass.Business),
    FIRST("FIRST", EFlightClass.FirstClass),                    //HẠNG NHẤT
    PREMIUM("PREMIUM", EFlightClass.Super_Savings),
    PROMO("PROMO", EFlightClass.Savings),
    ECONOMY("ECONOMY", EFlightClass.Economy);                   //HẠNG PHỔ THÔNG

    String type;

    EFlightClass flightClass;

    ECabinClass(String type, EFlightClass flightClass){
        this.type = type;
        this.flightClass = flightClass;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the first letter in upper case: BUSINESS gives "B", and both PREMIUM and PROMO give
     * "P".
     */
    public String getValue(){
        return type.substring(0, 1).toUpperCase();
    }

    /**
     * Matches ignoring case; unknown or null names give ECONOMY.
     */
    public static ECabinClass from(String dep) {
        for (ECabinClass cabinClass : values()){
            if (cabinClass.type.equalsIgnoreCase(dep)){
                return cabinClass;
            }
        }
        return ECabinClass.ECONOMY;
    }

    /**
     * Delegates to EFlightClass.getValue(), which returns the code last stored by
     * EFlightClass.from() or its first listed code.
     */
    public String getFlightClassCode(){
        return flightClass.getValue();
    }

    public String getFlightClassName(Context context){
        return flightClass.getClassName(context);
    }
}
