/*
 * Binds the interests screen's views to the activity's fields and wires its three buttons using
 * ButterKnife's injector contract. inject looks up each required view by id, casts it where the
 * field is narrower than View, and attaches click handlers. reset clears the same five fields.
 */
package com.taltevan.app.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class UsersInterestsActivity$$ViewInjector<T extends com.taltevan.app.activity.UsersInterestsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so every view bound here must exist in it.
    view = finder.findRequiredView(source, R.id.mInterestRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mInterestRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mInterestSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mInterestSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mInterestSubmit, "field 'btnSubmit' and method 'onSubmitClicked'");
    target.btnSubmit = finder.castView(view, R.id.mInterestSubmit, "field 'btnSubmit'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not start two submits.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mFakeActionBarRightButton, "field 'btnSkip' and method 'onSkipClicked'");
    // Skip and back are stored as plain View fields, so no cast is needed.
    target.btnSkip = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSkipClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mFakeActionBarBackButton, "field 'btnBack' and method 'onBackClicked'");
    target.btnBack = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Nulls only the fields inject set; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.btnSubmit = null;
    target.btnSkip = null;
    target.btnBack = null;
  }
}
