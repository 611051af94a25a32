/*
 * Binds the child views of an inflated HotelBookInformationView layout to the view's fields, and
 * clears those fields again. inject looks up each id with findRequiredView, which throws if the
 * view is missing, and castView converts it to the field's declared type. reset nulls the same
 * eight fields. The ids and field names here must stay in step with the @InjectView annotations on
 * the target class.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class HotelBookInformationView$$ViewInjector<T extends com.taltevan.app.customviews.hotel.HotelBookInformationView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mHotelInfoCheckInDate, "field 'mHotelCheckInDate'");
    target.mHotelCheckInDate = finder.castView(view, R.id.mHotelInfoCheckInDate, "field 'mHotelCheckInDate'");
    view = finder.findRequiredView(source, R.id.mHotelInfoCheckOutDate, "field 'mHotelCheckOutDate'");
    target.mHotelCheckOutDate = finder.castView(view, R.id.mHotelInfoCheckOutDate, "field 'mHotelCheckOutDate'");
    view = finder.findRequiredView(source, R.id.mHotelInfoStayFor, "field 'mHotelStayFor'");
    target.mHotelStayFor = finder.castView(view, R.id.mHotelInfoStayFor, "field 'mHotelStayFor'");
    view = finder.findRequiredView(source, R.id.mHotelInfoRoomInfo, "field 'mHotelRoomInfo'");
    target.mHotelRoomInfo = finder.castView(view, R.id.mHotelInfoRoomInfo, "field 'mHotelRoomInfo'");
    // The ids and field names differ here, since the mHotelInfoBedTypeLabel and
    // mHotelInfoBedTypeType ids fill mHotelBedTypeLabel and mHotelBedType, so renaming either side
    // means updating both places.
    view = finder.findRequiredView(source, R.id.mHotelInfoBedTypeLabel, "field 'mHotelBedTypeLabel'");
    target.mHotelBedTypeLabel = finder.castView(view, R.id.mHotelInfoBedTypeLabel, "field 'mHotelBedTypeLabel'");
    view = finder.findRequiredView(source, R.id.mHotelInfoBedTypeType, "field 'mHotelBedType'");
    target.mHotelBedType = finder.castView(view, R.id.mHotelInfoBedTypeType, "field 'mHotelBedType'");
    view = finder.findRequiredView(source, R.id.mHotelInfoGuest, "field 'mHotelGuest'");
    target.mHotelGuest = finder.castView(view, R.id.mHotelInfoGuest, "field 'mHotelGuest'");
    view = finder.findRequiredView(source, R.id.mHotelInfoViewHotelDetail, "field 'mHotelInfoViewHotelDetail'");
    // No cast is needed because the field is typed as a plain View.
    target.mHotelInfoViewHotelDetail = view;
  }

  /**
   * Drops every reference set by inject, so the target no longer points at views from the layout
   * that inject read.
   */
  @Override public void reset(T target) {
    target.mHotelCheckInDate = null;
    target.mHotelCheckOutDate = null;
    target.mHotelStayFor = null;
    target.mHotelRoomInfo = null;
    target.mHotelBedTypeLabel = null;
    target.mHotelBedType = null;
    target.mHotelGuest = null;
    target.mHotelInfoViewHotelDetail = null;
  }
}
