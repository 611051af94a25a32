package com.taltevan.app.customviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

/**
 * LinearLayout drawn as a card: white, rounded and slightly raised. A background set in the layout
 * replaces the card look.
 */
public class TripCardView extends LinearLayout {

    public TripCardView(Context context) {
        this(context, null);
    }

    public TripCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(ContextCompat.getColor(context, R.color.white));
            card.setCornerRadius(context.getResources().getDimension(R.dimen.new_radius));
            setBackground(card);
        }
        setElevation(2 * context.getResources().getDisplayMetrics().density);
    }
}
