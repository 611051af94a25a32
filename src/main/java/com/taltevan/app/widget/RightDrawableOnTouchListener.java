/*
 * Touch listener for a TextView that calls onDrawableTouch when a press lands on or near its right
 * compound drawable; all other touches return false so the view handles them normally.
 */
package com.taltevan.app.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
    Drawable drawable;
    private int fuzz = 10;

    public RightDrawableOnTouchListener(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables != null && drawables.length == 4)
            this.drawable = drawables[2];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {

            int x, y;
            x = (int) event.getX();
            y = (int) event.getY();
            Rect bounds = drawable.getBounds();

            // With fuzz 10, view width 300, drawable width 40 and right padding 16, x must fall
            // between 250 and 294.
            if (x >= (v.getWidth() - bounds.width() - fuzz)
                    && x <= (v.getWidth() - v.getPaddingRight() + fuzz)
                    && y >= (v.getPaddingTop() - fuzz)
                    && y <= ((v.getHeight() - v.getPaddingBottom()) + fuzz)) {
                return onDrawableTouch(event);
            }
        }
        return false;
    }

    public abstract boolean onDrawableTouch(final MotionEvent event);

}
