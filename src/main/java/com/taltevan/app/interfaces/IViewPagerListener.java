package com.taltevan.app.interfaces;

import androidx.viewpager.widget.ViewPager;

/**
 * OnPageChangeListener that only reports the selected page; scrolling callbacks do nothing.
 */
public abstract class IViewPagerListener implements ViewPager.OnPageChangeListener {
	public abstract void onViewPagerSelected(int position);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		onViewPagerSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
