/*
 * Binds the tutorial screen's pager, page indicator, title and description to TutorialActivity's
 * fields, and routes taps on the get-started button to onGetStartClicked. The button has no field
 * of its own, so reset clears only the four bound views.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TutorialActivity$$ViewInjector<T extends TutorialActivity> implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mTutorialViewPager, "field 'mViewPager'"), R.id.mTutorialViewPager, "field 'mViewPager'");
        target.mIndicatorView = finder.castView(finder.findRequiredView(source, R.id.mTutorialIndicator, "field 'mIndicatorView'"), R.id.mTutorialIndicator, "field 'mIndicatorView'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTutorialTitle, "field 'mTitle'"), R.id.mTutorialTitle, "field 'mTitle'");
        target.mDescription = finder.castView(finder.findRequiredView(source, R.id.mTutorialDescription, "field 'mDescription'"), R.id.mTutorialDescription, "field 'mDescription'");

        ((View) finder.findRequiredView(source, R.id.mTutorialGetStart, "method 'onGetStartClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // Debouncing ignores rapid repeat taps. Without it, one quick double tap would raise
            // the stored tutorial counter twice.
            @Override
            public void doClick(View v) {
                target.onGetStartClicked();
            }
        });
    }

    public void reset(T target) {

        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mTitle = null;
        target.mDescription = null;
    }
}
