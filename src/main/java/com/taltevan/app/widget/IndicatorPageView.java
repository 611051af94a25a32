package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

/**
 * Row of page dots under a banner pager. The dot of the selected page is drawn in the selected
 * colour. A single page shows no dots.
 */
public class IndicatorPageView extends LinearLayout {

    private int mCount = 0;
    private int mSelected = 0;
    private final int mColorNormal;
    private final int mColorSelected;

    public IndicatorPageView(Context context) {
        this(context, null);
    }

    public IndicatorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mColorNormal = ContextCompat.getColor(context, R.color.white_54);
        mColorSelected = ContextCompat.getColor(context, R.color.white_full);
    }

    /**
     * Rebuilds the dots for count pages and selects the first.
     */
    public void setPageItems(int count) {
        mCount = count;
        mSelected = 0;
        removeAllViews();
        if (count <= 1) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        int size = dp(6);
        int margin = dp(3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, params);
        }
        paintDots();
    }

    /**
     * Marks the dot of the given page. Positions outside the dots are ignored.
     */
    public void setSelected(int position) {
        if (position < 0 || position >= mCount) {
            return;
        }
        mSelected = position;
        paintDots();
    }

    private void paintDots() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
            shape.setColor(i == mSelected ? mColorSelected : mColorNormal);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
