/*
 * Compound row view that inflates tab_item_layout into itself and sets it up from XML attributes:
 * a left icon, an optional right icon, main text, optional sub text, optional right text and a
 * divider. Every constructor reaches initLayout, which does all the setup once. After that, only
 * the three text setters change content. Child views the attributes leave alone keep the
 * visibility the inflated layout gives them.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltevan.app.R;

public class THTabItemView extends LinearLayout {

    /**
     * These hold the child views found after inflation, so they are null until initLayout runs.
     */
    private ImageView mIcon, mIconRight;
    private THTextView mTextView, mSubTextView;
    private THTextView mTextViewRight;
    private View mTabItemDivider;

    public THTabItemView(Context context) {
        this(context, null);
    }

    /**
     * Passes defStyleAttr 0 straight to super rather than chaining to the three-argument
     * constructor; both paths end in initLayout.
     */
    public THTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initLayout(attrs);
    }

    public THTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(attrs);
    }


    private void initLayout(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.tab_item_layout, this);
        mIcon = findViewById(R.id.mTabItemIcon);
        mIconRight = findViewById(R.id.mTabItemIconRight);
        mTextView = findViewById(R.id.mTabItemText);
        mSubTextView = findViewById(R.id.mTabItemSubText);
        mTextViewRight = findViewById(R.id.mTabItemTextRight);
        mTabItemDivider = findViewById(R.id.mTabItemDivider);

        // Values are read by position in R.styleable.THTabItemView, so editing that declaration
        // shifts which index holds which value. Recycling before the values are applied is fine
        // because they were already copied into locals.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.THTabItemView);
        boolean hideIcon = typedArray.getBoolean(1, false);
        Drawable icon = typedArray.getDrawable(3);
        Drawable iconRight = typedArray.getDrawable(2);
        String mainText = typedArray.getString(5);
        String subText = typedArray.getString(4);
        String rightText = typedArray.getString(6);
        boolean hideDivider = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // When both are set, hideIcon wins over an icon attribute and the icon stays gone.
        if (hideIcon) {
            mIcon.setVisibility(GONE);
        } else if (icon != null) {
            mIcon.setImageDrawable(icon);
            mIcon.setVisibility(VISIBLE);
        }

        if (iconRight != null) {
            mIconRight.setImageDrawable(iconRight);
            mIconRight.setVisibility(VISIBLE);
        }

        if (mainText != null) {
            mTextView.setText(mainText);
        }

        // A missing sub text attribute gives null, which hides the sub text view, so such items
        // show no empty second line.
        setSubText(subText);

        if (!TextUtils.isEmpty(rightText)) {
            mTextViewRight.setText(rightText);
            mTextViewRight.setVisibility(VISIBLE);
        }

        if (hideDivider) {
            mTabItemDivider.setVisibility(GONE);
        }
    }

    /**
     * Null hides the view, while an empty string still makes it visible with no text.
     */
    public void setSubText(String subText) {
        if (subText != null) {
            mSubTextView.setVisibility(VISIBLE);
            mSubTextView.setText(subText);
        } else {
            mSubTextView.setVisibility(GONE);
        }
    }

    public void setText(String value) {
        mTextView.setText(value);
    }

    public void setTextRight(String value) {
        mTextViewRight.setText(value);
    }
}
