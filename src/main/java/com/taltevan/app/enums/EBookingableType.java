/*
 * Names the kind of object a booking is attached to, as a server type string.
 */
package com.taltevan.app.enums;

public enum EBookingableType {

    ITEM("Item"),
    PLACE("Place"),
    PLAN_SUGGESTION("PlanSuggestion"),
    PLAN("Plan");

    private String type;
    EBookingableType(String type) {
        this.type = type;
    }

    /**
     * Matches ignoring case, so "plan" and "Plan" both work; null or unknown values give PLAN.
     */
    public static EBookingableType from(String type) {

        for (EBookingableType bookingType : EBookingableType.values()) {
            if (bookingType.type.equalsIgnoreCase(type)) {
                return bookingType;
            }
        }

        return PLAN;
    }

    public String getType() {
        return type;
    }
}
