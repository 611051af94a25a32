/*
 * Describes flight booking partners: their type key, the name shown for them and the booking
 * button text.
 */
package com.taltevan.app.enums;

import com.taltevan.app.R;

public enum EFlightPartner {

    ALOTRIP("ALOTRIP", "AloTrip", R.string.book),
    /**
     * HATIKA and GOTADI share the same display name and button text.
     */
    HATIKA("HATIKA", "EvmeRex", R.string.book_now),
    GOTADI("GOTADI", "EvmeRex", R.string.book_now);

    private String type;
    private String name;
    private int resButtonText;

    EFlightPartner(String type, String name, int resText) {
        this.type = type;
        this.name = name;
        resButtonText = resText;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getResButtonText() {
        return resButtonText;
    }

    /**
     * Matches the type ignoring case; null or unknown names give HATIKA.
     */
    public static EFlightPartner from(String name) {

        for (EFlightPartner flightPartner : values()) {
            if (flightPartner.type.equalsIgnoreCase(name)) {
                return flightPartner;
            }
        }
        return HATIKA;


    }
}
