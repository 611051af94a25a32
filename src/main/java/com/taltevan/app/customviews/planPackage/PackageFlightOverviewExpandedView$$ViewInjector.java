/*
 * Binds the eight views of the expanded flight overview to their fields through ButterKnife and
 * clears them again in reset. Every lookup uses findRequiredView, so inflating a layout that lacks
 * any of these ids fails at inject time with an error naming the field. The layout ids carry an
 * mFlightOverviewExpanded prefix while the fields use short names, so renaming either side means
 * changing the matching pair here.
 */
package com.taltevan.app.customviews.planPackage;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PackageFlightOverviewExpandedView$$ViewInjector<T extends com.taltevan.app.customviews.planPackage.PackageFlightOverviewExpandedView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mFlightOverviewExpandedTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedDate, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.mFlightOverviewExpandedDate, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedArriveDate, "field 'mArriveDate'");
        target.mArriveDate = finder.castView(view, R.id.mFlightOverviewExpandedArriveDate, "field 'mArriveDate'");
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedTime, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.mFlightOverviewExpandedTime, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedDuration, "field 'mDuration'");
        target.mDuration = finder.castView(view, R.id.mFlightOverviewExpandedDuration, "field 'mDuration'");
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedFlightNumber, "field 'mFlightNumber'");
        target.mFlightNumber = finder.castView(view, R.id.mFlightOverviewExpandedFlightNumber, "field 'mFlightNumber'");
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedFlightAdditionalInfo, "field 'mFlightAdditionalInfo'");
        target.mFlightAdditionalInfo = finder.castView(view, R.id.mFlightOverviewExpandedFlightAdditionalInfo, "field 'mFlightAdditionalInfo'");
        // The condition ticket is kept as a plain View, so it is assigned directly without
        // castView and any view type in the layout fits.
        view = finder.findRequiredView(source, R.id.mFlightOverviewExpandedConditionTicket, "field 'mConditionView'");
        target.mConditionView = view;
    }

    @Override
    public void reset(T target) {
        // Only the fields are nulled; the views themselves and their state are left untouched.
        target.mTitle = null;
        target.mDate = null;
        target.mArriveDate = null;
        target.mTime = null;
        target.mDuration = null;
        target.mFlightNumber = null;
        target.mFlightAdditionalInfo = null;
        target.mConditionView = null;
    }
}
