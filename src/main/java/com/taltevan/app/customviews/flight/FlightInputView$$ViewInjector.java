/*
 * Binds the views of an inflated FlightInputView layout to the target's package-visible fields,
 * wires three click handlers, and clears the fields again on reset. inject looks up each view by
 * resource id through the ButterKnife Finder on the given source. Where a field has a narrower
 * type than View, it casts the view, and it registers debouncing click listeners that forward to
 * onSearchFlightClicked, onSwitchClicked and onFilterClicked on the target. reset only nulls the
 * view fields, and the listeners set on the views stay attached.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * Typed to FlightInputView or a subclass so the field assignments compile against its fields;
 * FlightInputView.initLayout passes the same instance as both target and source.
 */
public class FlightInputView$$ViewInjector<T extends FlightInputView> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error when the id is not found under source; the quoted
     * strings only name the field or method in that error message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPromotionBanner = finder.findRequiredView(source, R.id.flight_promotion_banner, "field 'mPromotionBanner'");
        target.mSearchView = finder.findRequiredView(source, R.id.mItemFlightFlightInputSearchView, "field 'mSearchView'");
        // castView converts the found View to the field's declared type, so a layout whose view
        // under this id has another type fails here, during injection, rather than at first use.
        target.mPromotionDesc = finder.castView(finder.findRequiredView(source, R.id.flight_promotion_banner_description, "field 'mPromotionDesc'"), R.id.flight_promotion_banner_description, "field 'mPromotionDesc'");
        target.mGroupRadioButton = finder.castView(finder.findRequiredView(source, R.id.choose_way_flight_rg, "field 'mGroupRadioButton'"), R.id.choose_way_flight_rg, "field 'mGroupRadioButton'");
        target.mRoundTrip = finder.castView(finder.findRequiredView(source, R.id.round_trip_way_rb, "field 'mRoundTrip'"), R.id.round_trip_way_rb, "field 'mRoundTrip'");
        target.mOneWay = finder.castView(finder.findRequiredView(source, R.id.one_way_rb, "field 'mOneWay'"), R.id.one_way_rb, "field 'mOneWay'");
        target.mStartPoint = finder.castView(finder.findRequiredView(source, R.id.mItemFlightInputStartPoint, "field 'mStartPoint'"), R.id.mItemFlightInputStartPoint, "field 'mStartPoint'");
        target.mEndPoint = finder.castView(finder.findRequiredView(source, R.id.mItemFlightInputReturnPoint, "field 'mEndPoint'"), R.id.mItemFlightInputReturnPoint, "field 'mEndPoint'");
        target.mDateTime = finder.castView(finder.findRequiredView(source, R.id.mItemFlightInputDateTime, "field 'mDateTime'"), R.id.mItemFlightInputDateTime, "field 'mDateTime'");
        target.mPaxCount = finder.castView(finder.findRequiredView(source, R.id.mItemFlightInputPaxCount, "field 'mPaxCount'"), R.id.mItemFlightInputPaxCount, "field 'mPaxCount'");
        // view is reused for the three ids that carry click handlers, so each listener is attached
        // to the view looked up just before it.
        View view;
        // This one lookup serves both the mSearchButton field and the search click handler, which
        // is why the message names both.
        view = finder.findRequiredView(source, R.id.mItemFlightSearchButton, "field 'mSearchButton' and method 'onSearchFlightClicked'");
        target.mSearchButton = finder.castView(view, R.id.mItemFlightSearchButton, "field 'mSearchButton'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls onSearchFlightClicked once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        // target is final so the anonymous listener can capture it; the clicked
                        // view p0 is not passed on.
                        target.onSearchFlightClicked(
                        );
                    }
                });
        target.mPlanWayTitle = finder.findRequiredView(source, R.id.mItemFlightPlanWayTitle, "field 'mPlanWayTitle'");
        target.mPlanWaySelectedView = finder.findRequiredView(source, R.id.mItemFlightPlanWaySelectedView, "field 'mPlanWaySelectedView'");
        target.mPlanWaySelectedDate = finder.castView(finder.findRequiredView(source, R.id.mItemFlightPlanWaySelectedDate, "field 'mPlanWaySelectedDate'"), R.id.mItemFlightPlanWaySelectedDate, "field 'mPlanWaySelectedDate'");
        target.mPlanWaySelectedInfo = finder.castView(finder.findRequiredView(source, R.id.mItemFlightPlanWaySeletedInfo, "field 'mPlanWaySelectedInfo'"), R.id.mItemFlightPlanWaySeletedInfo, "field 'mPlanWaySelectedInfo'");
        target.mPlanWaySelectedPrice = finder.castView(finder.findRequiredView(source, R.id.mItemFlightPlanWaySelectedPrice, "field 'mPlanWaySelectedPrice'"), R.id.mItemFlightPlanWaySelectedPrice, "field 'mPlanWaySelectedPrice'");
        target.mPlanWayDivider = finder.findRequiredView(source, R.id.mItemFlightPlanWayDivider, "field 'mPlanWayDivider'");
        target.mPlanWayName = finder.castView(finder.findRequiredView(source, R.id.mItemFlightPlanWayName, "field 'mPlanWayName'"), R.id.mItemFlightPlanWayName, "field 'mPlanWayName'");
        target.mPlanWayDesc = finder.castView(finder.findRequiredView(source, R.id.mItemFlightPlanWayDesc, "field 'mPlanWayDesc'"), R.id.mItemFlightPlanWayDesc, "field 'mPlanWayDesc'");
        target.mShadowView = finder.findRequiredView(source, R.id.mItemFlightShadow, "field 'mShadowView'");
        target.mFilterView = finder.findRequiredView(source, R.id.mItemFlightFilterView, "field 'mFilterView'");
        target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.mItemFlightProgressBar, "field 'mProgressBar'"), R.id.mItemFlightProgressBar, "field 'mProgressBar'");
        target.mResultTextView = finder.castView(finder.findRequiredView(source, R.id.mItemFlightResultText, "field 'mResultTextView'"), R.id.mItemFlightResultText, "field 'mResultTextView'");
        // The switch and filter buttons get no field, only a listener, so reset has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.mItemFlightInputSwitch, "method 'onSwitchClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onSwitchClicked(
                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.mItemFlightFilterButton, "method 'onFilterClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFilterClicked(
                        );
                    }
                });
    }

    /**
     * Nulls every field that inject set, in the same order; the click listeners stay on their
     * views and still refer to target.
     */
    @Override public void reset(T target) {
        target.mPromotionBanner = null;
        target.mSearchView = null;
        target.mPromotionDesc = null;
        target.mGroupRadioButton = null;
        target.mRoundTrip = null;
        target.mOneWay = null;
        target.mStartPoint = null;
        target.mEndPoint = null;
        target.mDateTime = null;
        target.mPaxCount = null;
        target.mSearchButton = null;
        target.mPlanWayTitle = null;
        target.mPlanWaySelectedView = null;
        target.mPlanWaySelectedDate = null;
        target.mPlanWaySelectedInfo = null;
        target.mPlanWaySelectedPrice = null;
        target.mPlanWayDivider = null;
        target.mPlanWayName = null;
        target.mPlanWayDesc = null;
        target.mShadowView = null;
        target.mFilterView = null;
        target.mProgressBar = null;
        target.mResultTextView = null;
      }
}
