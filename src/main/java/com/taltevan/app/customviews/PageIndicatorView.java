/*
 * Draws one dot per ViewPager page and highlights the dot for the current page. setViewPager reads
 * the page count and current item, rebuilds the dots, and registers a page listener. On each page
 * change that listener recolours the old and new dots, then passes the position to the listener
 * set by addOnPageChangeListener. Each dot is an ImageView tinted with the normal or selected
 * colour, and its child index equals its page position.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.utils.DeviceDimensionsHelper;

//custom view as indicator for viewPager with dot shape

public class PageIndicatorView extends LinearLayout {
    /**
     * Number of dots; a value read from attributes only takes effect once initData runs, and only
     * setViewPager calls initData.
     */
    private int mCount = 0;
    /**
     * Index of the highlighted dot, which is also that dot's child index in this layout.
     */
    private int mCurrentPosition = 0;

    private int mColorNormal;
    private int mColorSelected;

    private IViewPagerListener mListener;

    public PageIndicatorView(Context context) {
        super(context);
        mColorNormal = ContextCompat.getColor(context, R.color.white_54);
        mColorSelected = ContextCompat.getColor(context, R.color.white_full);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
        // styleable indices: 0 = normal color, 1 = selected color, 2 = dot count
        mCount = array.getInt(2, 0);
        // A colour missing from the attributes falls back to the same resources the one-argument
        // constructor uses.
        mColorNormal = array.getColor(0, ContextCompat.getColor(context, R.color.white_54));
        mColorSelected = array.getColor(1, ContextCompat.getColor(context, R.color.white_full));
        array.recycle();
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    private void initData() {
        removeAllViews();
        // INVISIBLE rather than GONE keeps the indicator's space in the layout when there are no
        // pages.
        if (mCount == 0) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        for (int i = 0; i < mCount; i++) {
            View childView = createDotIndicatorView(i);
            addView(childView);
        }
    }

    private View createDotIndicatorView(int pos) {
        int padding = DeviceDimensionsHelper.convertDpToPixel(3f, getContext());
        // Each dot is 8dp square with a 3dp margin on every side, so it takes 14dp across; five
        // pages give a 70dp row.
        int size = DeviceDimensionsHelper.convertDpToPixel(8f, getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.setMargins(padding, padding, padding, padding);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.dot_indicator);
        if (pos == mCurrentPosition) {
            // SRC_IN keeps the drawable's shape and replaces its colour with the given one.
            imageView.setColorFilter(mColorSelected, PorterDuff.Mode.SRC_IN);
        } else {
            imageView.setColorFilter(mColorNormal, PorterDuff.Mode.SRC_IN);
        }
        return imageView;
    }

    private void handleDotViews(int newIndex) {
        // The old dot must be fetched before mCurrentPosition is overwritten below; otherwise the
        // previously selected dot would keep its highlight.
        ImageView oldImg = (ImageView) getChildAt(mCurrentPosition);
        ImageView newImg = (ImageView) getChildAt(newIndex);
        mCurrentPosition = newIndex;
        oldImg.setColorFilter(mColorNormal, PorterDuff.Mode.SRC_IN);
        newImg.setColorFilter(mColorSelected, PorterDuff.Mode.SRC_IN);
    }

    public void setViewPager(final ViewPager viewPager) {
        mCount = viewPager.getAdapter().getCount();
        // Reading the current item before initData lets the dots start with the right one
        // selected.
        mCurrentPosition = viewPager.getCurrentItem();
        initData();
        viewPager.addOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
                handleDotViews(position);
                if (mListener != null) {
                    mListener.onViewPagerSelected(position);
                }
            }
        });
    }

    public void addOnPageChangeListener(IViewPagerListener listener) {
        // Only one listener is kept; a new call replaces the earlier one.
        this.mListener = listener;
    }
}
