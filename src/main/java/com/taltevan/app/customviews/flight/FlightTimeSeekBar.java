/*
 * Single-thumb hour slider with a label and a divider line that follow the thumb. The Type
 * attribute selects the label prefix, and ARRIVE also sets its own bar colors. Each value change
 * rewrites the label and calls setPositionView to move the label and divider to the thumb.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.taltevan.app.R;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.THTextView;

import java.util.Locale;

public class FlightTimeSeekBar extends RelativeLayout {

    public enum Type {
        START, ARRIVE
    }

    CrystalSeekbar mSeekBarView;
    View mDividerView;
    /**
     * The field initializer runs after the superclass constructor, so getContext is usable here;
     * init then replaces this value with the prefix for the type.
     */
    private String mPrefixValue = getContext().getString(R.string.anytime);

    THTextView mValue;
    private Type mType = Type.START;
    private float mPositonOffset = 0;

    public FlightTimeSeekBar(Context context) {
        super(context);
        init();
    }

    public FlightTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlightTimeSeekBar, 0, 0);
        // Attribute index 0 is mapped by ordinal: 0 is START and 1 is ARRIVE, and a missing
        // attribute defaults to START.
        mType = Type.values()[a.getInt(0, 0)];
        a.recycle();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_time_seek_bar_layout, this);
        ButterKnife.inject(this, this);
        mSeekBarView.setCornerRadius(DeviceDimensionsHelper.convertDpToPixel(10, getContext()));
        mSeekBarView.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                setPositionView();
                int i = value.intValue();
                // For START, 0 shows the anytime text; for ARRIVE, 24 does. Any other value shows
                // the prefix and the hour, for example a START value of 7 gives the after text
                // followed by 7.
                if (mType == Type.START && i == 0) {
                    mValue.setText(R.string.anytime);
                } else if (mType == Type.ARRIVE && i == 24) {
                    mValue.setText(R.string.anytime);
                } else {
                    mValue.setText(String.format(Locale.getDefault(), "%s %d", mPrefixValue, i));
                }
            }
        });
        // The prefix is set after the listener is registered, which works because the listener
        // reads mPrefixValue on every change.
        switch (mType) {
            case START:
                mPrefixValue = getContext().getString(R.string.after);
                break;
            case ARRIVE:
                mPrefixValue = getContext().getString(R.string.before);
                mSeekBarView.setBarColor(ContextCompat.getColor(getContext(), R.color.line_detail));
                mSeekBarView.setBarHighlightColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
        }
        setPositionView();
    }

    /**
     * Moves the thumb to the given value. The label and divider are moved 500 ms later, reading
     * the thumb rectangle at that point rather than right after apply.
     */
    public void setValue(int value) {
        mSeekBarView.setMinStartValue(value).apply();
        mSeekBarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPositionView();
            }
        }, 500);
    }


    /**
     * The divider goes to the thumb's center x. The label's left edge goes there too, unless that
     * would reach past the screen width minus twice padding_medium. In that case the label is
     * pinned padding_medium from the right edge. Example: screen 1080, padding 16, label 200 and
     * center 900 give 1100, which is not below 1048, so x = 1080 − 200 − 16 = 864.
     */
    private void setPositionView() {
        RectF ret = mSeekBarView.getThumbRect();
        float f = ret.centerX();
        mDividerView.setX(f);
        int paddingMedium = (int) getContext().getResources().getDimension(R.dimen.padding_medium);
        int mWidthScreen = DeviceDimensionsHelper.getDisplayWidth(getContext());
        if (mValue.getMeasuredWidth() + f < mWidthScreen - (paddingMedium * 2)) {
            mValue.setX(f);
        } else {
            mValue.setX(mWidthScreen - mValue.getMeasuredWidth() - paddingMedium);
        }
        mPositonOffset = f;
    }
}
