/*
 * Binds the three views of the shared base recycler layout to TripsOfflineActivity's fields, and
 * clears them again. inject runs from ButterKnife.inject after setContentView, and reset nulls the
 * same three fields.
 */
package com.taltevan.app.activity;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripsOfflineActivity$$ViewInjector<T extends TripsOfflineActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout. castView then converts the found view to the field's declared type.
        target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");

        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'"), R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");

        target.mLoadingPlaceHolderView = finder.castView(finder.findRequiredView(source, R.id.mActivityBaseLoadingPlaceHolderView, "field 'mLoadingPlaceHolderView'"), R.id.mActivityBaseLoadingPlaceHolderView, "field 'mLoadingPlaceHolderView'");

    }

    @Override
    public void reset(T target) {
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mLoadingPlaceHolderView = null;
    }
}
