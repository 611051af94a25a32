/*
 * A small row showing a travel-mode icon, an optional drop-down arrow and a "distance | duration"
 * label. The constructors inflate the layout into this frame and then bind its children. After
 * that, setData fills everything in one call.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

public class DurationDistanceInfoView extends FrameLayout {
    ImageView mTransportIcon;
    View mDropDownIcon;
    THTextView mDurationDistanceText;

    public DurationDistanceInfoView(Context context) {
        super(context);
        init();
    }

    public DurationDistanceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come before binding, because the injector looks the children up inside this
     * view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.duration_distance_info_layout, this);
        ButterKnife.inject(this, this);
    }

    public void setData(long duration, int distance, ETravelMode eTravelMode, boolean isShowArrow) {
        // The arrow is only ever hidden here and never shown again, so once a false flag has been
        // passed the view keeps it gone on later calls.
        if (!isShowArrow) {
            mDropDownIcon.setVisibility(GONE);
        }
        // The text is the converted distance, a literal " | ", then the converted duration; both
        // formats come from Utils.
        String text = Utils.convertDistance(distance) + " | "
                + Utils.convertDuration(getContext(), duration);
        mDurationDistanceText.setText(text);
        // Modes other than these three leave the icon unchanged, and a null mode makes the switch
        // throw NullPointerException.
        switch (eTravelMode) {
            case FLIGHT:
                mTransportIcon.setImageResource(R.drawable.ic_flight);
                break;
            case DRIVING:
                mTransportIcon.setImageResource(R.drawable.ic_car);
                break;
            case WALKING:
                mTransportIcon.setImageResource(R.drawable.ic_walking);
        }
    }

}
