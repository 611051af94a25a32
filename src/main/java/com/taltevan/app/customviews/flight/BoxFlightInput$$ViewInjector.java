/*
 * Binds the four child views of the flight input box layout to the box's package-visible fields,
 * and clears them again. inject finds each view by resource id through the Butter Knife finder,
 * which throws when a required id is absent, and casts it to the field's type. reset nulls the
 * same four fields.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class BoxFlightInput$$ViewInjector<T extends BoxFlightInput> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mBoxFlightTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mBoxFlightTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mBoxFlightPoint, "field 'mPoint'");
        target.mPoint = finder.castView(view, R.id.mBoxFlightPoint, "field 'mPoint'");
        view = finder.findRequiredView(source, R.id.mBoxFlightCode, "field 'mCode'");
        target.mCode = finder.castView(view, R.id.mBoxFlightCode, "field 'mCode'");
        view = finder.findRequiredView(source, R.id.mBoxFlightPaxCountIcon, "field 'mPaxCountIcon'");
        target.mPaxCountIcon = finder.castView(view, R.id.mBoxFlightPaxCountIcon, "field 'mPaxCountIcon'");
    }

    @Override public void reset(T target) {
        target.mTitle = null;
        target.mPoint = null;
        target.mCode = null;
        target.mPaxCountIcon = null;
    }
}
