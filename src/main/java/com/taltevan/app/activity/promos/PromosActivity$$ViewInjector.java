/*
 * Binds the three views PromosActivity uses from its inflated layout into the activity's fields,
 * and clears them again. inject looks up each id in source through the finder, requiring the view
 * to exist, then casts it into the matching field. reset nulls those same fields.
 */
package com.taltevan.app.activity.promos;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PromosActivity$$ViewInjector<T extends com.taltevan.app.activity.promos.PromosActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The layout ids differ from the field names. The quoted string names the target field only so
    // that a lookup or cast failure can report which field it was filling.
    view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
  }

  /**
   * Drops the references to all three views that inject filled.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
