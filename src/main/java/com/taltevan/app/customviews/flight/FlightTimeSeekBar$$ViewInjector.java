/*
 * Connects the divider, value label and seek bar of the inflated layout to FlightTimeSeekBar's
 * fields, casting the label and bar to their declared types; reset nulls the same three fields.
 */
package com.taltevan.app.customviews.flight;

import butterknife.ButterKnife;

import com.taltevan.app.R;

@SuppressWarnings("ALL")
public class FlightTimeSeekBar$$ViewInjector<T extends com.taltevan.app.customviews.flight.FlightTimeSeekBar> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The divider is kept as a plain View, so no cast is needed.
        target.mDividerView = finder.findRequiredView(source, R.id.mFlightTimeSeekBarDivider, "field 'mDividerView'");
        target.mValue = finder.castView(finder.findRequiredView(source, R.id.mFlightTimeSeekBarValue, "field 'mValue'"), R.id.mFlightTimeSeekBarValue, "field 'mValue'");
        target.mSeekBarView = finder.castView(finder.findRequiredView(source, R.id.mFlightTimeSeekBar, "field 'mSeekBarView'"), R.id.mFlightTimeSeekBar, "field 'mSeekBarView'");
    }

    @Override
    public void reset(T target) {
        target.mDividerView = null;
        target.mValue = null;
        target.mSeekBarView = null;
    }
}
