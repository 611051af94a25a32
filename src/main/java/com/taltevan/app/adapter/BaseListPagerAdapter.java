package com.taltevan.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, with one title per page in the same order. Step bars also
 * read one icon per page.
 */
public class BaseListPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;
    private int[] mIcons;

    public BaseListPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Null past the end of the titles.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null && position < mTitles.length) {
            return mTitles[position];
        }
        return null;
    }

    public int[] getIcons() {
        return mIcons;
    }

    public void setIcons(int[] icons) {
        this.mIcons = icons;
    }
}
