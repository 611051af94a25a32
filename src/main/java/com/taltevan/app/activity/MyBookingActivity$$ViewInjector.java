package com.taltevan.app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;

/**
 * Binds both views by id. findRequiredView fails when the layout lacks either id, so
 * activity_base_recycler_view must keep both.
 */
public class MyBookingActivity$$ViewInjector<T extends MyBookingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.mActivityBaseSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void reset(T target) {
        // Clears the references bound in inject.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
