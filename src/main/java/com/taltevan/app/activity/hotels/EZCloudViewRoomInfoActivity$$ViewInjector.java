/*
 * Binds the room-detail screen's nine views to its fields and routes taps on the book-now button
 * to onBookNowClicked through a debouncing listener. reset nulls all nine fields.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.hotel.RoomInformationView;
import com.taltevan.app.customviews.hotel.RuleAndAmenityInformationView;
import com.taltevan.app.widget.THTextView;

public class EZCloudViewRoomInfoActivity$$ViewInjector<T extends com.taltevan.app.activity.hotels.EZCloudViewRoomInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mHotelRoomScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.mHotelRoomScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.mHotelRoomInformationView, "field 'mRoomInformationView'");
    target.mRoomInformationView = finder.castView(view, R.id.mHotelRoomInformationView, "field 'mRoomInformationView'");
    view = finder.findRequiredView(source, R.id.mHotelRoomDetailDescription, "field 'mRoomDetailDescription'");
    target.mRoomDetailDescription = finder.castView(view, R.id.mHotelRoomDetailDescription, "field 'mRoomDetailDescription'");
    view = finder.findRequiredView(source, R.id.mHotelRoomAmenity, "field 'mRoomAmenity'");
    target.mRoomAmenity = finder.castView(view, R.id.mHotelRoomAmenity, "field 'mRoomAmenity'");
    view = finder.findRequiredView(source, R.id.mHotelRoomOther, "field 'mOther'");
    target.mOther = finder.castView(view, R.id.mHotelRoomOther, "field 'mOther'");
    view = finder.findRequiredView(source, R.id.mHotelRoomBookNowBottom, "field 'mBookNowBottom'");
    // Stored without a cast because the field is a plain View; the activity only toggles its
    // visibility.
    target.mBookNowBottom = view;
    // The description names both the field and the click method, so the error for a missing view
    // mentions both bindings.
    view = finder.findRequiredView(source, R.id.mHotelRoomBookNow, "field 'mHotelRoomBookNow' and method 'onBookNowClicked'");
    target.mHotelRoomBookNow = finder.castView(view, R.id.mHotelRoomBookNow, "field 'mHotelRoomBookNow'");
    // The debouncing listener drops clicks that come in quick succession after one has been
    // handled, so a double tap calls onBookNowClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBookNowClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mHotelRoomBookNowDividerBottom, "field 'mBookNowDividerBottom'");
    target.mBookNowDividerBottom = view;
  }

  /**
   * Clears every field set by inject, including the two plain View fields.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mScrollView = null;
    target.mRoomInformationView = null;
    target.mRoomDetailDescription = null;
    target.mRoomAmenity = null;
    target.mOther = null;
    target.mBookNowBottom = null;
    target.mHotelRoomBookNow = null;
    target.mBookNowDividerBottom = null;
  }
}
