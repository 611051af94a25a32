/*
 * Draws a row of step indicators, one per page of a ViewPager, and keeps them in step with page
 * changes. setViewPager rebuilds the items from the pager's adapter, moves this layout's listener
 * from any earlier pager to the new one, and applies the current page. Page events update the
 * items and are passed on to an optional listener. setViewPager must run before any page event,
 * because the item list does not exist until then.
 */
package com.taltevan.app.customviews.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.adapter.BaseListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProcessBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private LinearLayout mContentView;
    private List<StepItemView> mItemsView;
    private ViewPager.OnPageChangeListener mViewPagerListener;
    private ViewPager mViewPager;

    public ProcessBarLayout(Context context) {
        super(context);
        initLayout();
    }

    public ProcessBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        mContentView = this;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private View createTabItem(int position, CharSequence mTitle, int id, int number) {
        // Zero width with weight 1 gives each step an equal share, so four pages make four
        // quarter-width steps.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        StepItemView itemView = new StepItemView(getContext());
        itemView.init(mTitle, id, position, number);
        itemView.setLayoutParams(layoutParams);
        mItemsView.add(itemView);

        return itemView;
    }

    public void setViewPager(ViewPager data) {
        // The adapter must be a BaseListPagerAdapter whose icon array has an entry for every page.
        BaseListPagerAdapter baseListPagerAdapter = (BaseListPagerAdapter) data.getAdapter();
        mContentView.removeAllViews();

        if (mItemsView == null) {
            mItemsView = new ArrayList<>();
        }
        else {
            mItemsView.clear();
        }

        for (int i = 0; i < baseListPagerAdapter.getCount(); i++) {
            View itemTab = createTabItem(i, baseListPagerAdapter.getPageTitle(i), baseListPagerAdapter.getIcons()[i], baseListPagerAdapter.getCount());
            mContentView.addView(itemTab);
        }

        // Unregistering from the earlier pager stops its events from driving the newly built
        // items.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = data;
        data.addOnPageChangeListener(this);

        // Marks the starting page right away instead of waiting for the first swipe.
        onPageSelected(data.getCurrentItem());
    }

    public void setViewPagerListener(ViewPager.OnPageChangeListener viewPagerListener) {
        mViewPagerListener = viewPagerListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mViewPagerListener != null) {
            mViewPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mViewPagerListener != null) {
            mViewPagerListener.onPageSelected(position);
        }

        // Nothing here deselects a step, so steps already reached stay selected when paging back.
        mItemsView.get(position).setSelected(true);

        // Selecting page 2, for example, also highlights step 1's connecting line.
        if (position > 0 && mItemsView.size() > (position - 1)) {
            mItemsView.get(position - 1).setHighlightLine(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mViewPagerListener != null) {
            mViewPagerListener.onPageScrollStateChanged(state);
        }
    }
}
