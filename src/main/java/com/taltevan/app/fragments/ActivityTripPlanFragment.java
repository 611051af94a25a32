/*
 * Shows a paged list of trip plans with pull-to-refresh and endless scrolling. initView wires the
 * list, an item click that opens the plan overview, and a scroll listener. Every resume and every
 * pull-to-refresh reloads page one through getActivityTripPlans and replaces the adapter's items.
 * Scrolling near the end asks getTripPlans for the adapter's next page and appends it. The
 * isCheckNewData and isFirstLoad flags are shared between the lifecycle callbacks and the
 * first-page request, and drag/idle changes go to an optional TripsFragment.OnScrollListener.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.ActivityTripPlanAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.HashMap;
import java.util.Map;

public class ActivityTripPlanFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {

    private PlaceHolderView mLoadPlaceHolderView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EndlessRecyclerOnScrollListener mLoadMoreListener;
    private ActivityTripPlanAdapter mAdapter;
    /**
     * Passed to getActivityTripPlans as its check-new-data argument; it becomes true only on a
     * resume after the first load has completed, and goes back to false when any first-page
     * request completes.
     */
    private boolean isCheckNewData = false;
    /**
     * Stays true until the first page-one request completes, so the very first onResume sends
     * isCheckNewData as false.
     */
    private boolean isFirstLoad = true;
    /**
     * Optional receiver of drag/idle notifications; while null, scroll state changes are not
     * forwarded.
     */
    private TripsFragment.OnScrollListener mScrollListener;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static ActivityTripPlanFragment newInstance() {
        Bundle bundle = new Bundle();
        ActivityTripPlanFragment fragment = new ActivityTripPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public TripsFragment.OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(TripsFragment.OnScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResource() {
        // Reuses the trips layout, so the view ids looked up in initView come from that layout.
        return R.layout.fragment_trips;
    }

    @Override
    protected void initView(View v) {
        mLoadPlaceHolderView = v.findViewById(R.id.mTripLoadingPlaceHolderView);
        mSwipeRefreshLayout = v.findViewById(R.id.trips_swipe_refresh_layout);
        mRecyclerView = v.findViewById(R.id.trips_recycler_view);

        mLoadPlaceHolderView.setType(PlaceHolderView.Type.DEFAULT);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));

        mRecyclerView.setPadding(0, 0, 0, 0);
        mAdapter = new ActivityTripPlanAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The layout manager must be set before the endless-scroll listener is built, because that
        // listener takes the recycler's layout manager cast to LinearLayoutManager.
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mLoadMoreListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Fetches only when the adapter reports more pages; the next page value comes from
                // the pagination stored by the last successful response.
                if (mAdapter.hasLoadMore()) {
                    callApiTripPlans(mAdapter.getPagination().getNext_page());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ((CommonLocationActivity)getActivity()).hideKeyboard();
                if(getScrollListener()!= null){
                    // Dragging reports true and idle reports false; the settling state is not
                    // forwarded.
                    if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        getScrollListener().onScroll(true);
                    } else if(newState ==RecyclerView.SCROLL_STATE_IDLE){
                        getScrollListener().onScroll(false);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreListener);
        isCheckNewData = false;
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A null item for the tapped position is ignored rather than opening the overview.
                TripModel model = mAdapter.getItem(position);
                if (model != null) {
                    TripPlanOverviewActivity.open(getActivity(), model);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume sends false; each later resume, after isFirstLoad has been cleared,
        // sends true.
        isCheckNewData = !isFirstLoad;
        callGetNewTripPlan();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always asks without the check-new-data flag.
        isCheckNewData = false;
        callGetNewTripPlan();
    }

    private void callGetNewTripPlan() {
        Map<String, String> query = new HashMap<>();
        // Always page one, because a result replaces the whole list rather than appending.
        query.put("page","1");
        // The placeholder animation starts only when online; offline, the failure callback shows
        // the no-network state instead.
        if (checkForInternetAccess()) {
            mLoadPlaceHolderView.startAnimation();
        }
        ApiWrapper.getActivityTripPlans(getActivity(), isCheckNewData, query, new IApiCallback<DataResult<TripModel>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
                // Both flags are reset on completion, so a later refresh or resume sees
                // isFirstLoad as false.
                isCheckNewData = false;
                isFirstLoad = false;
            }

            @Override
            public void onSuccess(DataResult<TripModel> dataResult) {
                mLoadPlaceHolderView.stopAnimation();
                if (dataResult != null) {
                    // The endless-scroll listener is reset before the list is replaced, so paging
                    // starts over from the new first page.
                    mLoadMoreListener.reset();
                    mAdapter.setItems(dataResult.getData());
                    mAdapter.setPagination(dataResult.getPagination());
                    mAdapter.notifyDataSetChanged();
                    // Returns to the top so the fresh first page is in view.
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                // Offline failures show the no-network placeholder; other failures stop the
                // animation and toast the server message.
                if (!checkForInternetAccess()) {
                    mLoadPlaceHolderView.showNoNetWork();
                } else {
                    mLoadPlaceHolderView.stopAnimation();
                    CommonDialog.showToastLong(getActivity(), model.getMessage());
                }
            }
        });
    }

    private void callApiTripPlans(String nextPage) {
        Map<String, String> query = new HashMap<>();
        // With no next-page value the request falls back to page one; otherwise the query stays
        // empty and nextPage is passed to getTripPlans on its own.
        if (nextPage == null) {
            query.put("page", "1");
        }
        ApiWrapper.getTripPlans(getActivity(), 0, nextPage, query, new IApiCallback<DataResult<TripModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(DataResult<TripModel> dataResult) {
                if (dataResult != null) {
                    // The page is added after the rows shown; the load-more row moves below it or
                    // goes.
                    mAdapter.getItems().addAll(dataResult.getData());
                    // The new pagination is what the next onLoadMore reads its next page from.
                    mAdapter.setPagination(dataResult.getPagination());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                // A load-more failure only shows a toast; the items and pagination are left
                // unchanged.
                CommonDialog.showToastLong(getActivity(), model.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
