package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

//Generated code from Butter Knife. Do not modify!
public class ComboBookingOverviewActivity$$ViewInjector<T extends ComboBookingOverviewActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mComboBookingOverviewToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mComboBookingOverviewToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mComboBookingOverviewCombinationView, "field 'mCombinationView'");
    target.mCombinationView = finder.castView(view, R.id.mComboBookingOverviewCombinationView, "field 'mCombinationView'");
    view = finder.findRequiredView(source, R.id.mComboBookingOverviewFareDetailView, "field 'mFareDetailView'");
    target.mFareDetailView = finder.castView(view, R.id.mComboBookingOverviewFareDetailView, "field 'mFareDetailView'");
    view = finder.findRequiredView(source, R.id.mComboBookingOverviewBookNowButton, "field 'mBookNowButton' and method 'onBookNowClicked'");
    target.mBookNowButton = finder.castView(view, R.id.mComboBookingOverviewBookNowButton, "field 'mBookNowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBookNowClicked(clickedView);
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mCombinationView = null;
    target.mFareDetailView = null;
    target.mBookNowButton = null;
  }
}
