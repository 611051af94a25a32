/*
 * Binds the five views of the trip budget screen into the activity's fields by resource id when
 * inject runs, and sets the same five fields back to null when reset runs.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripPlanBudgetActivity$$ViewInjector<T extends com.taltevan.app.activity.TripPlanBudgetActivity> implements ButterKnife.Injector<T> {
	/**
	 * Each view is looked up and then cast to its field's type; the quoted field name appears only
	 * in the error ButterKnife raises if a required id is not in the inflated layout.
	 */
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.mTripPlanBudgetCurrencyTV, "field 'mTripPlanBudgetCurrencyTV'");
		target.mTripPlanBudgetCurrencyTV = finder.castView(view, R.id.mTripPlanBudgetCurrencyTV, "field 'mTripPlanBudgetCurrencyTV'");
		view = finder.findRequiredView(source, R.id.mTripPlanBudgetTotalPriceTV, "field 'mTripPlanBudgetTotalPriceTV'");
		target.mTripPlanBudgetTotalPriceTV = finder.castView(view, R.id.mTripPlanBudgetTotalPriceTV, "field 'mTripPlanBudgetTotalPriceTV'");
		view = finder.findRequiredView(source, R.id.mTripPlanBudgetRV, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.mTripPlanBudgetRV, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mTripBudgetApplyBtn, "field 'mTripBudgetApplyBtn'");
        target.mTripBudgetApplyBtn  = finder.castView(view, R.id.mTripBudgetApplyBtn, "field 'mTripBudgetApplyBtn'");
	}

	/**
	 * Clears exactly the fields that inject set, so the activity stops holding references to its
	 * views.
	 */
	@Override public void reset(T target) {
		target.mTripPlanBudgetCurrencyTV = null;
		target.mTripPlanBudgetTotalPriceTV = null;
		target.mRecyclerView = null;
        target.mToolbar  = null;
        target.mTripBudgetApplyBtn  = null;
	}
}
