/*
 * Builds a rounded button background: accent fill normally, a grey fill when disabled, and a grey
 * layer drawn over the accent fill while pressed. All three shapes take their corner radius from
 * the style's radius dimension.
 */
package com.evmerex.datepicker.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.evmerex.datepicker.R;

public class ButtonAccentDrawable extends StateListDrawable {


    public ButtonAccentDrawable(CalendarStyle style) {

        GradientDrawable mTime = new GradientDrawable();
        mTime.setCornerRadius(style.getDimension(R.dimen.radius));
        mTime.setColor(style.getAccentColor());

        GradientDrawable mTimePressed = new GradientDrawable();
        mTimePressed.setCornerRadius(style.getDimension(R.dimen.radius));
        mTimePressed.setColor(getColorOverlay());

        GradientDrawable mTimeDisable = new GradientDrawable();
        mTimeDisable.setCornerRadius(style.getDimension(R.dimen.radius));
        mTimeDisable.setColor(getColorOverlay());

        Drawable layers[] = {mTime, mTimePressed};
        // The pressed shape is last in the array, so it is drawn on top and covers the accent
        // fill.
        LayerDrawable layerDrawablePressed = new LayerDrawable(layers);

        addState(new int[]{android.R.attr.state_pressed}, layerDrawablePressed);
        addState(new int[]{-android.R.attr.state_enabled}, mTimeDisable);
        // The wildcard is last so it only applies when neither pressed nor disabled matched.
        addState(StateSet.WILD_CARD, mTime);
    }

    /**
     * A fixed grey shared by the pressed and disabled fills.
     */
    private int getColorOverlay() {
        return Color.parseColor("#CCCCCC");
    }
}
