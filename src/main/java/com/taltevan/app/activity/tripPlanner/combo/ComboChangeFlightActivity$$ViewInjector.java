/*
 * Binds the views of ComboChangeFlightActivity's layout to its fields by id, and releases them
 * again. inject looks up each required view in the source, casts it to the field's type and stores
 * it on the target. reset nulls the same eight fields. inject must run before the activity touches
 * any of these fields.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ComboChangeFlightActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.combo.ComboChangeFlightActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing from the
    // source, so a layout that drops one of these ids breaks inject.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mFlightAppBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.mFlightAppBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.mFlightCollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.mFlightCollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.mFlightPlaceHolderView, "field 'mFlightPlaceHolderView'");
    target.mFlightPlaceHolderView = finder.castView(view, R.id.mFlightPlaceHolderView, "field 'mFlightPlaceHolderView'");
    view = finder.findRequiredView(source, R.id.mFlightInputView, "field 'mFlightInputView'");
    target.mFlightInputView = finder.castView(view, R.id.mFlightInputView, "field 'mFlightInputView'");
    view = finder.findRequiredView(source, R.id.mFlightRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mFlightRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mComboChangeFlightDividerNoteView, "field 'mFlightDividerNoteView'");
    // The two note views are declared as plain View, so they are stored without a cast.
    target.mFlightDividerNoteView = view;
    view = finder.findRequiredView(source, R.id.mComboChangeFlightNoteView, "field 'mFlightNoteView'");
    target.mFlightNoteView = view;
  }

  /**
   * Nulls every field that inject set, so the target no longer holds references to the views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mFlightPlaceHolderView = null;
    target.mFlightInputView = null;
    target.mRecyclerView = null;
    target.mFlightDividerNoteView = null;
    target.mFlightNoteView = null;
  }
}
