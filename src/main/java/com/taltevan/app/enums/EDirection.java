/*
 * Names the leg of a flight search (departure, return or whole trip), each holding its upper-case
 * name.
 */
package com.taltevan.app.enums;

public enum EDirection {

    DEPARTURE("DEPARTURE"),
    RETURN("RETURN"),
    TRIP("TRIP"),;

    String type;
    EDirection(String type) {
        this.type = type;
    }
}
