/*
 * Holds the field keys of a tour request form, where getKey() returns each field's string and
 * there is no reverse lookup.
 */
package com.taltevan.app.enums;

public enum ERequestTour {
    ContactName("contact_name"),
    Vehicle("vehicle"),
    Phone("phone"),
    Adults("adults"),
    Children("children"),
    Babies("babies"),
    HotelStar("hotel_star"),
    Other("other"),
    TourType("tour_type"),
    Email("email"),
    ;

    String key;

    ERequestTour(String str) {
        key = str;
    }

    public String getKey() {
        return key;
    }
}
