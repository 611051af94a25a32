/*
 * Binds the weather screen's app bar, toolbar, swipe-refresh layout and recycler view into the
 * activity's fields by id. All but the app bar are cast, since it is kept as a plain View; reset
 * nulls the same four fields.
 */
package com.taltevan.app.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class WeatherActivity$$ViewInjector<T extends com.taltevan.app.activity.WeatherActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mAppBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // Overwrites the toolbar field the activity already filled by findViewById before injecting,
    // using the view with the same id.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mAppBarLayout = null;
    target.toolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
