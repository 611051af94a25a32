package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

/**
 * "− value +" counter kept between a minimum and a maximum. Only the buttons report changes to the
 * listener; setEditTextValue changes the number silently.
 */
public class CustomPlusSubView extends LinearLayout {

    private TextView mSubButton;
    private TextView mValueView;
    private TextView mPlusButton;

    private int mValue = 0;
    private int mMin = 0;
    private int mMax = Integer.MAX_VALUE;
    private String mMinErrorMessage;
    private ValueChangeListener mValueChangeListener;

    public CustomPlusSubView(Context context) {
        super(context);
        init();
    }

    public CustomPlusSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int size = dp(32);
        mSubButton = createButton("\u2212");
        mValueView = new TextView(getContext());
        mValueView.setGravity(Gravity.CENTER);
        mValueView.setMinWidth(dp(40));
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mValueView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
        mPlusButton = createButton("+");

        addView(mSubButton, new LayoutParams(size, size));
        addView(mValueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mPlusButton, new LayoutParams(size, size));

        mSubButton.setOnClickListener(v -> {
            if (mValue <= mMin) {
                if (!TextUtils.isEmpty(mMinErrorMessage)) {
                    Toast.makeText(getContext(), mMinErrorMessage, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            changeValueByUser(mValue - 1);
        });
        mPlusButton.setOnClickListener(v -> {
            if (mValue < mMax) {
                changeValueByUser(mValue + 1);
            }
        });
        render();
    }

    private TextView createButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setStroke(dp(1), ContextCompat.getColor(getContext(), R.color.colorAccent));
        button.setBackground(background);
        return button;
    }

    private void changeValueByUser(int value) {
        mValue = value;
        render();
        if (mValueChangeListener != null) {
            mValueChangeListener.onValueChanged(this, mValue);
        }
    }

    /**
     * Shows the number and dims a button that cannot move the value any further.
     */
    private void render() {
        mValueView.setText(String.valueOf(mValue));
        mSubButton.setAlpha(mValue > mMin ? 1f : 0.4f);
        mPlusButton.setAlpha(mValue < mMax ? 1f : 0.4f);
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The value is clamped into [min, max]. The listener is not told.
     */
    public void setEditTextValue(int value) {
        mValue = Math.max(mMin, Math.min(mMax, value));
        render();
    }

    public void setMin(int min) {
        mMin = min;
        setEditTextValue(mValue);
    }

    public void setMax(int max) {
        mMax = max;
        setEditTextValue(mValue);
    }

    /**
     * Shown when "−" is pressed at the minimum. Without a message that press does nothing.
     */
    public void setMinErrorMessage(String message) {
        mMinErrorMessage = message;
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        mValueChangeListener = listener;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public interface ValueChangeListener {
        void onValueChanged(CustomPlusSubView view, int value);
    }
}
