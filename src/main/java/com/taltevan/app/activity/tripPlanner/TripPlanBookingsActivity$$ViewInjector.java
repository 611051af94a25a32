/*
 * Binds TripPlanBookingsActivity's content layout, view pager and sliding tab bar through
 * ButterKnife. inject finds each required view by id in the source and casts it into the target's
 * field, and reset nulls those same three fields.
 */
package com.taltevan.app.activity.tripPlanner;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.SlidingTabLayout;

public class TripPlanBookingsActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.TripPlanBookingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mBaseContentRL, "field 'mBaseContentRL'");
    target.mBaseContentRL = finder.castView(view, R.id.mBaseContentRL, "field 'mBaseContentRL'");
    view = finder.findRequiredView(source, R.id.mBaseViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mBaseViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mBaseTabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.mBaseTabLayout, "field 'mTabLayout'");
  }

  /**
   * Clearing the fields keeps the target from holding views after reset.
   */
  @Override public void reset(T target) {
    target.mBaseContentRL = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
