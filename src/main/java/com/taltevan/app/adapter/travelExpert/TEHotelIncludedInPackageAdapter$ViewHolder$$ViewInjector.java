/*
 * Binds the twelve view fields of the hotel-in-package row holder to views found by id in the row
 * layout, and wires the view-detail button to the holder's onViewDetailClicked. inject must run
 * before any field is used, and the holder's constructor calls it first through
 * ButterKnife.inject. reset sets the same twelve fields back to null.
 */
package com.taltevan.app.adapter.travelExpert;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TEHotelIncludedInPackageAdapter$ViewHolder$$ViewInjector<T extends TEHotelIncludedInPackageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up as a required view and then cast to the field's declared type. The
     * quoted description names the field or method, so a missing id or a wrong view type reports
     * which binding failed. One local view variable is reused for every lookup.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedPhotoView, "field 'mPhotoView'");
        target.mPhotoView = finder.castView(view, R.id.mItemHotelIncludedPhotoView, "field 'mPhotoView'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.mItemHotelIncludedTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedRateCount, "field 'tvRateCount'");
        target.tvRateCount = finder.castView(view, R.id.mItemHotelIncludedRateCount, "field 'tvRateCount'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedRatingBar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.mItemHotelIncludedRatingBar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedRate, "field 'tvHotelRate'");
        target.tvHotelRate = finder.castView(view, R.id.mItemHotelIncludedRate, "field 'tvHotelRate'");
        view = finder.findRequiredView(source, R.id.mAgodaReviewContainerLN, "field 'mAgodaReviewContainerLN'");
        target.mAgodaReviewContainerLN = finder.castView(view, R.id.mAgodaReviewContainerLN, "field 'mAgodaReviewContainerLN'");
        view = finder.findRequiredView(source, R.id.mAgodaReviewScoreTV, "field 'mAgodaReviewScoreTV'");
        target.mAgodaReviewScoreTV = finder.castView(view, R.id.mAgodaReviewScoreTV, "field 'mAgodaReviewScoreTV'");
        view = finder.findRequiredView(source, R.id.mAgodaReviewCommentTV, "field 'mAgodaReviewCommentTV'");
        target.mAgodaReviewCommentTV = finder.castView(view, R.id.mAgodaReviewCommentTV, "field 'mAgodaReviewCommentTV'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedCheckInText, "field 'mCheckIn'");
        target.mCheckIn = finder.castView(view, R.id.mItemHotelIncludedCheckInText, "field 'mCheckIn'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedCheckOutText, "field 'mCheckOut'");
        target.mCheckOut = finder.castView(view, R.id.mItemHotelIncludedCheckOutText, "field 'mCheckOut'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedRoom, "field 'mRoom'");
        target.mRoom = finder.castView(view, R.id.mItemHotelIncludedRoom, "field 'mRoom'");
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedRoomName, "field 'mRoomName'");
        target.mRoomName = finder.castView(view, R.id.mItemHotelIncludedRoomName, "field 'mRoomName'");
        // The detail button is not stored in a field. It is looked up only to attach the listener,
        // so the holder keeps no reference to it.
        view = finder.findRequiredView(source, R.id.mItemHotelIncludedViewDetail, "method 'onViewDetailClicked'");
        // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick, so
        // the detail action is not started several times by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onViewDetailClicked();
            }
        });
    }

    /**
     * Clears only the field references; the click listener set in inject stays on the button view.
     */
    @Override public void reset(T target) {
        target.mPhotoView = null;
        target.tvTitle = null;
        target.tvRateCount = null;
        target.ratingBar = null;
        target.tvHotelRate = null;
        target.mAgodaReviewContainerLN = null;
        target.mAgodaReviewScoreTV = null;
        target.mAgodaReviewCommentTV = null;
        target.mCheckIn = null;
        target.mCheckOut = null;
        target.mRoom = null;
        target.mRoomName = null;
    }
}
