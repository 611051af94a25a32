/*
 * ButterKnife injector for the home header holder: inject fills the header bar and service menu
 * fields and wires two clickable views to the holder's search and trip-creation handlers through
 * debouncing click listeners. reset clears only the two fields, and the click listeners stay on
 * their views.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class CollectionAdapter$HeaderViewHolder$$ViewInjector<T extends CollectionAdapter.HeaderViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mHomeHeaderBarView = finder.castView(finder.findRequiredView(source, R.id.mHomeHeaderBarView, "field 'mHomeHeaderBarView'"), R.id.mHomeHeaderBarView, "field 'mHomeHeaderBarView'");
    target.mHomeMenuServiceView = finder.castView(finder.findRequiredView(source, R.id.mHomeMenuServiceView, "field 'mHomeMenuServiceView'"), R.id.mHomeMenuServiceView, "field 'mHomeMenuServiceView'");
    View view;
    // findRequiredView throws when a view is missing, so the header layout must contain both
    // clickable views as well as the two field views.
    view = finder.findRequiredView(source, R.id.mHomeHeaderBarTabSearchView, "method 'onSearchAllClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchAllClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mHomeHeaderLetStartPlan, "method 'onCreateTripPLanClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCreateTripPLanClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mHomeHeaderBarView = null;
    target.mHomeMenuServiceView = null;
  }
}
