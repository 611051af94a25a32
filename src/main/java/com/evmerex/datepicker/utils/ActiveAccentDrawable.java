/*
 * Builds a 1dp outline that shows the accent color in every state except activated, where the
 * stroke is transparent.
 */
package com.evmerex.datepicker.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class ActiveAccentDrawable extends StateListDrawable {

    public ActiveAccentDrawable(CalendarStyle style) {
        GradientDrawable mTime = new GradientDrawable();
        GradientDrawable mNoTime = new GradientDrawable();
        mTime.setStroke(Utility.convertDpToPixel(style.getContext(), 1), style.getAccentColor());
        mNoTime.setStroke(Utility.convertDpToPixel(style.getContext(), 1), Color.TRANSPARENT);

        // Must come before the wildcard, or the wildcard would match first and the outline would
        // never hide.
        addState(new int[]{android.R.attr.state_activated}, mNoTime);
        addState(StateSet.WILD_CARD, mTime);
    }
}
