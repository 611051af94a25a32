/*
 * Binds the child views of a ComboCombinationView to its fields by id and attaches three click
 * handlers. Each view is looked up in the given source and, when the field has a narrower type,
 * cast to that type. inject must run after the layout holding these ids has been inflated into the
 * source, because every lookup is required and fails when its id is absent. reset clears the same
 * thirteen field references that inject assigns.
 */
package com.taltevan.app.customviews.combo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ComboCombinationView$$ViewInjector<T extends ComboCombinationView> implements ButterKnife.Injector<T> {
    /**
     * The unchecked warning comes from castView, whose generic return type is inferred from each
     * target field it is assigned to.
     */
    @SuppressWarnings("unchecked")
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fields typed as plain View, like this one, are assigned directly with no cast. The
        // quoted string only names the field in the error raised when the id is not found.
        view = finder.findRequiredView(source, R.id.mCombinationContentView, "field 'mCombinationContentView'");
        target.mCombinationContentView = view;
        view = finder.findRequiredView(source, R.id.mComboCombinationText, "field 'mCombinationText'");
        target.mCombinationText = finder.castView(view, R.id.mComboCombinationText, "field 'mCombinationText'");
        view = finder.findRequiredView(source, R.id.mComboCombinationSubText, "field 'mCombinationSubText'");
        target.mCombinationSubText = finder.castView(view, R.id.mComboCombinationSubText, "field 'mCombinationSubText'");
        view = finder.findRequiredView(source, R.id.mComboCombinationRoomAvailable, "field 'mRoomAvailable'");
        target.mRoomAvailable = finder.castView(view, R.id.mComboCombinationRoomAvailable, "field 'mRoomAvailable'");
        view = finder.findRequiredView(source, R.id.mComboCombinationArrowIcon, "field 'mArrowIcon'");
        target.mArrowIcon = finder.castView(view, R.id.mComboCombinationArrowIcon, "field 'mArrowIcon'");
        // This view feeds both a field and a click handler, so its description names both for the
        // error message.
        view = finder.findRequiredView(source, R.id.mComboCombinationFare, "field 'mComboCombinationFare' and method 'onFareClicked'");
        target.mComboCombinationFare = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast
        // double tap reaches onFareClicked once. The clicked view is passed through so the target
        // can flip its selected state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onFareClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.mComboCombinationTotalPrice, "field 'mTotalPrice'");
        target.mTotalPrice = finder.castView(view, R.id.mComboCombinationTotalPrice, "field 'mTotalPrice'");
        view = finder.findRequiredView(source, R.id.mComboCombinationComboInfo, "field 'mComboInfo'");
        target.mComboInfo = view;
        view = finder.findRequiredView(source, R.id.mComboCombinationFlightInfoAllWayView, "field 'mFlightInfoAllWayView'");
        target.mFlightInfoAllWayView = finder.castView(view, R.id.mComboCombinationFlightInfoAllWayView, "field 'mFlightInfoAllWayView'");
        view = finder.findRequiredView(source, R.id.mComboCombinationHotelInfo, "field 'mHotelInfo'");
        target.mHotelInfo = finder.castView(view, R.id.mComboCombinationHotelInfo, "field 'mHotelInfo'");
        view = finder.findRequiredView(source, R.id.mComboCombinationLoadingIndicatorView, "field 'mLoadingIndicatorView'");
        target.mLoadingIndicatorView = finder.castView(view, R.id.mComboCombinationLoadingIndicatorView, "field 'mLoadingIndicatorView'");
        view = finder.findRequiredView(source, R.id.mComboCombinationNoRoomAvailView, "field 'mNoRoomAvailView'");
        target.mNoRoomAvailView = view;
        // The button is cast for the field, but the listener is attached to the same view before
        // the next lookup replaces it.
        view = finder.findRequiredView(source, R.id.mComboCombinationSelectRoom, "field 'btnViewRoom' and method 'onSelectRoomClicked'");
        target.btnViewRoom = finder.castView(view, R.id.mComboCombinationSelectRoom, "field 'btnViewRoom'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onSelectRoomClicked();
            }
        });
        // The change-hotel view has no field, so it is looked up only to attach its listener, and
        // reset has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.mComboCombinationChangeHotel, "method 'onChangeHotelClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onChangeHotelClicked();
            }
        });
    }

    /**
     * Only field references are nulled here; the listeners attached in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.mCombinationContentView = null;
        target.mCombinationText = null;
        target.mCombinationSubText = null;
        target.mRoomAvailable = null;
        target.mArrowIcon = null;
        target.mComboCombinationFare = null;
        target.mTotalPrice = null;
        target.mComboInfo = null;
        target.mFlightInfoAllWayView = null;
        target.mHotelInfo = null;
        target.mLoadingIndicatorView = null;
        target.mNoRoomAvailView = null;
        target.btnViewRoom = null;
    }
}
