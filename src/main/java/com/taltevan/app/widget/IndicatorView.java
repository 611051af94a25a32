package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator of the search views. It starts hidden and keeps no space while
 * hidden.
 */
public class IndicatorView extends ProgressBar {

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setIndeterminate(true);
        setVisibility(GONE);
    }

    public void showIndicator() {
        setVisibility(VISIBLE);
    }

    public void hideIndicator() {
        setVisibility(GONE);
    }
}
