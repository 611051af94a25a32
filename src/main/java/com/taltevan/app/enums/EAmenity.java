/*
 * Turns a free-text amenity name into a constant that carries a string resource for its label and
 * a drawable for its icon. Matching goes through each constant's localized string, so results
 * depend on the device language. ENUM is the fallback, and several constants share an icon.
 */
package com.taltevan.app.enums;

import android.content.Context;
import android.util.Log;

import com.taltevan.app.R;

public enum EAmenity {
    BREAKFAST(R.string.amenity_breakfast, R.drawable.amenity_breakfast),
    PARKING(R.string.amenity_parking, R.drawable.amenity_icon_transporation),
    WIFI(R.string.amenity_wifi, R.drawable.amenity_wifi),
    AIRPORT_TRANSPORTATION(R.string.amenity_airport_transportation, R.drawable.amenity_airplane),
    CAR(R.string.amenity_car, R.drawable.amenity_icon_transporation),
    LAUNDRY_SERVICE(R.string.amenity_laundry_service, R.drawable.amenity_laundry),
    SPA(R.string.amenity_spa, R.drawable.amenity_spa),
    SMOKE_FREE(R.string.amenity_smoke_free, R.drawable.amenity_smoke_free),
    NO_SMOKING(R.string.amenity_no_smoking, R.drawable.amenity_smoke_free),
    POOL(R.string.amenity_pool, R.drawable.amenity_pool),
    FITNESS(R.string.amenity_fitness, R.drawable.amenity_fitness),
    BATHROOM(R.string.amenity_bathroom, R.drawable.amenity_bathtub),
    BATHROOM_2nd(R.string.amenity_bathroom_2nd, R.drawable.amenity_bathtub),
    BBQ(R.string.amenity_barbecue, R.drawable.amenity_barbecue),
    ATM(R.string.amenity_atm_banking, R.drawable.amenity_atm),
    CS_24H(R.string.amenity_cs_24hours, R.drawable.amenity_24hours),
    BAR(R.string.amenity_bar, R.drawable.amenity_bar),
    RESTAURANT(R.string.amenity_restaurant, R.drawable.amenity_restaurant),
    ELEVATOR(R.string.amenity_elevator, R.drawable.amenity_elevator),
    COFFEE(R.string.amenity_coffee, R.drawable.amenity_coffee),
    NUMBER_OF_ROOM(R.string.amenity_room, R.drawable.amenity_room),
    /**
     * Fallback constant; from skips it, so its text id 0 is never looked up.
     */
    ENUM(0, R.drawable.check_lagre);


    private int resID;
    private int resIcon;

    EAmenity(int text, int res) {
        this.resID = text;
        this.resIcon = res;
    }

    /**
     * Returns the first constant, in declaration order, whose lower-cased localized label contains
     * the lower-cased text. A short text can therefore hit an earlier label: an empty string
     * matches BREAKFAST, and a text found in both the BATHROOM and BATHROOM_2nd labels gives
     * BATHROOM.
     */
    public static EAmenity from(Context context, String text) {
        Log.d("EAmenity", text);
        for (EAmenity amenity : EAmenity.values()) {
            if (amenity != EAmenity.ENUM && context.getString(amenity.resID).toLowerCase().contains(text.toLowerCase()))
                return amenity;
        }
        return ENUM;
    }

    public int getResIcon() {
        return resIcon;
    }
}
