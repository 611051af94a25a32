/*
 * Pairs each vehicle string with its icon and label resources, and from() finds the vehicle by
 * exact string match.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

import com.taltevan.app.R;

public enum EVehicleType {
    FLIGHT("flight", R.drawable.ic_flight, R.string.transportation_flight),
    TRAIN("train", R.drawable.ic_train, R.string.transportation_train),
    BUS("bus", R.drawable.ic_coach, R.string.transportation_bus),
    CAR("car", R.drawable.ic_car, R.string.transportation_car),
    TAXI("taxi", R.drawable.ic_taxi, R.string.transportation_taxi),
    BICYCLE("bicycle", R.drawable.ic_cycling, R.string.transportation_bicycle),
    BIKE("bike", R.drawable.ic_motorbike, R.string.transportation_motorbike);

    String type;
    int resIcon;
    int resText;

    EVehicleType(String type, int resIcon, int resId) {
        this.type = type;
        this.resIcon = resIcon;
        this.resText = resId;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getResText() {
        return resText;
    }

    public String getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so a new type set here changes what from()
     * matches for every later caller.
     */
    public void setType(String type) {
        this.type = type;
    }

    public static EVehicleType from(String str) {
        for (EVehicleType type : values()) {
            // Case-sensitive, and null input matches no constant.
            if(TextUtils.equals(type.type, str))
                return type;
        }
        // Unknown strings such as "plane" fall back to CAR.
        return CAR;
    }
}
