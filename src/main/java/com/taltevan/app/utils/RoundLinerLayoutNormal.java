/*
 * Gives a LinearLayout a white, rounded background with a bottom shadow built by
 * ViewUtils.generateBackgroundWithShadow, or a plain white background when the shadow is turned
 * off. All three constructors funnel into initBackground. It takes the radius, shadow colour and
 * elevation from XML attributes when present, or from dimen and colour resources otherwise, then
 * optionally applies a uniform padding. An exception during this leaves a plain white background.
 */
package com.taltevan.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.taltevan.app.R;

public class RoundLinerLayoutNormal extends LinearLayout {

    private float mRadiusCorner;
    private boolean enableShadow = true;
    private int mShadowColor;
    private float mElevation;

    public RoundLinerLayoutNormal(Context context) {
        super(context);
        initBackground(null);
    }

    public RoundLinerLayoutNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground(attrs);
    }

    public RoundLinerLayoutNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground(attrs);
    }

    private void initBackground(AttributeSet attrs) {
        boolean addDefault4DP = true;
        try {

            if (attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLinerLayoutNormal);
                // Attributes are read by their index in the styleable: 4 toggles the default
                // padding, 2 the shadow, 1 is the corner radius, 3 the shadow colour and 0 the
                // elevation.
                addDefault4DP = typedArray.getBoolean(4, true);
                enableShadow = typedArray.getBoolean(2, true);
                // An unset radius or elevation falls back to the same dimen resources used in the
                // no-attribute branch.
                mRadiusCorner = typedArray.getDimension(1, getContext().getResources().getDimension(R.dimen.button_radius));
                mShadowColor = typedArray.getColor(3, ContextCompat.getColor(getContext(), R.color.black_20));
                mElevation = typedArray.getDimension(0, getContext().getResources().getDimension(R.dimen.padding_6));
                typedArray.recycle();

            } else {
                mRadiusCorner = getContext().getResources().getDimension(R.dimen.button_radius);
                mShadowColor = ContextCompat.getColor(getContext(), R.color.black_20);
                mElevation = getContext().getResources().getDimension(R.dimen.padding_6);
            }

            if (enableShadow)
                drawBackground();
            else
                ViewCompat.setBackground(this, new ColorDrawable(Color.WHITE));

            // This runs after the LinearLayout constructor has applied any XML padding, so it
            // replaces that padding on all four sides. Setting index 4 to false keeps the XML
            // padding.
            if (addDefault4DP) {
                int value = (int) getContext().getResources().getDimension(R.dimen.padding_4dp);
                setPadding(value, value, value, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception may come before the padding step, so the view can end up with a white
            // background and no default padding.
            ViewCompat.setBackground(this, new ColorDrawable(Color.WHITE));
        }
    }

    private void drawBackground() {
        Drawable drawable = ViewUtils.generateBackgroundWithShadow(this,
                Color.WHITE,
                mRadiusCorner,
                mShadowColor,
                mElevation, Gravity.BOTTOM);
        ViewCompat.setBackground(this, drawable);
    }
}
