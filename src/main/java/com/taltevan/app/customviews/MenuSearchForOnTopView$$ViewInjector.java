/*
 * Wires MenuSearchForOnTopView: it binds the top divider and the LinearLayout holding the items,
 * and attaches a click listener to each of the seven service items: hotel, restaurant, things to
 * do, package, tour, flight and trip plan. Each listener passes the clicked view to
 * target.onClicked. They are ButterKnife DebouncingOnClickListener instances, which ignore further
 * clicks until a re-enable posted to the main thread has run.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class MenuSearchForOnTopView$$ViewInjector<T extends MenuSearchForOnTopView> implements butterknife.ButterKnife.Injector<T> {
					      
	/**
	 * target is final because each anonymous listener below captures it.
	 */
	@Override 
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
	
	
		View v;
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopDividerTop, "field 'mDividerTop'");
		 target.mDividerTop = v;
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopParentItems, "field 'mParentItemsLinearLayout'");
		 target.mParentItemsLinearLayout = finder.castView(v, R.id.mMenuSearchForOnTopParentItems, "field 'mParentItemsLinearLayout'");
		// Item views are looked up only to attach listeners and are never stored on the target.
		// reset therefore has nothing of theirs to clear, and the listeners stay on the views
		// afterwards.
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopHotel, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					// All seven listeners call the same method, and onClicked tells the items
					// apart by the clicked view's id.
					target.onClicked(
					           p0
					           );
				}
				}); 
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopRestaurant, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					target.onClicked(
					           p0
					           );
				}
				}); 
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopThingToDo, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					target.onClicked(
					           p0
					           );
				}
				}); 
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopPackage, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					target.onClicked(
					           p0
					           );
				}
				}); 
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopTour, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					target.onClicked(
					           p0
					           );
				}
				}); 
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopFlight, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					target.onClicked(
					           p0
					           );
				}
				}); 
		v=finder.findRequiredView(source, R.id.mMenuSearchForOnTopTripPlan, "method 'onClicked'");
		 v.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
		@Override public void doClick(
					android.view.View p0
				) {
					target.onClicked(
					           p0
					           );
				}
				}); 
		
	
	}

	
	/**
	 * Clears only the two bound fields. The click listeners set during inject are left in place.
	 */
	@Override public void reset(T target) {
	
		target.mDividerTop = null;
		
		target.mParentItemsLinearLayout = null;
		
		
	}
}
