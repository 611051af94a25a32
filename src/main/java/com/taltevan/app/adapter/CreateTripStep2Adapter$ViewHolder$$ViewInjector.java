/*
 * Binds the six views of a trip-day cell onto a CreateTripStep2Adapter.ViewHolder: title, date,
 * item count, destination name, background image and See Map button. Each is looked up by a
 * required id, and reset clears them all; no click listener is attached here.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CreateTripStep2Adapter$ViewHolder$$ViewInjector<T extends CreateTripStep2Adapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mCreateStep2Title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.mCreateStep2Title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mCreateStep2Date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.mCreateStep2Date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.mCreateStep2Items, "field 'tvItems'");
        target.tvItems = finder.castView(view, R.id.mCreateStep2Items, "field 'tvItems'");
        view = finder.findRequiredView(source, R.id.mCreateStep2Place, "field 'tvDestination'");
        target.tvDestination = finder.castView(view, R.id.mCreateStep2Place, "field 'tvDestination'");
        view = finder.findRequiredView(source, R.id.mCreateStep2Background, "field 'mBackgroundView'");
        target.mBackgroundView = finder.castView(view, R.id.mCreateStep2Background, "field 'mBackgroundView'");
        // The button gets its click listener and underline in the holder constructor, right after
        // this binding fills the field.
        view = finder.findRequiredView(source, R.id.mCreateStep2ItemsSeeMapBtn, "field 'SeeMapBtn'");
        target.SeeMapBtn = finder.castView(view, R.id.mCreateStep2ItemsSeeMapBtn, "field 'SeeMapBtn'");
    }

    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvDate = null;
        target.tvItems = null;
        target.tvDestination = null;
        target.mBackgroundView = null;
        target.SeeMapBtn = null;
    }
}
