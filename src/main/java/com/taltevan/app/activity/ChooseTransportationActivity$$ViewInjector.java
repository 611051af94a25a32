/*
 * Binds the activity's three transport option views and its toolbar to the views found by id in
 * the given source, and clears those same four fields again in reset.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ChooseTransportationActivity$$ViewInjector<T extends com.taltevan.app.activity.ChooseTransportationActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is not in the inflated
        // layout, so all four ids must exist there; castView then converts the found view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.mChooseTypeCustomize, "field 'mChooseTypeCustomize'");
        target.mChooseTypeCustomize = finder.castView(view, R.id.mChooseTypeCustomize, "field 'mChooseTypeCustomize'");
        view = finder.findRequiredView(source, R.id.mChooseTypeFlight, "field 'mChooseTypeFlight'");
        target.mChooseTypeFlight = finder.castView(view, R.id.mChooseTypeFlight, "field 'mChooseTypeFlight'");
        view = finder.findRequiredView(source, R.id.mChooseTypeCar, "field 'mChooseTypeCar'");
        target.mChooseTypeCar = finder.castView(view, R.id.mChooseTypeCar, "field 'mChooseTypeCar'");
        view = finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");
    }

    @Override
    public void reset(T target) {
        // After reset the four fields hold null until inject runs again, so the activity must not
        // use them in between.
        target.mChooseTypeCustomize = null;
        target.mChooseTypeFlight = null;
        target.mChooseTypeCar = null;
        target.mToolbar = null;
    }
}
