/*
 * Binds SubmitHotelIntoPackageActivity's toolbar, package list and submit button through
 * ButterKnife. inject finds each required view by id in the source, casts it into the matching
 * field of the target, and routes clicks on the submit view to onSubmitClicked. reset nulls the
 * same three fields.
 */
package com.taltevan.app.activity.tripPlanner;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THButton;

public class SubmitHotelIntoPackageActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.SubmitHotelIntoPackageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mPackageRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mPackageRecyclerView, "field 'mRecyclerView'");
    // The description string names both the field and the click method, so an error raised when
    // this id is missing points at both.
    view = finder.findRequiredView(source, R.id.mPackageSubmit, "field 'btnSubmit' and method 'onSubmitClicked'");
    target.btnSubmit = finder.castView(view, R.id.mPackageSubmit, "field 'btnSubmit'");
    // The debouncing listener drops a second click that lands before the first has been handled,
    // so rapid taps do not call onSubmitClicked twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.btnSubmit = null;
  }
}
