/*
 * Binds the hotel information screen's four view fields to views in its inflated layout, and
 * clears them again. inject looks up each layout id in source and casts the view to the field's
 * type, then assigns it to target. reset sets the same four fields back to null.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.customviews.hotel.RuleAndAmenityInformationView;

public class HotelInformationActivity$$ViewInjector<T extends com.taltevan.app.activity.hotels.HotelInformationActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so ButterKnife throws if the layout lacks one of these ids. The
   * quoted field name appears in that error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mHotelInformationProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mHotelInformationProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.mHotelInformationAmenity, "field 'mRoomInformationView'");
    target.mRoomInformationView = finder.castView(view, R.id.mHotelInformationAmenity, "field 'mRoomInformationView'");
    view = finder.findRequiredView(source, R.id.mHotelInformationDescription, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.mHotelInformationDescription, "field 'mDescription'");
  }

  /**
   * Nulling the fields means the target no longer holds references to the old views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mRoomInformationView = null;
    target.mDescription = null;
  }
}
