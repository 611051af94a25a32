/*
 * Binds the room row's RoomInformationView to ViewHolder.mRoomInformationView, and reset nulls it
 * again. The lookup fails with the quoted field name if the id is absent from the inflated row,
 * and the cast fails the same way if the view is not a RoomInformationView.
 */
package com.taltevan.app.adapter.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.hotel.RoomInformationView;

public class BedLinkerChooseRoomAdapter$ViewHolder$$ViewInjector<T extends BedLinkerChooseRoomAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemVLeisureRoomInformationView, "field 'mRoomInformationView'");
    target.mRoomInformationView = finder.castView(view, R.id.mItemVLeisureRoomInformationView, "field 'mRoomInformationView'");
  }
  @Override public void reset(T target) {
    target.mRoomInformationView = null;
  }
}
