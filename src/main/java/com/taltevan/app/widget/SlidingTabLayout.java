package com.taltevan.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page, titled with the adapter's page title, with an
 * indicator under the current tab that follows the pager while it scrolls. Tabs either scroll
 * sideways at their own width or, with setMathParent(true), share the strip's width equally.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private final SlidingTabStrip mTabStrip;
    private final int mTitleOffset;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTabBadgeViewId;
    private boolean mMatchParent;
    private boolean mHasTitleColors;
    private int mColorItemVisible;
    private int mColorItemInvisible;
    /**
     * Badge texts by tab, kept so that tabs built later still show them.
     */
    private final SparseArray<String> mBadgeNumbers = new SparseArray<>();

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTitleOffset = dp(TITLE_OFFSET_DIPS);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Colours of the indicator and of the lines between tabs, per tab.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Builds each tab from layoutResId and puts the page title into its textViewId view.
     */
    public void setCustomTabView(@LayoutRes int layoutResId, @IdRes int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Title colour of the current tab.
     */
    public void setColorItemVisible(int color) {
        mColorItemVisible = color;
        mHasTitleColors = true;
        updateTitleColors();
    }

    /**
     * Title colour of the other tabs.
     */
    public void setColorItemInvisible(int color) {
        mColorItemInvisible = color;
        mHasTitleColors = true;
        updateTitleColors();
    }

    /**
     * true: tabs share the width equally. false: each tab is as wide as its title and the strip
     * scrolls. Applies to tabs built afterwards.
     */
    public void setMathParent(boolean matchParent) {
        mMatchParent = matchParent;
    }

    /**
     * Id of the badge TextView inside the custom tab layout.
     */
    public void setTabBadgeNumberRestId(@IdRes int badgeViewId) {
        mTabBadgeViewId = badgeViewId;
    }

    /**
     * Shows number on the badge of tab. "0" or an empty text hides the badge.
     */
    public void setUpdateBadgeNumber(int tab, String number) {
        mBadgeNumbers.put(tab, number);
        applyBadge(tab);
    }

    /**
     * Hears the pager's page changes after the strip has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter, which must already be set.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mInternalPageListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mInternalPageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView = null;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = tabView.findViewById(mTabViewTextViewId);
            } else {
                tabView = createDefaultTabView();
            }
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            }
            if (mMatchParent) {
                params.width = 0;
                params.weight = 1;
            } else {
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.weight = 0;
            }

            final int position = i;
            tabView.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabStrip.addView(tabView, params);
            applyBadge(i);
        }
        int current = mViewPager.getCurrentItem();
        mTabStrip.onViewPagerPageChanged(current, 0f);
        updateTitleColors();
        post(() -> scrollToTab(current, 0));
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        int padding = dp(TAB_VIEW_PADDING_DIPS);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void applyBadge(int tab) {
        if (mTabBadgeViewId == 0 || tab < 0 || tab >= mTabStrip.getChildCount()) {
            return;
        }
        View badge = mTabStrip.getChildAt(tab).findViewById(mTabBadgeViewId);
        if (!(badge instanceof TextView)) {
            return;
        }
        String number = mBadgeNumbers.get(tab);
        if (TextUtils.isEmpty(number) || "0".equals(number)) {
            badge.setVisibility(GONE);
        } else {
            ((TextView) badge).setText(number);
            badge.setVisibility(VISIBLE);
        }
    }

    private void updateTitleColors() {
        if (!mHasTitleColors || mViewPager == null) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            View title = mTabViewTextViewId != 0 ? tabView.findViewById(mTabViewTextViewId) : tabView;
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(i == current ? mColorItemVisible : mColorItemInvisible);
            }
        }
    }

    /**
     * Scrolls so that the tab, moved by positionOffset pixels, sits mTitleOffset from the left.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= mTitleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private final ViewPager.OnPageChangeListener mInternalPageListener = new ViewPager.OnPageChangeListener() {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount > 0 && position >= 0 && position < tabStripChildCount) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View selectedTitle = mTabStrip.getChildAt(position);
                int extraOffset = selectedTitle != null
                        ? (int) (positionOffset * selectedTitle.getWidth())
                        : 0;
                scrollToTab(position, extraOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A tap changes pages without scrolling, so the strip is moved here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateTitleColors();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    };

    /**
     * Supplies the colours of the indicator and of the lines between tabs.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Row of tab views that draws the indicator under the selected tab, blending towards the next
     * tab while the pager is between pages, and short lines between tabs.
     */
    private class SlidingTabStrip extends LinearLayout {

        private static final float DIVIDER_HEIGHT = 0.5f;

        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        private final int mIndicatorThickness;
        private TabColorizer mTabColorizer;
        private int mSelectedPosition;
        private float mSelectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            mIndicatorThickness = dp(2);
            mDividerPaint.setStrokeWidth(Math.max(1, dp(1)));
        }

        void setCustomTabColorizer(TabColorizer tabColorizer) {
            mTabColorizer = tabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            if (childCount == 0 || mSelectedPosition >= childCount) {
                return;
            }

            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColor(mSelectedPosition);

            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                int nextColor = indicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                View nextTitle = getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }

            mIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);

            if (mTabColorizer != null) {
                int separatorTop = (int) ((height - height * DIVIDER_HEIGHT) / 2);
                for (int i = 0; i < childCount - 1; i++) {
                    View child = getChildAt(i);
                    mDividerPaint.setColor(mTabColorizer.getDividerColor(i));
                    canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                            separatorTop + height * DIVIDER_HEIGHT, mDividerPaint);
                }
            }
        }

        private int indicatorColor(int position) {
            return mTabColorizer != null ? mTabColorizer.getIndicatorColor(position) : Color.BLACK;
        }

        /**
         * Mixes two colours; ratio 1 gives color1, 0 gives color2.
         */
        private int blendColors(int color1, int color2, float ratio) {
            float inverseRation = 1f - ratio;
            float r = Color.red(color1) * ratio + Color.red(color2) * inverseRation;
            float g = Color.green(color1) * ratio + Color.green(color2) * inverseRation;
            float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRation;
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
