/*
 * Builds a rectangular state-list background that fills with the style's accent color when pressed
 * or selected and is transparent otherwise.
 */
package com.evmerex.datepicker.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.StateSet;

public class AccentSelectorDrawable extends StateListDrawable {

    public AccentSelectorDrawable(CalendarStyle style) {
        ShapeDrawable whiteShape = new ShapeDrawable();
        whiteShape.setShape(new RectShape());
        whiteShape.getPaint().setColor(Color.TRANSPARENT);

        ShapeDrawable accentShape = new ShapeDrawable();
        accentShape.setShape(new RectShape());
        accentShape.getPaint().setColor(style.getAccentColor());

        // The accent shape is last, so it is drawn over the transparent one; both states reuse
        // these same two shape instances.
        Drawable layers[] = {whiteShape, accentShape};
        LayerDrawable layerDrawablePressed = new LayerDrawable(layers);
        LayerDrawable layerDrawableSelected = new LayerDrawable(layers);

        addState(new int[]{android.R.attr.state_pressed}, layerDrawablePressed);
        addState(new int[]{android.R.attr.state_selected}, layerDrawableSelected);
        // Added last because a state list uses the first entry that matches, and the wildcard
        // matches every state.
        addState(StateSet.WILD_CARD, whiteShape);
    }
}
