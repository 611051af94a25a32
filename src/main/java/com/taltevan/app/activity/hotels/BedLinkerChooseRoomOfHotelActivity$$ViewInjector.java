/*
 * Binds the room chooser activity's views for ButterKnife. inject looks up each required view by
 * its layout id in the given source, casts it to the field's type and stores it on the target.
 * reset nulls the same five fields so the activity keeps no view references after teardown.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class BedLinkerChooseRoomOfHotelActivity$$ViewInjector<T extends com.taltevan.app.activity.hotels.BedLinkerChooseRoomOfHotelActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source, and the quoted field
        // name labels that error. Each lookup is independent of the others, so their order does
        // not matter.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.mChooseRoomHotelSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mChooseRoomHotelSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mChooseRoomHotelRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mChooseRoomHotelRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.mChooseRoomHotelMetadataView, "field 'mMetadataSearchHotelView'");
        target.mMetadataSearchHotelView = finder.castView(view, R.id.mChooseRoomHotelMetadataView, "field 'mMetadataSearchHotelView'");
        view = finder.findRequiredView(source, R.id.mChooseRoomHotelPlaceHolderView, "field 'mPlaceHolderView'");
        target.mPlaceHolderView = finder.castView(view, R.id.mChooseRoomHotelPlaceHolderView, "field 'mPlaceHolderView'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mMetadataSearchHotelView = null;
        target.mPlaceHolderView = null;
    }
}
