/*
 * Binds the trip plan details screen's pager, tab strip, divider and floating action menu from the
 * inflated layout into the activity's fields, and clears those same four fields on reset.
 */
package com.taltevan.app.activity;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripPlanDetailsActivity$$ViewInjector<T extends TripPlanDetailsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mBaseViewPager, "field 'mViewPager'"), R.id.mBaseViewPager, "field 'mViewPager'");
        target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.mBaseTabLayout, "field 'mTabLayout'"), R.id.mBaseTabLayout, "field 'mTabLayout'");
        target.mDividerView = finder.findRequiredView(source, R.id.mBaseDividerView, "field 'mDividerView'");
        target.mFloatingActionMenu = finder.castView(finder.findRequiredView(source, R.id.mMenuFAB, "field 'mFloatingActionMenu'"), R.id.mMenuFAB, "field 'mFloatingActionMenu'");
    }

    /**
     * Nulls every field that inject set, so the activity stops holding the views once it is
     * unbound.
     */
    @Override
    public void reset(T target) {
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mDividerView = null;
        target.mFloatingActionMenu = null;
    }
}
