package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

//Generated code from Butter Knife. Do not modify!
public class TEPackageDetailActivity$$ViewInjector<T extends TEPackageDetailActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTEPackageDetailToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mTEPackageDetailToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mTEPackageDetailRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mTEPackageDetailRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
