/*
 * Binds the hotel list activity's four view fields to views found by id, and clears them again.
 * inject looks up each id as a required view and casts it to the field's type, except
 * mContentView, which is kept as a plain View. reset sets all four fields back to null so the
 * activity no longer holds those views.
 */
package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TEHotelIncludedInPackageActivity$$ViewInjector<T extends TEHotelIncludedInPackageActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the target field in the error reported when this id is not found
        // in the source.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mActivityBaseContentView, "field 'mContentView'");
        target.mContentView = view;
        view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields inject assigned, in the same order.
        target.mToolbar = null;
        target.mContentView = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
