/*
 * Binds the add-trip-day screen's views to the activity's fields by resource id and attaches three
 * click handlers, using Butter Knife's Finder on the given source. inject has to run after the
 * layout is set, because every lookup is required and each failure names the field or method from
 * the quoted description. reset clears the view fields again.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CreationTripAddTripDayActivity$$ViewInjector<T extends com.taltevan.app.activity.CreationTripAddTripDayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The field is a plain View, so no cast is needed, unlike the typed fields below.
    target.mConfirmActionView = finder.findRequiredView(source, R.id.mCreateStep2ConfirmAction, "field 'mConfirmActionView'");
    target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'"), R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    View view;
    // One lookup serves both the btnNext field and the onNextClicked handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.mCreateStep2NextStep, "field 'btnNext' and method 'onNextClicked'");
    target.btnNext = finder.castView(view, R.id.mCreateStep2NextStep, "field 'btnNext'");
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap opens the next screen once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNextClicked();
        }
      });
    target.mIndicator = finder.findRequiredView(source, R.id.mCreateStep2Indicator, "field 'mIndicator'");
    target.mMessageIndicator = finder.castView(finder.findRequiredView(source, R.id.tvMessage, "field 'mMessageIndicator'"), R.id.tvMessage, "field 'mMessageIndicator'");
    target.mBudgetLN = finder.castView(finder.findRequiredView(source, R.id.mCreationTripStep2TripBudgetLN, "field 'mBudgetLN'"), R.id.mCreationTripStep2TripBudgetLN, "field 'mBudgetLN'");
    target.mBudgetTV = finder.castView(finder.findRequiredView(source, R.id.mCreationTripStep2TripBudgetTV, "field 'mBudgetTV'"), R.id.mCreationTripStep2TripBudgetTV, "field 'mBudgetTV'");
    // The suggest and manual buttons get only click handlers and no fields, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.mCreateStep2Suggest, "method 'onSuggestClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSuggestClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mCreateStep2Manual, "method 'onManualClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onManualClicked();
        }
      });
  }

  /**
   * Clears exactly the eight fields that inject set; the click listeners stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mConfirmActionView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.btnNext = null;
    target.mIndicator = null;
    target.mMessageIndicator = null;
    target.mBudgetLN = null;
    target.mBudgetTV = null;
  }
}
