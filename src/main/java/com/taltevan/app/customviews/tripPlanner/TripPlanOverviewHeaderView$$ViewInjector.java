/*
 * Binds the eleven child views of a TripPlanOverviewHeaderView by id and wires the creator label
 * to the header's profile handler. Views the header reads as images or text are cast to their
 * field types; the rest are kept as plain View. Every lookup is required, so the inflated layout
 * must contain each id before inject runs.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TripPlanOverviewHeaderView$$ViewInjector<T extends com.taltevan.app.customviews.tripPlanner.TripPlanOverviewHeaderView>
implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.mTLOverviewPhotoView,
                "field 'mPhotoView'");
        // The photo container is kept as a plain View because the header only resizes its height.
        target.mPhotoView = view;
        view = finder.findRequiredView(source, R.id.mTLOverviewPhotoOverlay,
                "field 'mPhotoOverlayView'");
        target.mPhotoOverlayView = view;
        view = finder.findRequiredView(source, R.id.mTLOverviewPhoto,
                "field 'mPhoto'");
        // castView checks that the found view fits the field's declared type, ImageView here, and
        // fails with the given description if it does not.
        target.mPhoto = finder.castView(view, R.id.mTLOverviewPhoto, "field 'mPhoto'");
        view = finder.findRequiredView(source, R.id.mTLName,
                "field 'mTLName'");
        target.mTLName = finder.castView(view, R.id.mTLName, "field 'mTLName'");
        view = finder.findRequiredView(source, R.id.mTLDateTime,
                "field 'mTLDateTime'");
        target.mTLDateTime = finder.castView(view, R.id.mTLDateTime, "field 'mTLDateTime'");
        view = finder.findRequiredView(source, R.id.mTLCreatedBy,
                "field 'mTLCreatedBy' and method 'onViewUserClicked'");
        target.mTLCreatedBy = finder.castView(view, R.id.mTLCreatedBy, "field 'mTLCreatedBy'");
        // Tapping the creator label calls onViewUserClicked, debounced so quick repeat taps
        // collapse into one call; that method decides whether a profile opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewUserClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mTLOverviewMetadata,
                "field 'mTLOverviewMetadata'");
        target.mTLOverviewMetadata = view;
        view = finder.findRequiredView(source, R.id.mTLOverviewBottomSpaceView,
                "field 'mBottomSpaceView'");
        target.mBottomSpaceView = view;
        view = finder.findRequiredView(source, R.id.mTLOverviewEditTravelMetadata,
                "field 'mEditTravelMetadata'");
        target.mEditTravelMetadata = view;
        view = finder.findRequiredView(source, R.id.mTLOverviewEditTravelMetadataText,
                "field 'mEditTravelMetadataText'");
        target.mEditTravelMetadataText = finder.castView(view,
                R.id.mTLOverviewEditTravelMetadataText, "field 'mEditTravelMetadataText'");
        // The barrier is kept for its id, which setTravelExpertType uses as the top anchor of the
        // metadata block.
        view = finder.findRequiredView(source, R.id.barrier,
                "field 'barrier'");
        target.barrier = view;
    }

    /**
     * Nulls each bound field; the listener on the creator label is not removed.
     */
    @Override
    public void reset(T target) {
        target.mPhotoView = null;
        target.mPhotoOverlayView = null;
        target.mPhoto = null;
        target.mTLName = null;
        target.mTLDateTime = null;
        target.mTLCreatedBy = null;
        target.mTLOverviewMetadata = null;
        target.mBottomSpaceView = null;
        target.mEditTravelMetadata = null;
        target.mEditTravelMetadataText = null;
        target.barrier = null;
    }
}
