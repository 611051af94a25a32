/*
 * Binds the toolbar, the view pager and the segmented tab control of
 * PlanOverviewAddAttractionActivity from its layout into the activity's fields. inject requires
 * each view to exist and casts it to the field's type. reset nulls the same three fields so the
 * activity no longer holds the views.
 */
package com.taltevan.app.activity.tripPlanner;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.SegmentedView;

public class PlanOverviewAddAttractionActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.PlanOverviewAddAttractionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The pager and the segmented view use ids that differ from their field names. The quoted
    // field name appears only in failure messages.
    view = finder.findRequiredView(source, R.id.mAddAttractionViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mAddAttractionViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mAddAttractionTabSegmentedView, "field 'mTabSegmentedView'");
    target.mTabSegmentedView = finder.castView(view, R.id.mAddAttractionTabSegmentedView, "field 'mTabSegmentedView'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.mViewPager = null;
    target.mTabSegmentedView = null;
  }
}
