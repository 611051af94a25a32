/*
 * Binds the views of ComboChooseRoomActivity by layout id. inject finds the toolbar, the room list
 * and the placeholder in the source, casts each one and stores it on the target. reset sets those
 * three fields back to null.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.PlaceHolderView;

//Generated code from Butter Knife. Do not modify!
public class ComboChooseRoomActivity$$ViewInjector<T extends ComboChooseRoomActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with the quoted field name when an id is missing from the layout, so
   * all three ids must exist before inject runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mChooseRoomHotelRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mChooseRoomHotelRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mChooseRoomHotelPlaceHolderView, "field 'mPlaceHolderView'");
    target.mPlaceHolderView = finder.castView(view, R.id.mChooseRoomHotelPlaceHolderView, "field 'mPlaceHolderView'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.mPlaceHolderView = null;
  }
}
