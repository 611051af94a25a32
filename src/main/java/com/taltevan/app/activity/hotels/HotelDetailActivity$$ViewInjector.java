package com.taltevan.app.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * Binds the hotel page's views from activity_hotel_detail and wires the BedLinker rooms button.
 */
public class HotelDetailActivity$$ViewInjector<T extends HotelDetailActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mHotelDetailCoverPhoto, "field 'mCoverPhoto'");
    target.mCoverPhoto = finder.castView(view, R.id.mHotelDetailCoverPhoto, "field 'mCoverPhoto'");
    view = finder.findRequiredView(source, R.id.mHotelDetailNameTV, "field 'mHotelNameTV'");
    target.mHotelNameTV = finder.castView(view, R.id.mHotelDetailNameTV, "field 'mHotelNameTV'");
    view = finder.findRequiredView(source, R.id.mHotelDetailRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mHotelDetailRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mHotelDetailBedLinkerButton, "field 'mBedLinkerButton' and method 'onBedLinkerClicked'");
    target.mBedLinkerButton = finder.castView(view, R.id.mHotelDetailBedLinkerButton, "field 'mBedLinkerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBedLinkerClicked();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.mToolbar = null;
    target.mCoverPhoto = null;
    target.mHotelNameTV = null;
    target.mRecyclerView = null;
    target.mBedLinkerButton = null;
  }
}
