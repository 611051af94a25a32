/*
 * Maps airline fare class codes to broad flight classes and their display names, and remembers the
 * code last matched.
 */
package com.taltevan.app.enums;

import android.content.Context;

import com.taltevan.app.R;

import java.util.Arrays;
import java.util.List;

public enum EFlightClass {

    FirstClass("first", R.string.first_class),
    /**
     * Each classCode is a comma-separated list of fare codes, compared case-sensitively.
     */
    Economy("M,K,L,Q,N,R,T,G,Eco,starter-plus", R.string.economy_class),
    Business("C,J,D,SkyBoss,starter-max,BUSINESS", R.string.business_class),
    Savings("U,E,starter", R.string.savings_class),
    Super_Savings("P,A,Promo", R.string.super_savings_class),
    BAMBOO_PLUS("BAMBOOPLUS,PLUS", R.string.bamboo_plus),
    UNKNOWN("", R.string.economy_class);

    String classCode;
    int resClassName;
    String value;

    EFlightClass(String code, int resClassName) {
        classCode = code;
        this.resClassName = resClassName;
    }

    /**
     * Splits each classCode on commas and looks for an exact match. For example, "K" gives Economy
     * with value "K". Unknown codes or null give UNKNOWN, whose value becomes that input.
     */
    public static EFlightClass from(String code) {

        if (code != null) {

            for (EFlightClass flightClass : values()) {
                List<String> list = Arrays.asList(flightClass.classCode.split(","));
                if (list.contains(code)) {
                    // The matched code is stored on the shared constant, so it replaces the value
                    // seen by earlier callers.
                    flightClass.setValue(code);
                    return flightClass;
                }
            }

        }

        UNKNOWN.setValue(code);
        return UNKNOWN;
    }

    /**
     * Until a value is set, this defaults to the first listed code, e.g. "M" for Economy, and ""
     * for UNKNOWN.
     */
    public String getValue() {
        if (value == null) {
            value = classCode.split(",")[0];
        }

        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getClassName(Context context) {
        return context.getString(resClassName);
    }
}
