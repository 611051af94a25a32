/*
 * Binds the four child views of the sticky trip-plan button to fields of the target by resource
 * id, and reset sets the same four fields back to null. inject must run after the layout holding
 * these ids is in the source, because each lookup uses findRequiredView and fails when an id is
 * absent.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.widget.Button;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class TripPlanStickyButton$$ViewInjector<T extends TripPlanStickyButton>
implements ButterKnife.Injector<T> {
public void inject(ButterKnife.Finder finder, T target, Object source) {
	target.mPackagePerPerson = finder.<THTextView>castView(finder.findRequiredView(source, R.id.mTripPlanPackagePerPerson, "field 'mPackagePerPerson'"), R.id.mTripPlanPackagePerPerson, "field 'mPackagePerPerson'");
	target.mPackageTotalPrice = finder.<THTextView>castView(finder.findRequiredView(source, R.id.mTripPlanPackageTotalPrice, "field 'mPackageTotalPrice'"), R.id.mTripPlanPackageTotalPrice, "field 'mPackageTotalPrice'");
	// The loading overlay is stored as a plain View, so this lookup has no cast.
	target.mPackageLoading = finder.findRequiredView(source, R.id.mTripPlanPackageLoading, "field 'mPackageLoading'");
	target.mTripPlanBookNow = finder.<Button>castView(finder.findRequiredView(source, R.id.mTripPlanBookNow, "field 'mTripPlanBookNow'"), R.id.mTripPlanBookNow, "field 'mTripPlanBookNow'");
}

public void reset(T target) {
	target.mPackagePerPerson = null;
	target.mPackageTotalPrice = null;
	target.mPackageLoading = null;
	target.mTripPlanBookNow = null;
}
}
