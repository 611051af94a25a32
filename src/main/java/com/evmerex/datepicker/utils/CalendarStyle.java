/*
 * Extends the shared Style base with day-cell appearance: colors for the selected and pressed
 * circles and for disabled, active, highlighted and warning text, plus text size, cell size and an
 * out-of-range flag. Both constructors run inited after the base constructor to fill defaults from
 * the base's accent color, app resources and fixed hex strings. Every stored value can then be
 * overridden through its setter, and the drawable classes in this package read these values when
 * they are built.
 */
package com.evmerex.datepicker.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evmerex.datepicker.R;
import com.evmerex.datepicker.common.Style;

public class CalendarStyle extends Style {
    /**
     * False until setDisableOutOfRange is called; inited does not touch it.
     */
    private boolean disableOutOfRange;

    private int circleSelectedColor;
    private int circlePressedColor;
    private int disableTextColor;
    private int activeTextColor;
    private int highlightTextColor;
    private int warningTextColor;

    /**
     * Float, but inited fills it from getDimension, which returns an int, so the default is a
     * whole number.
     */
    private float textSize;
    private int cellSize;

    /**
     * Hex color strings parsed with Color.parseColor in inited as the disabled, active and warning
     * text defaults.
     */
    private static final String DISABLE_COLOR_DEFAULT = "#9E9E9E";
    private static final String ACTIVE_COLOR_DEFAULT = "#000000";
    private static final String WARNING_COLOR_DEFAULT = "#CC3300";


    public CalendarStyle(Context context) {
        super(context, null);
        inited();
    }

    public CalendarStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inited();
    }

    /**
     * These four overrides delegate straight to Style with no change.
     */
    @Override
    public int getDimension(int style) {
        return super.getDimension(style);
    }

    @Override
    public int getColor(int color) {
        return super.getColor(color);
    }

    @Override
    public Drawable getDrawable(int drawable) {
        return super.getDrawable(drawable);
    }

    @Override
    public Drawable getVectorDrawable(int drawable) {
        return super.getVectorDrawable(drawable);
    }

    /**
     * Package-private, so code in this package can call it again to reset every default except
     * disableOutOfRange, overwriting earlier setter calls.
     */
    void inited() {
        // Selected circle and highlight text both start as the accent color, but each stores its
        // own int, so changing one later leaves the other as it was.
        circleSelectedColor = getAccentColor();
        circlePressedColor = getColor(R.color.highLight);
        textSize = getDimension(R.dimen.cell_text_size);
        cellSize = getDimension(R.dimen.cell_size);
        setDisableTextColor(Color.parseColor(DISABLE_COLOR_DEFAULT));
        setActiveTextColor(Color.parseColor(ACTIVE_COLOR_DEFAULT));
        setHighlightTextColor(getAccentColor());
        setWarningTextColor(Color.parseColor(WARNING_COLOR_DEFAULT));
    }

    public int getTextHintColor() {
        return getSystemHintColor();
    }

    /**
     * Read from the base on every call rather than stored, so no setter here changes it.
     */
    public int getAccentColor() {
        return getSystemAccentColor();
    }

    public int getPrimaryColor() {
        return getSystemPrimaryColor();
    }

    public int getCircleSelectedColor() {
        return circleSelectedColor;
    }

    public void setCircleSelectedColor(int circleSelectedColor) {
        this.circleSelectedColor = circleSelectedColor;
    }

    public int getCirclePressedColor() {
        return circlePressedColor;
    }

    public void setCirclePressedColor(int circlePressedColor) {
        this.circlePressedColor = circlePressedColor;
    }

    public int getDisableTextColor() {
        return disableTextColor;
    }

    public void setDisableTextColor(int disableTextColor) {
        this.disableTextColor = disableTextColor;
    }

    public int getActiveTextColor() {
        return activeTextColor;
    }

    public void setActiveTextColor(int activeTextColor) {
        this.activeTextColor = activeTextColor;
    }

    public int getHighlightTextColor() {
        return highlightTextColor;
    }

    public void setHighlightTextColor(int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getCellSize() {
        return cellSize;
    }

    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
    }

    public boolean isDisableOutOfRange() {
        return disableOutOfRange;
    }

    public void setDisableOutOfRange(boolean disableOutOfRange) {
        this.disableOutOfRange = disableOutOfRange;
    }

    public int getWarningTextColor() {
        return warningTextColor;
    }

    public void setWarningTextColor(int warningTextColor) {
        this.warningTextColor = warningTextColor;
    }
}
