/*
 * Binds eleven views of a trip-details row into a TripViewHolder. inject looks up each view by
 * resource id as a required view and casts the text and image views to their field types. reset
 * sets the same eleven fields back to null.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlaceInPlanDetailsAdapter$TripViewHolder$$ViewInjector<T extends PlaceInPlanDetailsAdapter.TripViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The route connector, distance-and-duration block, free-time block and info block stay plain
    // Views because the adapter only toggles their visibility.
    target.mInfoRouteItemToItem = finder.findRequiredView(source, R.id.mPlacesInfoRouteItemToItemView, "field 'mInfoRouteItemToItem'");
    target.mDistanceAndDurationView = finder.findRequiredView(source, R.id.mPlacesDistanceAndDurationView, "field 'mDistanceAndDurationView'");
    target.mDistanceText = finder.castView(finder.findRequiredView(source, R.id.mPlacesDistanceText, "field 'mDistanceText'"), R.id.mPlacesDistanceText, "field 'mDistanceText'");
    target.mDurationText = finder.castView(finder.findRequiredView(source, R.id.mPlacesDurationText, "field 'mDurationText'"), R.id.mPlacesDurationText, "field 'mDurationText'");
    target.mFreeTimeView = finder.findRequiredView(source, R.id.mPlacesItemFreeTime, "field 'mFreeTimeView'");
    target.mItemInfoView = finder.findRequiredView(source, R.id.mPlacesItemInfo, "field 'mItemInfoView'");
    target.mFreeTimeStay = finder.castView(finder.findRequiredView(source, R.id.mPlacesFreeTimeStay, "field 'mFreeTimeStay'"), R.id.mPlacesFreeTimeStay, "field 'mFreeTimeStay'");
    target.mCoverPhoto = finder.castView(finder.findRequiredView(source, R.id.mPlacesCoverPhoto, "field 'mCoverPhoto'"), R.id.mPlacesCoverPhoto, "field 'mCoverPhoto'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.mPlacesName, "field 'mName'"), R.id.mPlacesName, "field 'mName'");
    target.mAddress = finder.castView(finder.findRequiredView(source, R.id.mPlacesAddress, "field 'mAddress'"), R.id.mPlacesAddress, "field 'mAddress'");
    target.mTimes = finder.castView(finder.findRequiredView(source, R.id.mPlacesTimes, "field 'mTimes'"), R.id.mPlacesTimes, "field 'mTimes'");
  }

  /**
   * A holder that has been reset has no view references, so it must not be bound until it is
   * injected again.
   */
  @Override
  public void reset(T target) {
    target.mInfoRouteItemToItem = null;
    target.mDistanceAndDurationView = null;
    target.mDistanceText = null;
    target.mDurationText = null;
    target.mFreeTimeView = null;
    target.mItemInfoView = null;
    target.mFreeTimeStay = null;
    target.mCoverPhoto = null;
    target.mName = null;
    target.mAddress = null;
    target.mTimes = null;
  }
}
