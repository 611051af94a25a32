/*
 * Horizontal, centered row of an icon followed by a label. Both are drawn in the accent color once
 * setup supplies the icon and text resources.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;
import com.taltevan.app.customviews.TripCardView;
import com.taltevan.app.utils.DeviceDimensionsHelper;

public class ButtonIconView extends TripCardView {
    ImageView mIcon;
    THTextView mText;

    public ButtonIconView(Context context) {
        super(context);
        init();
        // Only the code-built view gets a full-width layout with the big-button height; the XML
        // constructor keeps the params the layout gives it.
        int dimen = (int) context.getResources().getDimension(R.dimen.button_height_big);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen));
    }

    public ButtonIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(getContext());
        mText = new THTextView(getContext());
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // getDimension already returns pixels, so the size is set in px units to avoid scaling it
        // a second time.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.button_size));
        int padding = DeviceDimensionsHelper.convertDpToPixel(6.0F, getContext());
        mText.setPadding(padding, 0, padding, 0);
        addView(mIcon);
        addView(mText);
    }

    public void setup(int iconRes, int textRes) {
        mIcon.setImageResource(iconRes);
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the accent color,
        // matching the label.
        mIcon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
        mText.setText(textRes);
    }
}
