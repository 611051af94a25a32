/*
 * Maps meal-plan codes from the hotel partner to the string resources shown for them.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

import com.taltevan.app.R;

public enum EBedLinkerMealName {

    ROOM_ONLY("RO", R.string.room_only),
    HALF_BOARD("HB", R.string.half_board),
    ROOM_BREAKFAST("BB", R.string.room_breakfast),
    FULL_BOARD("FB", R.string.full_board);

    String type;
    int resID;

    EBedLinkerMealName(String type, int resID) {
        this.type = type;
        this.resID = resID;
    }

    /**
     * Codes must match exactly, e.g. "BB" but not "bb"; null or unknown codes show as room only.
     */
    public static EBedLinkerMealName from(String type) {
        for (EBedLinkerMealName meal : EBedLinkerMealName.values()) {
            if (TextUtils.equals(meal.type, type)) {
                return meal;
            }
        }

        return ROOM_ONLY;
    }

    public int getResID() {
        return resID;
    }
}
