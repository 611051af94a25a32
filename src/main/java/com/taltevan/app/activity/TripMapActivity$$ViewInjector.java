/*
 * Binds the views of TripMapActivity's layout to its spinner and card-list fields, and attaches a
 * debounced click listener on the my-location view that calls onMyLocationClicked. ButterKnife's
 * findRequiredView stops injection when a view id is missing from the layout. reset clears only
 * the two fields and leaves the listener attached.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TripMapActivity$$ViewInjector<T extends com.taltevan.app.activity.TripMapActivity> implements ButterKnife.Injector<T> {
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.mTripMapSpinner, "field 'mTripMapSpinner'");
		target.mTripMapSpinner = finder.castView(view, R.id.mTripMapSpinner, "field 'mTripMapSpinner'");
		view = finder.findRequiredView(source, R.id.mTripMapRecyclerView, "field 'mItemInMapRecyclerView'");
		target.mItemInMapRecyclerView = finder.castView(view, R.id.mTripMapRecyclerView, "field 'mItemInMapRecyclerView'");
		// No field keeps this view; it is looked up only so the click listener can be attached.
		view = finder.findRequiredView(source, R.id.mMyLocation, "method 'onMyLocationClicked'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View clickedView
				) {
					target.onMyLocationClicked(
					);
				}
			});
	}

	@Override public void reset(T target) {
		target.mTripMapSpinner = null;
		target.mItemInMapRecyclerView = null;
	}
}
