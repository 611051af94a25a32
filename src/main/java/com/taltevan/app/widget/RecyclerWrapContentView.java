/*
 * RecyclerView that, after XML inflation, turns off its own nested scrolling and focus. The
 * constructors only pass through, and onFinishInflate runs only after inflation, so an instance
 * built in code keeps the default settings.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerWrapContentView extends RecyclerView {
    public RecyclerWrapContentView(Context context) {
        super(context);
    }

    public RecyclerWrapContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerWrapContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Let the enclosing scrolling parent handle scrolling
        setNestedScrollingEnabled(false);

        // Keep this view from taking focus
        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
