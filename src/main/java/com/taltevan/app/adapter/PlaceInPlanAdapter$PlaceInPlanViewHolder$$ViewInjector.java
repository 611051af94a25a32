/*
 * Binds the three views of a place-in-plan row into a PlaceInPlanViewHolder and clears them again.
 * inject looks up each view by resource id as a required view and casts the cover photo and name
 * to their field types. reset sets the same three fields back to null.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class PlaceInPlanAdapter$PlaceInPlanViewHolder$$ViewInjector<T extends PlaceInPlanAdapter.PlaceInPlanViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mRootView = finder.findRequiredView(source, R.id.mPlaceInPlanRooView, "field 'mRootView'");
    target.mCoverPhoto = finder.castView(finder.findRequiredView(source, R.id.mPlaceInPlanCoverPhoto, "field 'mCoverPhoto'"), R.id.mPlaceInPlanCoverPhoto, "field 'mCoverPhoto'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.mPlaceInPlanName, "field 'mName'"), R.id.mPlaceInPlanName, "field 'mName'");
  }

  /**
   * After reset the holder keeps no view references, so it must be injected again before it is
   * bound.
   */
  @Override
  public void reset(T target) {
    target.mRootView = null;
    target.mCoverPhoto = null;
    target.mName = null;
  }
}
