/*
 * Shows a paged list of users from the leaderboard API inside pull-to-refresh, and opens a user's
 * profile on tap. initView wires the adapter, layout manager, endless-scroll listener and click
 * support. onResume and onRefresh then request the first page, and scrolling toward the end
 * requests the next page named by the adapter's stored pagination. The callback in
 * callApiLeaderBoard replaces the list or appends to it, depending on whether a page token was
 * passed, and drives the placeholder's animation, no-network state and error toasts.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.adapter.ActivityLeaderBoardAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.widget.DividerDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

public class ActivityLeaderBoardFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;

    private PlaceHolderView mLoadPlaceHolderView;

    private ActivityLeaderBoardAdapter mAdapter;

    private EndlessRecyclerOnScrollListener mLoadMoreListener;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Sent with each request. It is true only on a resume after an earlier request has completed,
     * and each onCompleted and onRefresh clear it.
     */
    private boolean isCheckNewData = false;

    /**
     * Stays true until the first request's onCompleted runs, so the first resume sends
     * isCheckNewData as false.
     */
    private boolean isFirstLoad = true;

    /**
     * Optional; when null, scroll states are not forwarded.
     */
    private TripsFragment.OnScrollListener mScrollListener;


    public ActivityLeaderBoardFragment() {
    }

    public static ActivityLeaderBoardFragment newInstance() {
        Bundle args = new Bundle();
        ActivityLeaderBoardFragment fragment = new ActivityLeaderBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TripsFragment.OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(TripsFragment.OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mLoadPlaceHolderView = view.findViewById(R.id.mTripLoadingPlaceHolderView);
        mSwipeRefreshLayout = view.findViewById(R.id.trips_swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.trips_recycler_view);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));

        mRecyclerView.setPadding(0, 0, 0, 0);

        mAdapter = new ActivityLeaderBoardAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mLoadPlaceHolderView.setType(PlaceHolderView.Type.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Reads the manager set above, so this must run after setLayoutManager; the cast also
        // needs THLinearLayoutManager to be a LinearLayoutManager.
        mLoadMoreListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // The page number passed in is ignored; the next page token comes from the
                // pagination that the last successful response stored in the adapter.
                if (mAdapter.hasLoadMore()) {
                    callApiLeaderBoard(mAdapter.getPagination().getNext_page());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ((CommonLocationActivity) getActivity()).hideKeyboard();
                // Dragging reports true and idle reports false; settling reports nothing.
                if (getScrollListener() != null) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        getScrollListener().onScroll(true);
                    } else {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            getScrollListener().onScroll(false);
                        }
                    }
                }
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreListener);

        isCheckNewData = false;

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                UserObjectDto item = mAdapter.getItem(position);
                // A null item from the adapter opens nothing.
                if (item != null) {
                    ProfileActivity.open(getActivity(), item);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on first open isFirstLoad is true, so false is sent; after that load completes,
        // returning to this screen sends true.
        isCheckNewData = isFirstLoad ? false : true;
        // Each resume reloads from the first page, and a successful response replaces what is
        // shown.
        callApiLeaderBoard(null);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always sends false and restarts at the first page.
        isCheckNewData = false;
        callApiLeaderBoard(null);
    }

    private void callApiLeaderBoard(String mNextPage) {
        // Offline, the animation is skipped, and a failed first page then shows the no-network
        // state.
        if (checkForInternetAccess()) {
            mLoadPlaceHolderView.startAnimation();
        }

        ApiWrapper.getLeaderBoard(getActivity(), isCheckNewData, mNextPage, new IApiCallback<DataResult<UserObjectDto>>() {
            @Override
            public void onCompleted() {
                // Turns off the refresh spinner and clears both flags, so the next resume sends
                // isCheckNewData as true.
                mSwipeRefreshLayout.setRefreshing(false);
                isCheckNewData = false;
                isFirstLoad = false;
            }

            @Override
            public void onSuccess(DataResult<UserObjectDto> result) {
                mLoadPlaceHolderView.stopAnimation();

                // A null result only stops the animation; the items and pagination stay as they
                // were.
                if (result != null) {

                    // Pagination is stored on both paths so the next onLoadMore reads the newest
                    // next-page token.
                    mAdapter.setPagination(result.getPagination());

                    // No token means a first-page load: the scroll listener's page count is reset,
                    // and the list is replaced and scrolled to the top.
                    if (TextUtils.isEmpty(mNextPage)) {

                        mLoadMoreListener.reset();

                        mAdapter.setItems(result.getData());

                        mAdapter.notifyDataSetChanged();

                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        // Items already shown stay in place and the new page is added after them;
                        // the load-more row moves below it or goes.
                        mAdapter.getItems().addAll(result.getData());

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Only a failed first page can show the no-network state; a failed later page stops
                // the animation, shows a toast and keeps loaded items.
                if (TextUtils.isEmpty(mNextPage)) {
                    // Offline, the no-network placeholder shows; online, the animation stops and
                    // the server's message is toasted.
                    if (!checkForInternetAccess()) {
                        mLoadPlaceHolderView.showNoNetWork();
                    } else {
                        mLoadPlaceHolderView.stopAnimation();
                        CommonDialog.showToastLong(getActivity(), error.getMessage());
                    }
                } else {
                    mLoadPlaceHolderView.stopAnimation();
                    CommonDialog.showToastLong(getActivity(), error.getMessage());
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        // Uses the trips layout; initView looks up its view IDs.
        return R.layout.fragment_trips;
    }

}
