/*
 * Builds circular day-cell backgrounds: the style's pressed-circle color when pressed, its
 * selected-circle color when selected, and transparent otherwise. Colors are read from the style
 * once here, so later setter calls on the style do not change an existing drawable.
 */
package com.evmerex.datepicker.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.StateSet;

public class CalendarSelectorDrawable extends StateListDrawable {

    public CalendarSelectorDrawable(CalendarStyle style) {
        ShapeDrawable transparent = new ShapeDrawable();
        transparent.setShape(new OvalShape());
        transparent.getPaint().setColor(Color.TRANSPARENT);

        ShapeDrawable pressed = new ShapeDrawable();
        pressed.setShape(new OvalShape());
        pressed.getPaint().setColor(style.getCirclePressedColor());

        ShapeDrawable selected = new ShapeDrawable();
        selected.setShape(new OvalShape());
        selected.getPaint().setColor(style.getCircleSelectedColor());

        Drawable layers[] = {transparent, pressed};
        LayerDrawable layerDrawablePressed = new LayerDrawable(layers);
        // Each state stacks its colored oval on the shared transparent oval.
        Drawable layersSelect[] = {transparent, selected};
        LayerDrawable layerDrawableSelected = new LayerDrawable(layersSelect);

        // Pressed is added before selected, so a cell that is both shows the pressed color; the
        // wildcard is last as the fallback.
        addState(new int[]{android.R.attr.state_pressed}, layerDrawablePressed);
        addState(new int[]{android.R.attr.state_selected}, layerDrawableSelected);
        addState(StateSet.WILD_CARD, transparent);
    }
}
