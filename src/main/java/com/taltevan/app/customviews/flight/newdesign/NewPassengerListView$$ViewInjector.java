/*
 * Binds the passenger count label, id mFlightBookNowPassengerTextView, to the mPassengerTextView
 * field of a NewPassengerListView, and clears it on reset. findRequiredView throws if the id is
 * absent from the layout.
 */
package com.taltevan.app.customviews.flight.newdesign;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class NewPassengerListView$$ViewInjector<T extends NewPassengerListView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mFlightBookNowPassengerTextView, "field 'mPassengerTextView'");
        target.mPassengerTextView = finder.castView(view, R.id.mFlightBookNowPassengerTextView, "field 'mPassengerTextView'");
    }

    @Override
    public void reset(T target) {
        target.mPassengerTextView = null;
    }
}
