package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box. Layouts and code use it through the plain CheckBox API.
 */
public class THCheckBox extends AppCompatCheckBox {

    public THCheckBox(Context context) {
        super(context);
    }

    public THCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
