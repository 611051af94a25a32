/*
 * Binds the three child views of a DurationDistanceInfoView to its fields by id and clears them
 * again. Each lookup is required, so the layout holding these ids must already be inflated into
 * the source before inject runs.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class DurationDistanceInfoView$$ViewInjector<T extends com.taltevan.app.customviews.tripPlanner.DurationDistanceInfoView>
implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.mDurationDistanceTransportImgV,
                "field 'mTransportIcon'");
        target.mTransportIcon = finder.castView(view, R.id.mDurationDistanceTransportImgV,
                "field 'mTransportIcon'");
        view = finder.findRequiredView(source, R.id.mDurationDistanceDropDownIcon,
                "field 'mDropDownIcon'");
        // The drop-down icon is kept as a plain View with no cast, since setData only changes its
        // visibility.
        target.mDropDownIcon = view;
        view = finder.findRequiredView(source, R.id.mDurationDistanceText,
                "field 'mDurationDistanceText'");
        target.mDurationDistanceText = finder.castView(view, R.id.mDurationDistanceText,
                "field 'mDurationDistanceText'");
    }

    /**
     * Nulls every bound field, so the target must not touch them again until inject runs anew.
     */
    @Override
    public void reset(T target) {
        target.mTransportIcon = null;
        target.mDropDownIcon = null;
        target.mDurationDistanceText = null;
    }
}
