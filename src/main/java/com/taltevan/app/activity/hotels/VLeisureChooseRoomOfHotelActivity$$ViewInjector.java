/*
 * Binds five views of VLeisureChooseRoomOfHotelActivity to its package-visible fields by resource
 * id, and clears them again in reset. ButterKnife calls this class from ButterKnife.inject.
 */
package com.taltevan.app.activity.hotels;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class VLeisureChooseRoomOfHotelActivity$$ViewInjector<T extends VLeisureChooseRoomOfHotelActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each view is required, and the quoted field name is used only in the message of the
        // error raised when the id is missing or the cast fails.
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mChooseRoomHotelSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.mChooseRoomHotelSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mChooseRoomHotelRecyclerView, "field 'mRecyclerView'"), R.id.mChooseRoomHotelRecyclerView, "field 'mRecyclerView'");
        target.mMetadataSearchHotelView = finder.castView(finder.findRequiredView(source, R.id.mChooseRoomHotelMetadataView, "field 'mMetadataSearchHotelView'"), R.id.mChooseRoomHotelMetadataView, "field 'mMetadataSearchHotelView'");
        target.mPlaceHolderView = finder.castView(finder.findRequiredView(source, R.id.mChooseRoomHotelPlaceHolderView, "field 'mPlaceHolderView'"), R.id.mChooseRoomHotelPlaceHolderView, "field 'mPlaceHolderView'");
    }

    @Override
    public void reset(T target) {
        // Drops the references so the target no longer holds its views.
        target.toolbar = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mMetadataSearchHotelView = null;
        target.mPlaceHolderView = null;
    }
}
