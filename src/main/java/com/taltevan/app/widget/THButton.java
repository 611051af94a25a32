package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button. Layouts and code use it through the plain Button API.
 */
public class THButton extends AppCompatButton {

    public THButton(Context context) {
        super(context);
    }

    public THButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
