/*
 * Wires the five view fields of a RemindFinishBookingAdapter ViewHolder to the views under a
 * source, and clears them again. Each lookup is required, so a missing id fails inside the
 * ButterKnife finder instead of leaving a null field. Each found view is cast to the type of its
 * field.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class RemindFinishBookingAdapter$ViewHolder$$ViewInjector<T extends RemindFinishBookingAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mContent = finder.findRequiredView(source, R.id.mRMFinishBookingContent, "field 'mContent'");
    target.mCoverPhoto = finder.castView(finder.findRequiredView(source, R.id.mRMFinishBookingCoverPhoto, "field 'mCoverPhoto'"), R.id.mRMFinishBookingCoverPhoto, "field 'mCoverPhoto'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.mRMFinishBookingName, "field 'mName'"), R.id.mRMFinishBookingName, "field 'mName'");
    target.mDesc = finder.castView(finder.findRequiredView(source, R.id.mRMFinishBookingDesc, "field 'mDesc'"), R.id.mRMFinishBookingDesc, "field 'mDesc'");
    target.mPrice = finder.castView(finder.findRequiredView(source, R.id.mRMFinishBookingPrice, "field 'mPrice'"), R.id.mRMFinishBookingPrice, "field 'mPrice'");
  }

  /**
   * Drops every view reference that inject set, so the holder keeps none after unbinding.
   */
  public void reset(T target) {
    target.mContent = null;
    target.mCoverPhoto = null;
    target.mName = null;
    target.mDesc = null;
    target.mPrice = null;
  }
}
