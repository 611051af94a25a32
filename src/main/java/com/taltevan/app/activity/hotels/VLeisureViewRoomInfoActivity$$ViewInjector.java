/*
 * Binds the views of the room-detail screen to the activity's fields and wires the book-now
 * button's click to the activity. inject looks each view up by id through the Finder, casts it to
 * the field's type where one is needed, and assigns it. reset sets the same nine fields back to
 * null, so the two methods must be kept in step.
 */
package com.taltevan.app.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class VLeisureViewRoomInfoActivity$$ViewInjector<T extends VLeisureViewRoomInfoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails with an error naming the given description if the id is not found
        // in the source, so every view listed here must exist in the layout.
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
        // The field is a plain View, so no cast is needed.
        target.mBookNowBottom = view;

        // The description names both the field and the handler method because this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.mHotelRoomBookNow, "field 'mHotelRoomBookNow' and method 'onBookNowClicked'");
        target.mHotelRoomBookNow = finder.castView(view, R.id.mHotelRoomBookNow, "field 'mHotelRoomBookNow'");
        // The debouncing listener ignores further taps that arrive before the current one has been
        // handled, so a fast double tap calls onBookNowClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBookNowClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.mHotelRoomBookNowDividerBottom, "field 'mBookNowDividerBottom'");
        target.mBookNowDividerBottom = view;

    }

    @Override
    public void reset(T target) {
        // Every field assigned in inject is cleared here; a field added to inject needs a matching
        // line in this method.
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
