/*
 * Binds the booking combo details screen's views to its fields. inject looks up each required view
 * by resource id in the given source, casts it to the field's type and stores it on the target. It
 * also attaches a debounced click listener to the bookable-name view that calls
 * onBookingableClicked. reset sets every bound field back to null so the target no longer holds
 * those views; inject needs the layout with these ids to exist already, since every lookup is
 * required.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class BookingComboDetailsActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.combo.BookingComboDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails instead of returning null when the id is missing, and the
   * quoted description names the field (and method) it was for, so the error points at the broken
   * binding. One local view variable is reused for every lookup, and each cast follows directly
   * after its own lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mTLName, "field 'mBookingableName' and method 'onBookingableClicked'");
    target.mBookingableName = finder.castView(view, R.id.mTLName, "field 'mBookingableName'");
    // Only the bookable-name view gets a click listener. DebouncingOnClickListener filters out
    // rapid repeated clicks before calling doClick, which ignores the clicked view and simply
    // forwards to the target's handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBookingableClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mBookingComboDetailInfoView, "field 'mBookingComboDetailInfoView'");
    target.mBookingComboDetailInfoView = finder.castView(view, R.id.mBookingComboDetailInfoView, "field 'mBookingComboDetailInfoView'");
    view = finder.findRequiredView(source, R.id.mComboBooking_HotelOverView, "field 'mHotelOverViewLN'");
    target.mHotelOverViewLN = finder.castView(view, R.id.mComboBooking_HotelOverView, "field 'mHotelOverViewLN'");
    view = finder.findRequiredView(source, R.id.mUserNameTV, "field 'mUserNameTV'");
    target.mUserNameTV = finder.castView(view, R.id.mUserNameTV, "field 'mUserNameTV'");
    view = finder.findRequiredView(source, R.id.mPhoneNumberTV, "field 'mPhoneNumberTV'");
    target.mPhoneNumberTV = finder.castView(view, R.id.mPhoneNumberTV, "field 'mPhoneNumberTV'");
    view = finder.findRequiredView(source, R.id.mAddressTV, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.mAddressTV, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.mFlightBooking_TitleTV, "field 'mFlightTitle'");
    target.mFlightTitle = finder.castView(view, R.id.mFlightBooking_TitleTV, "field 'mFlightTitle'");
    view = finder.findRequiredView(source, R.id.mFlightInfoWayGo, "field 'mFlightInfoWayGoView'");
    target.mFlightInfoWayGoView = finder.castView(view, R.id.mFlightInfoWayGo, "field 'mFlightInfoWayGoView'");
    view = finder.findRequiredView(source, R.id.mFlightInfoWayHome, "field 'mFlightInfoWayHomeView'");
    target.mFlightInfoWayHomeView = finder.castView(view, R.id.mFlightInfoWayHome, "field 'mFlightInfoWayHomeView'");
    view = finder.findRequiredView(source, R.id.mFlightBooking_PassengerTitle, "field 'mFlightPassengerTitle'");
    target.mFlightPassengerTitle = finder.castView(view, R.id.mFlightBooking_PassengerTitle, "field 'mFlightPassengerTitle'");
    view = finder.findRequiredView(source, R.id.mFlightBooking_BaggageTitle, "field 'mFlightBaggageTitle'");
    target.mFlightBaggageTitle = finder.castView(view, R.id.mFlightBooking_BaggageTitle, "field 'mFlightBaggageTitle'");
    view = finder.findRequiredView(source, R.id.mFlightBooking_ListPassengerView, "field 'mListPasView'");
    target.mListPasView = finder.castView(view, R.id.mFlightBooking_ListPassengerView, "field 'mListPasView'");
    view = finder.findRequiredView(source, R.id.mFlightBooking_BagsView, "field 'mBagsView'");
    target.mBagsView = finder.castView(view, R.id.mFlightBooking_BagsView, "field 'mBagsView'");
    view = finder.findRequiredView(source, R.id.mComboBooking_ComboFareDetailView, "field 'mComboFareDetailView'");
    target.mComboFareDetailView = finder.castView(view, R.id.mComboBooking_ComboFareDetailView, "field 'mComboFareDetailView'");
    view = finder.findRequiredView(source, R.id.mFlightBookingTourActivities, "field 'mTourActivitiesRecyclerView'");
    target.mTourActivitiesRecyclerView = finder.castView(view, R.id.mFlightBookingTourActivities, "field 'mTourActivitiesRecyclerView'");
    view = finder.findRequiredView(source, R.id.mCancelBtn, "field 'mCancelBtn'");
    target.mCancelBtn = finder.castView(view, R.id.mCancelBtn, "field 'mCancelBtn'");
  }

  /**
   * Nulls the seventeen injected fields in the same order inject bound them. The click listener
   * set in inject is not removed here; it stays attached to the view itself.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mBookingableName = null;
    target.mBookingComboDetailInfoView = null;
    target.mHotelOverViewLN = null;
    target.mUserNameTV = null;
    target.mPhoneNumberTV = null;
    target.mAddressTV = null;
    target.mFlightTitle = null;
    target.mFlightInfoWayGoView = null;
    target.mFlightInfoWayHomeView = null;
    target.mFlightPassengerTitle = null;
    target.mFlightBaggageTitle = null;
    target.mListPasView = null;
    target.mBagsView = null;
    target.mComboFareDetailView = null;
    target.mTourActivitiesRecyclerView = null;
    target.mCancelBtn = null;
  }
}
