/*
 * Binds the two titles and two time seek bars of the time filter layout onto a
 * FlightFilterTimeView, and clears them in reset. Both seek bar ids must resolve to
 * FlightTimeSeekBar widgets for the cast to succeed.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightFilterTimeView$$ViewInjector<T extends FlightFilterTimeView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails if its id is missing from source, and the quoted field name is used in that
   * failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFlightFilterTimeTitleStart, "field 'mTitleStart'");
    target.mTitleStart = finder.castView(view, R.id.mFlightFilterTimeTitleStart, "field 'mTitleStart'");
    view = finder.findRequiredView(source, R.id.mFlightFilterTimeSeekBarStart, "field 'mSeekBarStart'");
    target.mSeekBarStart = finder.castView(view, R.id.mFlightFilterTimeSeekBarStart, "field 'mSeekBarStart'");
    view = finder.findRequiredView(source, R.id.mFlightFilterTimeTitleArrive, "field 'mTitleArrive'");
    target.mTitleArrive = finder.castView(view, R.id.mFlightFilterTimeTitleArrive, "field 'mTitleArrive'");
    view = finder.findRequiredView(source, R.id.mFlightFilterTimeSeekBarArrive, "field 'mSeekBarArrive'");
    target.mSeekBarArrive = finder.castView(view, R.id.mFlightFilterTimeSeekBarArrive, "field 'mSeekBarArrive'");
  }

  @Override public void reset(T target) {
    target.mTitleStart = null;
    target.mSeekBarStart = null;
    target.mTitleArrive = null;
    target.mSeekBarArrive = null;
  }
}
