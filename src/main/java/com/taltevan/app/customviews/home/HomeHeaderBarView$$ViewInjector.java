/*
 * Connects a HomeHeaderBarView to its layout. inject takes the radio group, the two radio buttons
 * and the two tab content views from source by id. Each lookup fails if the view is missing, and
 * each result is cast to the field's type.
 */
package com.taltevan.app.customviews.home;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class HomeHeaderBarView$$ViewInjector<T extends com.taltevan.app.customviews.home.HomeHeaderBarView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mRadioButton = finder.castView(finder.findRequiredView(source, R.id.mHomeTabBarRadioGroup, "field 'mRadioButton'"), R.id.mHomeTabBarRadioGroup, "field 'mRadioButton'");
        target.mTabTripPlanRadioButton = finder.castView(finder.findRequiredView(source, R.id.mHomeTabBarTabTripPlanRadioButton, "field 'mTabTripPlanRadioButton'"), R.id.mHomeTabBarTabTripPlanRadioButton, "field 'mTabTripPlanRadioButton'");
        target.mTabExploreRadioButton = finder.castView(finder.findRequiredView(source, R.id.mHomeTabBarTabExploreRadioButton, "field 'mTabExploreRadioButton'"), R.id.mHomeTabBarTabExploreRadioButton, "field 'mTabExploreRadioButton'");
        target.mTripPlanTab = finder.castView(finder.findRequiredView(source, R.id.HomeHeaderBarTabTripPlanContent, "field 'mTripPlanTab'"), R.id.HomeHeaderBarTabTripPlanContent, "field 'mTripPlanTab'");
        target.mExploreTab = finder.castView(finder.findRequiredView(source, R.id.HomeHeaderBarTabExplore, "field 'mExploreTab'"), R.id.HomeHeaderBarTabExplore, "field 'mExploreTab'");
    }

    /**
     * Sets the five fields back to null; no listeners are attached here, so none are left behind.
     */
    @Override
    public void reset(T target) {
        target.mRadioButton = null;
        target.mTabTripPlanRadioButton = null;
        target.mTabExploreRadioButton = null;
        target.mTripPlanTab = null;
        target.mExploreTab = null;
    }
}
