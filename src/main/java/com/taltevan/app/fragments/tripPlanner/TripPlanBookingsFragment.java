/*
 * Shows trip-plan bookings as a pull-to-refresh list built on a shared recycler layout. initView
 * binds the views through the generated injector, styles the swipe layout, registers this fragment
 * as its listener and stops the placeholder animation. Every swipe then routes to onMakeCallApi
 * with a null page.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.fragments.GFragment;

public class TripPlanBookingsFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {

    RelativeLayout mBaseRootView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mBaseRecyclerView;
    PlaceHolderView mPlaceHolderView;

    @Override
    protected void initView(View rootView) {
        // Must run before the lines below, because each of them dereferences an injected field.
        ButterKnife.inject(this, rootView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mPlaceHolderView.stopAnimation();
    }

    @Override
    public void onRefresh() {
        onMakeCallApi(null);
    }

    /**
     * Empty in this class, so a refresh issues no request from here.
     */
    protected void onMakeCallApi(final String page) {

    }

    @Override
    protected int getLayoutResource() {
        // This layout must contain all four ids the injector looks up.
        return R.layout.fragment_new_base_recycler_view;
    }
}
