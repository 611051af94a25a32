package com.taltevan.app.customviews.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

/**
 * One step in a step-by-step bar: an icon and a label, with connector lines on the left and right.
 */
public class StepItemView extends RelativeLayout {

    public StepItemView(Context context) {
        super(context);
        init();
    }

    public StepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tab_step_by_step, this);
        ButterKnife.inject(this, this);
    }

    View mLineLeft;

    View mLineRight;

    THTextView mLabel;

    ImageView mIcon;

    /**
     * Stores the position as the tag. With size 1, position 0 hides both the left and the right
     * line. Lines are never set back to VISIBLE, so reusing an item with a new
     * position keeps lines hidden earlier.
     */
    public void init(CharSequence txt, int iconResId, int posion, int size) {
        setTag(posion);
        mLabel.setText(txt);
        mIcon.setImageResource(iconResId);
        if (posion == 0) {
            mLineLeft.setVisibility(View.INVISIBLE);
        }
        if (posion >= size - 1) {
            mLineRight.setVisibility(View.INVISIBLE);
        }
        setSelected(false);
    }

    /**
     * Selecting paints only the left line active, and deselecting resets both lines. Selecting
     * leaves the right line's background untouched.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mLineLeft.setBackgroundResource(R.drawable.step_active_background);
            mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            mIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            mLineLeft.setBackgroundResource(R.drawable.step_normal_background);
            mLineRight.setBackgroundResource(R.drawable.step_normal_background);
            mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
            mIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.line));
        }
    }

    /**
     * Set when active line right
     *
     * @param isActive
     */
    public void setHighlightLine(boolean isActive) {
        // Call after setSelected(false), because that resets the right line to normal.
        mLineRight.setBackgroundResource(isActive ?
                R.drawable.step_active_background : R.drawable.step_normal_background);
    }
}
