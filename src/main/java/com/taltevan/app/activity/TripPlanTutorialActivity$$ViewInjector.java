/*
 * Binds the tutorial screen's pager, page indicator, title and description views into the
 * activity's fields; findRequiredView fails if the layout lacks any of the four ids.
 */
package com.taltevan.app.activity;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripPlanTutorialActivity$$ViewInjector<T extends TripPlanTutorialActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mTutorialViewPager, "field 'mViewPager'"), R.id.mTutorialViewPager, "field 'mViewPager'");
        target.mIndicatorView = finder.castView(finder.findRequiredView(source, R.id.mTutorialIndicator, "field 'mIndicatorView'"), R.id.mTutorialIndicator, "field 'mIndicatorView'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTutorialTitle, "field 'mTitle'"), R.id.mTutorialTitle, "field 'mTitle'");
        target.mDescription = finder.castView(finder.findRequiredView(source, R.id.mTutorialDescription, "field 'mDescription'"), R.id.mTutorialDescription, "field 'mDescription'");
    }

    /**
     * Drops the four view references that inject set, the reverse of binding.
     */
    @Override
    public void reset(T target) {
        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mTitle = null;
        target.mDescription = null;
    }
}
