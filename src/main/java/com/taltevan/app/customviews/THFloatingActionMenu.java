/*
 * Extends the com.github.clans.fab FloatingActionMenu with customizeStyle, which recolors the
 * labels of its floating action buttons. The constructors pass through unchanged. customizeStyle
 * affects only the children present when it runs, so it must be called after the buttons have been
 * added.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.taltevan.app.R;

public class THFloatingActionMenu extends FloatingActionMenu {
    public THFloatingActionMenu(Context context) {
        super(context);
    }

    public THFloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THFloatingActionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void customizeStyle() {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View secondChild = getChildAt(i);
                // Children that are not FloatingActionButton instances are skipped.
                if (secondChild instanceof FloatingActionButton) {
                    FloatingActionButton btn = (FloatingActionButton) secondChild;
                    btn.setLabelTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    int white = ContextCompat.getColor(getContext(), R.color.white);
                    int darkWhite = ContextCompat.getColor(getContext(), R.color.dark_white);
                    // The first label color is white and the other two are dark_white.
                    btn.setLabelColors(white, darkWhite, darkWhite);
                }
            }
        }
        catch (Exception e) {

        }
    }
}
