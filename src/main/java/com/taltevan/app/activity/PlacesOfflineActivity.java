/*
 * Lists the places stored for offline use, read from GlobalInfo.INSTANCE, and opens a place's
 * offline details on tap while logging a tracking event. onCreate builds the list and shows an
 * empty-state placeholder when it has no items. onRefresh reloads from the same source, runs the
 * same check again and stops the spinner a second later. The activity stays registered on the
 * event bus from onCreate until onDestroy.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.PlaceOfflineAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.LoadingPlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.widget.DividerDecoration;

public class PlacesOfflineActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.mActivityBaseSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.mActivityBaseRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.mActivityBaseLoadingPlaceHolderView)
    LoadingPlaceHolderView mLoadingPlaceHolderView;

    /**
     * Kept in a field so that onResume can apply the light toolbar theme again.
     */
    private Toolbar toolbar;
    private PlaceOfflineAdapter mAdapter;

    public static void open(FragmentActivity mActivity) {
        final Intent intent = new Intent(mActivity, PlacesOfflineActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.setting_offline_place);

        THEvents.getEventBus().register(this);
        // The layout is shared with other list screens, so here its padding is removed and the
        // list's parent gets the secondary background colour.
        mRecyclerView.setPadding(0, 0, 0, 0);
        ((View) mRecyclerView.getParent()).setBackgroundColor(ContextCompat.getColor(this, R.color.background_second));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new PlaceOfflineAdapter(getActivity());
        mAdapter.setItems(GlobalInfo.INSTANCE.getPlacesOffline());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        PlaceOfflineModel item = mAdapter.getItem(position);
                        // A null item ignores the tap, so no details screen opens and no event is
                        // tracked.
                        if (item != null) {
                            PlaceDetailsActivity.openOffline(getActivity(), item.getPlace().id);
                            TrackingManager.INSTANCE.trackEvent("MoreTab", "MoreTab_DownloadedPlan_ItemPress");
                        }
                    }
                });

        // Runs after the adapter has its first items, so the placeholder matches the initial list.
        showNoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initToolBarThemeLight(toolbar);
    }

    @Override
    public void onRefresh() {
        mAdapter.setItems(GlobalInfo.INSTANCE.getPlacesOffline());
        mAdapter.notifyDataSetChanged();
        // The data reloads at once, but the refresh spinner is cleared only 1000 ms later, through
        // the layout's message queue.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
        showNoData();
    }

    private void showNoData() {
        // An empty list shows the empty-data icon and the no-place text; otherwise the placeholder
        // is hidden.
        if (mAdapter.getItems().isEmpty()) {
            mLoadingPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.no_place);
        } else {
            mLoadingPlaceHolderView.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onEvent(THEvent.OnOfflineRefresh event) {
    }
}
