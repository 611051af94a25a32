package com.taltevan.app.activity.tripPlanner.bookPackage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

//Generated code from Butter Knife. Do not modify!
public class BookPackageActivity$$ViewInjector<T extends BookPackageActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mBookPackageToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mBookPackageToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mBookPackageRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mBookPackageRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mBookPackageValidationForm, "field 'mValidationForm'");
    target.mValidationForm = finder.castView(view, R.id.mBookPackageValidationForm, "field 'mValidationForm'");
    view = finder.findRequiredView(source, R.id.mBookPackageListPassengerView, "field 'mListPassengerView'");
    target.mListPassengerView = finder.castView(view, R.id.mBookPackageListPassengerView, "field 'mListPassengerView'");
    view = finder.findRequiredView(source, R.id.mBookPackageFareDetailView, "field 'mFareDetailView'");
    target.mFareDetailView = finder.castView(view, R.id.mBookPackageFareDetailView, "field 'mFareDetailView'");
    view = finder.findRequiredView(source, R.id.mBookPackageContinueButton, "field 'mContinueButton' and method 'onContinueClicked'");
    target.mContinueButton = finder.castView(view, R.id.mBookPackageContinueButton, "field 'mContinueButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onContinueClicked(clickedView);
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mValidationForm = null;
    target.mListPassengerView = null;
    target.mFareDetailView = null;
    target.mContinueButton = null;
  }
}
