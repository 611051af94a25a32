/*
 * Binds the three child views of a BoxShadowTextView to its fields. inject looks up each view by
 * id in source, fails through findRequiredView when one is missing, and casts it to the field's
 * type. reset sets the same three fields back to null.
 */
package com.taltevan.app.customviews.home;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class BoxShadowTextView$$ViewInjector<T extends com.taltevan.app.customviews.home.BoxShadowTextView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mRootBox = finder.castView(finder.findRequiredView(source, R.id.mTHRootBox, "field 'mRootBox'"), R.id.mTHRootBox, "field 'mRootBox'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTHTitleTextView, "field 'mTitle'"), R.id.mTHTitleTextView, "field 'mTitle'");
        target.mEditText = finder.castView(finder.findRequiredView(source, R.id.mTHEditTextView, "field 'mEditText'"), R.id.mTHEditTextView, "field 'mEditText'");
    }

    @Override
    public void reset(T target) {
        target.mRootBox = null;
        target.mTitle = null;
        target.mEditText = null;
    }
}
