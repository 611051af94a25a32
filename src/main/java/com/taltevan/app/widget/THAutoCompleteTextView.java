package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The app's auto-complete field. Layouts and code use it through the plain
 * AutoCompleteTextView API.
 */
public class THAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public THAutoCompleteTextView(Context context) {
        super(context);
    }

    public THAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
