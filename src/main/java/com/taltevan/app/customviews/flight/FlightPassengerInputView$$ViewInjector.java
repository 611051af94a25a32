/*
 * Connects the passenger form's child views to the fields of FlightPassengerInputView and routes
 * birthday clicks to its handler; reset clears those same fields. inject looks up each required
 * view by id and casts it to the field's type. It attaches the same birthday handler to two views,
 * the birthday field itself and its surrounding row.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

@SuppressWarnings("ALL")
public class FlightPassengerInputView$$ViewInjector<T extends com.taltevan.app.customviews.flight.FlightPassengerInputView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mPassengerInputTitle, "field 'mTitle'"), R.id.mPassengerInputTitle, "field 'mTitle'");
        target.mInputNameView = finder.castView(finder.findRequiredView(source, R.id.mPassengerInputNameView, "field 'mInputNameView'"), R.id.mPassengerInputNameView, "field 'mInputNameView'");
        // One local View holds the two views that need both a lookup and a click listener.
        View view;
        view = finder.findRequiredView(source, R.id.mPassengerInputBirthDay, "field 'mBirthDay' and method 'onBirthDayClicked'");
        target.mBirthDay = finder.castView(view, R.id.mPassengerInputBirthDay, "field 'mBirthDay'");
        // The debouncing listener makes a quick series of taps call onBirthDayClicked once instead
        // of once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onBirthDayClicked();
            }
        });
        target.mSexualMale = finder.castView(finder.findRequiredView(source, R.id.mPassengerSexualMale, "field 'mSexualMale'"), R.id.mPassengerSexualMale, "field 'mSexualMale'");
        target.mSexualFemale = finder.castView(finder.findRequiredView(source, R.id.mPassengerSexualFemale, "field 'mSexualFemale'"), R.id.mPassengerSexualFemale, "field 'mSexualFemale'");
        target.mBirthDayDesc = finder.castView(finder.findRequiredView(source, R.id.mPassengerInputBirthDayDesc, "field 'mBirthDayDesc'"), R.id.mPassengerInputBirthDayDesc, "field 'mBirthDayDesc'");
        // The birthday row is never stored in a field; only its click is bound, so tapping
        // anywhere on the row opens the same picker as tapping the field.
        view = finder.findRequiredView(source, R.id.mPassengerInputBirthDayView, "method 'onBirthDayClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onBirthDayClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the six fields are cleared; the click listeners stay attached to their views.
        target.mTitle = null;
        target.mInputNameView = null;
        target.mBirthDay = null;
        target.mSexualMale = null;
        target.mSexualFemale = null;
        target.mBirthDayDesc = null;
    }
}
