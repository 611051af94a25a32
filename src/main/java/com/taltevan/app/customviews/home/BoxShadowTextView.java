/*
 * A card-styled input made of a title and a text view, inflated into this LinearLayout. Both
 * constructors run init first, which inflates the layout and injects the views, so the fields are
 * set before attributes or setters use them.
 */
package com.taltevan.app.customviews.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;

public class BoxShadowTextView extends LinearLayout {
    @InjectView(R.id.mTHRootBox)
    CardView mRootBox;

    @InjectView(R.id.mTHTitleTextView)
    TextView mTitle;
    @InjectView(R.id.mTHEditTextView)
    TextView mEditText;

    public BoxShadowTextView(Context context) {
        super(context);
        init();
        // Instances made in code fill the parent's width and wrap their height; the XML
        // constructor leaves sizing to the layout.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BoxShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BoxShadowTextView);
        // index 4: show shadow, 5: title, 3: hint, 2: text
        Boolean isShadowShow = a.getBoolean(4, true);
        // A false shadow attribute removes elevation and compat padding so the card lies flat; the
        // default is true.
        if (!isShadowShow) {
            mRootBox.setCardElevation(0f);
            mRootBox.setMaxCardElevation(0f);
            mRootBox.setUseCompatPadding(false);
        }

        mTitle.setText(a.getString(5));
        mEditText.setHint(a.getString(3));
        mEditText.setText(a.getString(2));
        // The TypedArray is recycled only after the last read, as it must not be used after
        // recycle.
        a.recycle();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.edittext_box_shadow_layout, this);
        ButterKnife.inject(this, this);
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setError(CharSequence error) {
        mEditText.setError(error);
    }

    public void setHint(CharSequence error) {
        mEditText.setHint(error);
    }

    public void setTitle(CharSequence error) {
        mTitle.setText(error);
    }
}
