package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.customviews.combo.ComboFareDetailView;
import com.taltevan.app.customviews.flight.FlightBagsView;
import com.taltevan.app.customviews.flight.FlightInfoView;
import com.taltevan.app.customviews.flight.FlightListPassengerView;
import com.taltevan.app.widget.RecyclerWrapContentView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class BookingComboDetailsActivity$$ViewInjector<T extends com.taltevan.app.activity.tripPlanner.combo.BookingComboDetailsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView throws, naming the field, when the view found under the id is not the field's
    // declared type.
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // This one view serves both the mBookingableName field and the @OnClick method, so the
    // listener is attached to the same instance.
    view = (View) finder.findRequiredView(source, R.id.mTLName, "field 'mBookingableName' and method 'onBookingableClicked'");
    target.mBookingableName = (THTextView) finder.castView(view, R.id.mTLName, "field 'mBookingableName'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap runs onBookingableClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBookingableClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.mBookingComboDetailInfoView, "field 'mBookingComboDetailInfoView'");
    target.mBookingComboDetailInfoView = (BookingDetailInfoView) finder.castView(view, R.id.mBookingComboDetailInfoView, "field 'mBookingComboDetailInfoView'");
    view = (View) finder.findRequiredView(source, R.id.mComboBooking_HotelOverView, "field 'mHotelOverViewLN'");
    target.mHotelOverViewLN = (LinearLayout) finder.castView(view, R.id.mComboBooking_HotelOverView, "field 'mHotelOverViewLN'");
    view = (View) finder.findRequiredView(source, R.id.mUserNameTV, "field 'mUserNameTV'");
    target.mUserNameTV = (THTextView) finder.castView(view, R.id.mUserNameTV, "field 'mUserNameTV'");
    view = (View) finder.findRequiredView(source, R.id.mPhoneNumberTV, "field 'mPhoneNumberTV'");
    target.mPhoneNumberTV = (THTextView) finder.castView(view, R.id.mPhoneNumberTV, "field 'mPhoneNumberTV'");
    view = (View) finder.findRequiredView(source, R.id.mAddressTV, "field 'mAddressTV'");
    target.mAddressTV = (THTextView) finder.castView(view, R.id.mAddressTV, "field 'mAddressTV'");
    view = (View) finder.findRequiredView(source, R.id.mFlightBooking_TitleTV, "field 'mFlightTitle'");
    target.mFlightTitle = (THTextView) finder.castView(view, R.id.mFlightBooking_TitleTV, "field 'mFlightTitle'");
    view = (View) finder.findRequiredView(source, R.id.mFlightInfoWayGo, "field 'mFlightInfoWayGoView'");
    target.mFlightInfoWayGoView = (FlightInfoView) finder.castView(view, R.id.mFlightInfoWayGo, "field 'mFlightInfoWayGoView'");
    view = (View) finder.findRequiredView(source, R.id.mFlightInfoWayHome, "field 'mFlightInfoWayHomeView'");
    target.mFlightInfoWayHomeView = (FlightInfoView) finder.castView(view, R.id.mFlightInfoWayHome, "field 'mFlightInfoWayHomeView'");
    view = (View) finder.findRequiredView(source, R.id.mFlightBooking_PassengerTitle, "field 'mFlightPassengerTitle'");
    target.mFlightPassengerTitle = (THTextView) finder.castView(view, R.id.mFlightBooking_PassengerTitle, "field 'mFlightPassengerTitle'");
    view = (View) finder.findRequiredView(source, R.id.mFlightBooking_BaggageTitle, "field 'mFlightBaggageTitle'");
    target.mFlightBaggageTitle = (THTextView) finder.castView(view, R.id.mFlightBooking_BaggageTitle, "field 'mFlightBaggageTitle'");
    view = (View) finder.findRequiredView(source, R.id.mFlightBooking_ListPassengerView, "field 'mListPasView'");
    target.mListPasView = (FlightListPassengerView) finder.castView(view, R.id.mFlightBooking_ListPassengerView, "field 'mListPasView'");
    view = (View) finder.findRequiredView(source, R.id.mFlightBooking_BagsView, "field 'mBagsView'");
    target.mBagsView = (FlightBagsView) finder.castView(view, R.id.mFlightBooking_BagsView, "field 'mBagsView'");
    view = (View) finder.findRequiredView(source, R.id.mComboBooking_ComboFareDetailView, "field 'mComboFareDetailView'");
    target.mComboFareDetailView = (ComboFareDetailView) finder.castView(view, R.id.mComboBooking_ComboFareDetailView, "field 'mComboFareDetailView'");
    view = (View) finder.findRequiredView(source, R.id.mFlightBookingTourActivities, "field 'mTourActivitiesRecyclerView'");
    target.mTourActivitiesRecyclerView = (RecyclerWrapContentView) finder.castView(view, R.id.mFlightBookingTourActivities, "field 'mTourActivitiesRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.mCancelBtn, "field 'mCancelBtn'");
    target.mCancelBtn = (THButton) finder.castView(view, R.id.mCancelBtn, "field 'mCancelBtn'");
  }

  /**
   * Clears every bound field so the target no longer holds references to its views after reset.
   * Fields read after this point are null.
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
