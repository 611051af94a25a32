/*
 * Shows the trip plans held offline in GlobalInfo as a padded, clickable list with a header,
 * pull-to-refresh and an empty-state placeholder. onCreate binds the views, registers on the event
 * bus and fills the adapter. onRefresh reloads the same list and is reached both by a swipe and by
 * an OnOfflineRefresh event, so a reload can start from outside this screen. The bus registration
 * in onCreate is paired with the unregistration in onDestroy.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.LoadingPlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;

public class TripsOfflineActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    LoadingPlaceHolderView mLoadingPlaceHolderView;

    private TripAdapter mAdapter;
    private Toolbar toolbar;

    /**
     * Starts this screen with no extras, since all its data comes from GlobalInfo.
     */
    public static void open(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, TripsOfflineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);

        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.setting_offline_plan);

        // Registering here lets onEvent receive OnOfflineRefresh, and it pairs with the unregister
        // in onDestroy.
        THEvents.getEventBus().register(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new TripAdapter(getActivity());
        mAdapter.setItems(GlobalInfo.INSTANCE.getTripsOffline());
        mAdapter.setHasHeader(true);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6.0F, getActivity())));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Opens the overview for the tapped trip, then records the tap under the MoreTab
                // category.
                TripPlanOverviewActivity.open(getActivity(), mAdapter.getItem(position));

                TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_DownloadedPlan_ItemPress");

            }
        });

        // Must run after setItems so that the placeholder matches the list that was just loaded.
        showNoData();
    }

    /**
     * Shows the empty-data icon and message when the adapter holds no trips, and hides the
     * placeholder otherwise. It is called after each load so that it follows the current list.
     */
    private void showNoData() {
        if (mAdapter.getItems().isEmpty()) {
            mLoadingPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.no_trip_plan);
        } else {
            mLoadingPlaceHolderView.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the light toolbar theme each time the activity returns to the foreground, not
        // only when it is created.
        initToolBarThemeLight(toolbar);
    }

    @Override
    public void onRefresh() {
        // Reads the offline list again and redraws every row, because the whole list may have
        // changed.
        mAdapter.setItems(GlobalInfo.INSTANCE.getTripsOffline());
        mAdapter.notifyDataSetChanged();

        // The reload above finishes synchronously, so the spinner is stopped 1000 ms later through
        // the layout's message queue rather than at once.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);

        showNoData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Event bus callback: an OnOfflineRefresh event runs the same reload as a swipe.
     */
    public void onEvent(THEvent.OnOfflineRefresh event) {
        onRefresh();
    }


}
