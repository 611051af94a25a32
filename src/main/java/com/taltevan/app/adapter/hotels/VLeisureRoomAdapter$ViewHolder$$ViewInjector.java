/*
 * Binds ViewHolder's mRoomInformationView to the view with id mItemVLeisureRoomInformationView
 * through ButterKnife, and clears that field again on reset.
 */
package com.taltevan.app.adapter.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class VLeisureRoomAdapter$ViewHolder$$ViewInjector<T extends VLeisureRoomAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated row layout, so the layout
    // must keep this id.
    view = finder.findRequiredView(source, R.id.mItemVLeisureRoomInformationView, "field 'mRoomInformationView'");
    target.mRoomInformationView = finder.castView(view, R.id.mItemVLeisureRoomInformationView, "field 'mRoomInformationView'");
  }

  @Override public void reset(T target) {
    target.mRoomInformationView = null;
  }
}
