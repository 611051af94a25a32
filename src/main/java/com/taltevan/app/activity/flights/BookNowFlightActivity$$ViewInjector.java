package com.taltevan.app.activity.flights;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

//Generated code from Butter Knife. Do not modify!
public class BookNowFlightActivity$$ViewInjector<T extends BookNowFlightActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mBookNowFlightToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mBookNowFlightToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mBookNowFlightValidationForm, "field 'mValidationForm'");
    target.mValidationForm = finder.castView(view, R.id.mBookNowFlightValidationForm, "field 'mValidationForm'");
    view = finder.findRequiredView(source, R.id.mFlightBookNowFlightListPassengerView, "field 'mListPassengerView'");
    target.mListPassengerView = finder.castView(view, R.id.mFlightBookNowFlightListPassengerView, "field 'mListPassengerView'");
    view = finder.findRequiredView(source, R.id.mFlightBookNowBagsView, "field 'mBagsView'");
    target.mBagsView = finder.castView(view, R.id.mFlightBookNowBagsView, "field 'mBagsView'");
    view = finder.findRequiredView(source, R.id.mBookNowFlightFareDetailsView, "field 'mFareDetailsView'");
    target.mFareDetailsView = finder.castView(view, R.id.mBookNowFlightFareDetailsView, "field 'mFareDetailsView'");
    view = finder.findRequiredView(source, R.id.mBookNowFlightContinueButton, "field 'mContinueButton' and method 'onContinueClicked'");
    target.mContinueButton = finder.castView(view, R.id.mBookNowFlightContinueButton, "field 'mContinueButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onContinueClicked(clickedView);
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mValidationForm = null;
    target.mListPassengerView = null;
    target.mBagsView = null;
    target.mFareDetailsView = null;
    target.mContinueButton = null;
  }
}
