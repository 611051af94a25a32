/*
 * Shows a paged list of photo reviews inside pull-to-refresh. initView sets up the adapter, layout
 * manager and an endless-scroll listener. onResume and onRefresh request the first page, and
 * nearing the end of the list requests the next page token held in the adapter's pagination. The
 * callback in callApiPhotosReView replaces the list when no token was passed and appends
 * otherwise; it also updates the placeholder and shows toasts on failure. Drag and idle scroll
 * states go to an optional listener.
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
import com.taltevan.app.adapter.ActivityPhotoReviewsAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.profilephoto.ProfilePhotoItemDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

public class ActivityReviewFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;

    private PlaceHolderView mLoadPlaceHolderView;

    private ActivityPhotoReviewsAdapter mAdapter;

    private EndlessRecyclerOnScrollListener mLoadMoreListener;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Passed to ApiWrapper.getPhotosReview. It is set true only when resuming after a completed
     * request, and onRefresh and onCompleted reset it to false.
     */
    private boolean isCheckNewData = false;

    /**
     * True until the first request completes.
     */
    private boolean isFirstLoad = true;

    /**
     * May be null, in which case scroll states are not reported.
     */
    private TripsFragment.OnScrollListener mScrollListener;


    public ActivityReviewFragment() {
    }

    public static ActivityReviewFragment newInstance() {
        Bundle args = new Bundle();
        ActivityReviewFragment fragment = new ActivityReviewFragment();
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
        mLoadPlaceHolderView.setType(PlaceHolderView.Type.DEFAULT);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));

        mRecyclerView.setPadding(0, 0, 0, 0);

        mAdapter = new ActivityPhotoReviewsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Casts the layout manager assigned just above, so the order of these two steps matters.
        mLoadMoreListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Ignores current_page and asks only while the adapter reports more pages, using
                // its stored next-page token.
                if (mAdapter.hasLoadMore()) {
                    callApiPhotosReView(mAdapter.getPagination().getNext_page());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ((CommonLocationActivity) getActivity()).hideKeyboard();
                // Only drag (true) and idle (false) are forwarded; settling is not.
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume sends false; once that request completes, isFirstLoad is false
        // and a later resume sends true.
        isCheckNewData = isFirstLoad ? false : true;
        callApiPhotosReView(null);
    }

    @Override
    public void onRefresh() {
        // A pull always sends false and starts from the first page.
        isCheckNewData = false;
        callApiPhotosReView(null);
    }

    private void callApiPhotosReView(String mNextPage) {
        // Offline, the animation is not started.
        if (checkForInternetAccess()) {
            mLoadPlaceHolderView.startAnimation();
        }

        ApiWrapper.getPhotosReview(getActivity(), isCheckNewData, mNextPage, new IApiCallback<DataResult<ProfilePhotoItemDto>>() {
            @Override
            public void onCompleted() {
                // Turns off the spinner and clears both flags; clearing isFirstLoad is what lets
                // later resumes send true.
                mSwipeRefreshLayout.setRefreshing(false);
                isCheckNewData = false;
                isFirstLoad = false;
            }

            @Override
            public void onSuccess(DataResult<ProfilePhotoItemDto> result) {
                mLoadPlaceHolderView.stopAnimation();

                // With a null result, only the animation stops.
                if (result != null) {

                    // Stored on either path so that onLoadMore reads the latest token.
                    mAdapter.setPagination(result.getPagination());

                    // A missing token marks a first-page load, which resets the scroll listener,
                    // replaces the items and scrolls to the top.
                    if (TextUtils.isEmpty(mNextPage)) {

                        mLoadMoreListener.reset();

                        mAdapter.setItems(result.getData());

                        mAdapter.notifyDataSetChanged();

                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        // Existing items stay and the new page is placed after them; the load-more
                        // row moves below it or goes.
                        mAdapter.getItems().addAll(result.getData());

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // A failed first page updates the placeholder; a failed later page stops the
                // animation, toasts and keeps current items.
                if (TextUtils.isEmpty(mNextPage)) {
                    // Without network, the placeholder shows its no-network state; with network,
                    // the animation stops and the error message is toasted.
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
        // Uses the trips layout; the IDs looked up in initView come from it.
        return R.layout.fragment_trips;
    }

}
