package com.evmerex.datepicker.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Base of the picker styles: reads dimensions, colours and drawables from resources, and the
 * accent, primary and hint colours from the current theme.
 */
public class Style {

    private final Context mContext;

    /**
     * attrs may be null; subclasses read their own attributes from it.
     */
    public Style(Context context, AttributeSet attrs) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Dimension resource in whole pixels.
     */
    public int getDimension(int res) {
        return mContext.getResources().getDimensionPixelSize(res);
    }

    public int getColor(int res) {
        return ContextCompat.getColor(mContext, res);
    }

    public Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(mContext, res);
    }

    /**
     * Also inflates vector drawables on platforms without native vector support.
     */
    public Drawable getVectorDrawable(int res) {
        return AppCompatResources.getDrawable(mContext, res);
    }

    public int getSystemAccentColor() {
        return getThemeColor(android.R.attr.colorAccent);
    }

    public int getSystemPrimaryColor() {
        return getThemeColor(android.R.attr.colorPrimary);
    }

    public int getSystemHintColor() {
        return getThemeColor(android.R.attr.textColorHint);
    }

    /**
     * A theme colour, or 0 (transparent) when the theme does not define it.
     */
    private int getThemeColor(int attr) {
        TypedArray array = mContext.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
