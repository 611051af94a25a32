/*
 * Binds the group planning screen's tab strip and pager into the activity's fields by resource id,
 * and clears both on reset. A missing view fails the required lookup, naming the field.
 */
package com.taltevan.app.activity;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CreateGroupTripActivity$$ViewInjector<T extends CreateGroupTripActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.mBaseTabLayout, "field 'mTabLayout'"), R.id.mBaseTabLayout, "field 'mTabLayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.mBaseViewPager, "field 'mViewPager'"), R.id.mBaseViewPager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
