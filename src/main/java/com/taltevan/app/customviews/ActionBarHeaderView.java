/*
 * Builds a header bar from an inflated layout and exposes setters for its title, back button and
 * right-side buttons. The constructor inflates the layout, binds the child fields, then applies
 * four styleable attributes from XML. The right side holds two alternatives, an image button and a
 * text button. setRightListener only reaches whichever of them is visible at call time, so the
 * order of calls matters.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THButton;

public class ActionBarHeaderView extends FrameLayout {
    View mRootView;

    ImageButton mBackButton;

    TextView mTitle;

    ImageButton mRightButton;

    THButton mRightTitleButton;

    View mDividerLine;

    public ActionBarHeaderView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(attrs);
    }

    /**
     * Inflation must come before the inject call, because binding searches the children the
     * inflation just added.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fake_action_bar_layout, this);

        ButterKnife.inject(this);

        // Attribute indices within R.styleable.ActionBarHeaderView
        TypedArray a=getContext().getResources().obtainAttributes(attrs, R.styleable.ActionBarHeaderView);
        String fr_Title = a.getString(2);
        boolean fb_HideLeftBtn= a.getBoolean(0, false);
        boolean fb_HideDiv= a.getBoolean(1, false);
        boolean fb_HideCenterTitle= a.getBoolean(3, false);
        // The TypedArray is recycled before the values are applied; only the copied locals are
        // used afterwards.
        a.recycle();

        setTitle(fr_Title);
        // INVISIBLE keeps the back button's space, so the title does not shift left when it is
        // hidden.
        mBackButton.setVisibility(fb_HideLeftBtn ? INVISIBLE : VISIBLE);
        mDividerLine.setVisibility(fb_HideDiv ? GONE : VISIBLE);
        // A true flag centres the title horizontally; the default false aligns it left.
        if (fb_HideCenterTitle) mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        else mTitle.setGravity(Gravity.LEFT);
    }

    public void setTitle(int resID){
        mTitle.setText(resID);

    };

    public void setTitle(String title){
        // A null title, for example when the XML attribute is absent, leaves the layout's own text
        // in place.
        if(title != null) mTitle.setText(title);
    };

    public void setRightButton(int resID){
        mRightButton.setImageResource(resID);
        mRightButton.setVisibility(VISIBLE);
    };

    /**
     * Paints both this frame and the inflated root, so the inner layout's background cannot cover
     * the new colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mRootView.setBackgroundColor(color);
    }

    public void setRightButton(String title){
        mRightTitleButton.setText(title);
        mRightTitleButton.setVisibility(VISIBLE);
    };

    public void setBackButton(int resID){
        mBackButton.setImageResource(resID);
    };

    /**
     * Only a button that is already visible gets the listener, so call setRightButton first. A
     * button made visible later stays without a listener.
     */
    public void setRightListener(OnClickListener listener){
        if(mRightButton.getVisibility() == VISIBLE)mRightButton.setOnClickListener(listener);

        if(mRightTitleButton.getVisibility() == VISIBLE)mRightTitleButton.setOnClickListener(listener);
    };

    /**
     * Setting a listener also reveals a back button hidden by the attribute.
     */
    public void setLeftListener(OnClickListener listener){
        if(mBackButton.getVisibility() != VISIBLE){
            mBackButton.setVisibility(View.VISIBLE);
        }

        mBackButton.setOnClickListener(listener);
    };

    public void hideDivider(){
        mDividerLine.setVisibility(View.GONE);
    }

    /**
     * Only the two image buttons and the title turn white; the text button and the divider keep
     * their colours.
     */
    public void setThemeLight(){
        mBackButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        mRightButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }
}
