/*
 * Binds the flight details screen's views and click handlers to the activity. inject looks up each
 * required view by id in the source, casts it to the field's type, and sets debounced click
 * listeners that call the activity's add and select handlers. reset nulls the same fields so the
 * activity stops holding the views.
 */
package com.taltevan.app.activity.flights;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class FlightDetailsActivity$$ViewInjector<T extends FlightDetailsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, so every view listed here must exist in the inflated content.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mFlightDetailsAdsView, "field 'mAdsView'");
        target.mAdsView = finder.castView(view, R.id.mFlightDetailsAdsView, "field 'mAdsView'");
        view = finder.findRequiredView(source, R.id.mFlightDetailsDepartureView, "field 'mDepartureView'");
        target.mDepartureView = finder.castView(view, R.id.mFlightDetailsDepartureView, "field 'mDepartureView'");
        view = finder.findRequiredView(source, R.id.mFlightDetailsReturnView, "field 'mReturnView'");
        target.mReturnView = finder.castView(view, R.id.mFlightDetailsReturnView, "field 'mReturnView'");
        view = finder.findRequiredView(source, R.id.mActivityBaseAddButton, "field 'mAddButton' and method 'onAddButtonClicked'");
        target.mAddButton = finder.castView(view, R.id.mActivityBaseAddButton, "field 'mAddButton'");
        // The debouncing listener drops a second tap that arrives before the first is handled, so
        // the handler runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onAddButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mFlightDetailsComboBottomView, "field 'mComboBottomView'");
        // The field is a plain View, so no cast is needed.
        target.mComboBottomView = view;
        view = finder.findRequiredView(source, R.id.mFlightDetailsComboPrice, "field 'mComboPrice'");
        target.mComboPrice = finder.castView(view, R.id.mFlightDetailsComboPrice, "field 'mComboPrice'");
        // The select button gets only a listener and no field, so reset has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.mItemFlightSelectButton, "method 'onSelectFlightClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onSelectFlightClicked();
            }
        });
    }

    /**
     * Only the field references are cleared; listeners set on the views stay attached.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mAdsView = null;
        target.mDepartureView = null;
        target.mReturnView = null;
        target.mAddButton = null;
        target.mComboBottomView = null;
        target.mComboPrice = null;
    }
}
