/*
 * Spinner whose getItemSelected reports the selected position shifted down by one when the adapter
 * is a NothingSelectedSpinnerAdapter, and unchanged for any other adapter.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class THSpinner extends AppCompatSpinner {
    public THSpinner(Context context) {
        super(context);
    }

    public THSpinner(Context context, int mode) {
        super(context, mode);
    }

    public THSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getItemSelected() {
        if (getAdapter() instanceof NothingSelectedSpinnerAdapter) {
            NothingSelectedSpinnerAdapter spinnerAdapter = (NothingSelectedSpinnerAdapter) getAdapter();
            // Position 3 reads as 2 and position 0 as -1.
            return getSelectedItemPosition() - 1;
        }
        return getSelectedItemPosition();
    }
}
