/*
 * Splits the day into four hour bands and finds the band that holds a given hour.
 */
package com.taltevan.app.enums;

public enum ERangFlightTime {
    EARLY_MORNING(0, 6),
    MORNING(6, 12),
    AFTERNOON(12, 18),
    NIGHT(18, 24),
    ;

    int min;
    int max;

    ERangFlightTime(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static ERangFlightTime from(int hourOfDay) {
        for (ERangFlightTime rangFlightTime : values()) {
            // Both bounds are inclusive and values() runs in declaration order, so 6 gives
            // EARLY_MORNING, 12 gives MORNING, 24 gives NIGHT, and hours outside 0 to 24 fall to
            // EARLY_MORNING.
            if(hourOfDay >= rangFlightTime.min && hourOfDay <= rangFlightTime.max)
                return rangFlightTime;
        }
        return EARLY_MORNING;
    }
}
