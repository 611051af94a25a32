/*
 * Binds the flight-row views and the two button actions onto a ChooseFlightInfoAdapter.ViewHolder
 * through ButterKnife. inject looks up each view by id in the row, casts it to its field's type
 * and stores it, then hooks the add-to-plan and book buttons to the holder's methods. reset nulls
 * the view fields so the holder stops referencing them.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ChooseFlightInfoAdapter$ViewHolder$$ViewInjector<T extends ChooseFlightInfoAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes through findRequiredView, so a row layout lacking any of these eleven ids
     * stops binding with an error naming the field or method that needed it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text argument only labels the error message; the id alone selects the view.
        view = finder.findRequiredView(source, R.id.mFlightInfoProvider, "field 'mProvider'");
        target.mProvider = finder.castView(view, R.id.mFlightInfoProvider, "field 'mProvider'");
        view = finder.findRequiredView(source, R.id.mFlightInfoFlightNumber, "field 'mFlightNumber'");
        target.mFlightNumber = finder.castView(view, R.id.mFlightInfoFlightNumber, "field 'mFlightNumber'");
        view = finder.findRequiredView(source, R.id.mFlightInfoDepartureTime, "field 'mDepartureTime'");
        target.mDepartureTime = finder.castView(view, R.id.mFlightInfoDepartureTime, "field 'mDepartureTime'");
        view = finder.findRequiredView(source, R.id.mFlightInfoOriginCode, "field 'mOriginCode'");
        target.mOriginCode = finder.castView(view, R.id.mFlightInfoOriginCode, "field 'mOriginCode'");
        view = finder.findRequiredView(source, R.id.mFlightInfoDuration, "field 'mDuration'");
        target.mDuration = finder.castView(view, R.id.mFlightInfoDuration, "field 'mDuration'");
        view = finder.findRequiredView(source, R.id.mItemFlightInfoPrice, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.mItemFlightInfoPrice, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.mFlightInfoArrivalTime, "field 'mArrivalTime'");
        target.mArrivalTime = finder.castView(view, R.id.mFlightInfoArrivalTime, "field 'mArrivalTime'");
        view = finder.findRequiredView(source, R.id.mFlightInfoDestinationCode, "field 'mDestinationCode'");
        target.mDestinationCode = finder.castView(view, R.id.mFlightInfoDestinationCode, "field 'mDestinationCode'");
        view = finder.findRequiredView(source, R.id.mFlightInfoStopText, "field 'mStopText'");
        target.mStopText = finder.castView(view, R.id.mFlightInfoStopText, "field 'mStopText'");
        // The two buttons are looked up only to attach listeners, so no field keeps a reference to
        // them.
        view = finder.findRequiredView(source, R.id.mFlightInfoFlightAddToPlan, "method 'onAddToPlan'");
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // calls onAddToPlan once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onAddToPlan();
            }
        });
        view = finder.findRequiredView(source, R.id.mItemFlightInfoBookBtn, "method 'onBookNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onBookNow();
            }
        });
    }

    /**
     * Only the nine view fields are nulled; the click listeners set in inject stay attached to
     * their button views.
     */
    @Override public void reset(T target) {
        target.mProvider = null;
        target.mFlightNumber = null;
        target.mDepartureTime = null;
        target.mOriginCode = null;
        target.mDuration = null;
        target.mPrice = null;
        target.mArrivalTime = null;
        target.mDestinationCode = null;
        target.mStopText = null;
    }
}
