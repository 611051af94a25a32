/*
 * Lists trip plans, either for one tab or for a destination search, paged in from
 * ApiWrapper.getTripPlans. The tab index comes from the arguments. Tab 0 is open to everyone,
 * while the other tabs are the user's own trips and load only when logged in.
 * callApiTripPlans(null) loads the first page, which replaces the list and is cached offline per
 * tab unless this is a search. Later pages arrive through the endless-scroll listener using the
 * server's next-page URL and are appended. When there is no network at start, a tab shows its
 * cached trips. After every load path, checkAndShowNoData brings the placeholder, empty-state and
 * sign-in views in line with the list.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.activity.account.SignUpActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.THTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TripsFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * A successful result for this code opens trip creation.
     */
    private static int REQUEST_LOGIN = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PlaceHolderView mLoadPlaceHolderView;

    private TripAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mLoadMoreListener;

    private View mTripViewNotLogin, mTripViewRecommendCreateTripPlan;
    private THTextView mTripViewRecommendCreateTripText;
    private Button mRecommendCreateTripPlanBtn;
    /**
     * Paging info from the last successful response. Its next_page URL drives load-more and the
     * footer.
     */
    private Pagination mPagination;
    /**
     * Set only when the fragment was built for a destination search. Its id filters the request
     * and selects offline plans.
     */
    private PlaceDataDto mSearchPlace;
    /**
     * Failure toasts are suppressed while this is true. It turns false one minute after a call
     * completes.
     */
    private boolean mFirstTime = true;

    /**
     * Receives true when the user starts dragging the list or when the empty state appears, and
     * false when scrolling goes idle.
     */
    public interface OnScrollListener {
        void onScroll(boolean isScrolling);
    }

    private OnScrollListener mScrollListener;

    public TripsFragment() {
    }

    /**
     * No tab index is stored here, so getTabIndex returns 0 for search lists.
     */
    public static TripsFragment newInstance(PlaceDataDto placeDataDto) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", placeDataDto);

        TripsFragment fragment = new TripsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TripsFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_INDEX", index);

        TripsFragment tripsFragment = new TripsFragment();
        tripsFragment.setArguments(bundle);
        return tripsFragment;
    }

    public OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(OnScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("BUNDLE_OBJECT")) {
            mSearchPlace = (PlaceDataDto) getArguments().getSerializable("BUNDLE_OBJECT");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_trips;
    }

    @Override
    protected void initView(View root) {
        mLoadPlaceHolderView = root.findViewById(R.id.mTripLoadingPlaceHolderView);
        mSwipeRefreshLayout = root.findViewById(R.id.trips_swipe_refresh_layout);
        mRecyclerView = root.findViewById(R.id.trips_recycler_view);
        mTripViewNotLogin = root.findViewById(R.id.mTripViewNotLogin);
        mTripViewRecommendCreateTripPlan = root.findViewById(R.id.mTripViewRecommendCreateTripPlan);
        mTripViewRecommendCreateTripText = root.findViewById(R.id.mTripViewRecommendCreateText);
        root.findViewById(R.id.TripViewSignUp).setOnClickListener(this);
        root.findViewById(R.id.TripViewSignIn).setOnClickListener(this);
        mRecommendCreateTripPlanBtn = root.findViewById(R.id.mTripViewRecommendCreateTripPlanBtn);
        mRecommendCreateTripPlanBtn.setOnClickListener(this);

        mTripViewRecommendCreateTripText.setText(getString(getResMessageNoTripPlan()));

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The flag tells the adapter whether this is one of the user's own tabs, meaning any index
        // other than 0.
        mAdapter = new TripAdapter(getActivity(), getTabIndex() != 0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.padding_base)));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                TripModel tripModel = mAdapter.getItem(position);

                if (tripModel != null) {
                    TripPlanOverviewActivity.open(getActivity(), tripModel);
                    TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripRouteOpen");
                }
            }
        });

        mLoadMoreListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // The page number from the scroll listener is ignored. Loading continues only
                // while the server returns a non-empty next_page URL.
                if (mPagination == null || TextUtils.isEmpty(mPagination.getNext_page())) {
                    return;
                }
                callApiTripPlans(mPagination.getNext_page());
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ((CommonLocationActivity) getActivity()).hideKeyboard();

                if (getScrollListener() != null) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        getScrollListener().onScroll(true);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        getScrollListener().onScroll(false);
                    }
                }
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreListener);

        // Only non-search lists fall back to the offline cache. If the cache has trips, they are
        // redrawn and the no-network placeholder is hidden two seconds later. If it is empty, the
        // placeholder stays.
        if (!isSearchTrip() && !checkForInternetAccess()) {
            mLoadPlaceHolderView.showNoNetWork();
            mAdapter.setItems(GlobalInfo.INSTANCE.getTripsOfflineForTab(getTabIndex()));
            if (!mAdapter.getItems().isEmpty()) {
                mLoadPlaceHolderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        mLoadPlaceHolderView.hideNoNetWork();
                    }
                }, TimeUnit.SECONDS.toMillis(2));
            }
        } else {

            // Logged-out users on their own tabs never trigger a request and go straight to the
            // empty/sign-in state.
            if (getTabIndex() != 0 && !Common.isLogin()) {
                checkAndShowNoData();
            } else {
                callApiTripPlans(null);
            }
        }
    }

    private boolean isSearchTrip() {
        return (getArguments() != null && getArguments().containsKey("BUNDLE_OBJECT"));
    }

    private void checkAndShowNoData() {
        if (isSearchTrip()) {
            // For a search, plans stored with the offline record of the searched place fill the
            // list, if such a record exists.
            PlaceOfflineModel model = GlobalInfo.INSTANCE.getPlaceOffline(mSearchPlace.id);
            if (model != null && model.getPlan() != null) {
                mAdapter.setItems(model.getPlan().getPlans());
                mAdapter.notifyDataSetChanged();
            }
        }
        // show the view trip plan
        mLoadPlaceHolderView.stopAnimation();
        mTripViewRecommendCreateTripPlan.setVisibility(View.GONE);

        // An empty list shows the create-trip prompt and tells the scroll listener true. The
        // create button appears only when logged in.
        if (mAdapter.getItems().isEmpty()) {
            if (!checkForInternetAccess()) {
                mLoadPlaceHolderView.showNoNetWork();
            }
            mTripViewRecommendCreateTripPlan.setVisibility(View.VISIBLE);
            mTripViewNotLogin.setVisibility(View.GONE);

            if (mScrollListener != null) {
                mScrollListener.onScroll(true);
            }

            mRecommendCreateTripPlanBtn.setVisibility(Common.isLogin() ? View.VISIBLE : View.GONE);
        }

        // This runs after the block above, so on a user tab while logged out both the prompt and
        // the sign-in view end up visible.
        if (getTabIndex() != 0) {
            if (!Common.isLogin()) {
                mTripViewNotLogin.setVisibility(View.VISIBLE);
            } else {
                mTripViewNotLogin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tab 1 gives the upcoming message and tab 2 the ongoing one. Any other index, including 0,
     * falls through to the completed message.
     */
    private int getResMessageNoTripPlan() {
        switch (getTabIndex()) {
            case 1:
                return R.string.tab_upcoming_no_trip;
            case 2:
                return R.string.tab_ongoing_no_trip;
        }
        return R.string.tab_completed_no_trip;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is dismissed at once. Loading progress is shown by the placeholder
        // animation instead.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (isDestroyed()) {
            return;
        }

        // Logging out on a user tab empties the list instead of reloading it.
        if (getTabIndex() != 0 && !Common.isLogin()) {
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
            checkAndShowNoData();
            return;
        }

        // Resets the endless listener so its paging state starts again along with the first page.
        mLoadMoreListener.reset();
        callApiTripPlans(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On user tabs, an empty list is reloaded once logged in, and a list still holding items
        // after logout is cleared.
        if (getTabIndex() != 0) {
            if (Common.isLogin()) {
                if (mAdapter.getItemCount() == 0) {
                    onRefresh();
                }
            } else {
                if (mAdapter.getItemCount() > 0) {
                    onRefresh();
                } else {
                    checkAndShowNoData();
                }
            }
        }

        if (isNeedUpdate()) {
            setNeedUpdate(false);
            onRefresh();
        }
    }

    private void callApiTripPlans(String page_url) {
        Map<String, String> params = new HashMap<>();
        // A null URL means the first page: page 1, three per page, with the loading animation.
        // Later pages pass the server's URL and an empty parameter map.
        if (page_url == null) {
            if (isSearchTrip()) {
                params.put("destination_ids[]", String.valueOf(mSearchPlace.id));
            }

            // The same logged-out guard as initView, for calls coming from onRefresh or onResume.
            if (!isSearchTrip() && (getTabIndex() != 0 && !Common.isLogin())) {
                checkAndShowNoData();
                mLoadPlaceHolderView.stopAnimation();
                return;
            }

            params.put("page", "1");
            params.put("per_page", "3");

            mLoadPlaceHolderView.startAnimation();
        }
        if (mTripViewNotLogin.getVisibility() == View.VISIBLE) {
            mTripViewNotLogin.setVisibility(View.GONE);
        }

        ApiWrapper.getTripPlans(getActivity(), getTabIndex(), page_url, params, new IApiCallback<DataResult<TripModel>>() {
            @Override
            public void onCompleted() {
                mLoadPlaceHolderView.stopAnimation();
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFirstTime = false;
                    }
                }, TimeUnit.MINUTES.toMillis(1));
            }

            @Override
            public void onSuccess(DataResult<TripModel> resultData) {
                mPagination = resultData.getPagination();
                // The footer stays while there is a next page.
                if (!TextUtils.isEmpty(mPagination.getNext_page())) {
                    mAdapter.setHasFooter(true);
                } else {
                    mAdapter.setHasFooter(false);
                }

                // A first page replaces the items and, unless searching, saves them for offline
                // use. A later page is appended. For example, with 3 items shown and 3 more
                // arriving, the insert is notified at position 3 with count 3.
                if (page_url == null) {
                    if (!isSearchTrip()) {
                        GlobalInfo.INSTANCE.saveTripsOfflineForTab(getTabIndex(), resultData.getData());
                    }
                    mAdapter.setItems(resultData.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    int insertPosition = mAdapter.getItems().size();
                    mAdapter.getItems().addAll(resultData.getData());
                    mAdapter.notifyItemRangeInserted(insertPosition, resultData.getData().size());
                }

                checkAndShowNoData();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // During the first minute no toast is shown. Only the empty/sign-in state is
                // refreshed.
                if (!mFirstTime) {
                    CommonDialog.showToastLong(getActivity(), error.getMessage());
                }
                checkAndShowNoData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                CreationTripActivity.openForResult(getActivity());
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            checkAndShowNoData();
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True for every tab except 0.
     */
    public boolean isMyTrip() {
        return getTabIndex() != 0;
    }

    private int getTabIndex() {
        // Assumes arguments are set, as both newInstance methods do. It returns 0 when no index
        // was stored.
        return getArguments().getInt("BUNDLE_INDEX", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TripViewSignIn:
                SignInSocialActivity.openForResult(getActivity(), 101);
                break;
            case R.id.TripViewSignUp:
                startActivityForResult(new Intent(getActivity(), SignUpActivity.class), 101);
                break;
            case R.id.mTripViewRecommendCreateTripPlanBtn:
                CreationTripActivity.openForResult(getActivity());
                TrackingManager.INSTANCE.trackEvent("AddTab", "AddTab_AddPress");
                break;
        }
    }

    /**
     * True while the create-trip prompt is showing, which checkAndShowNoData does when the list is
     * empty.
     */
    public boolean isNotTripPlan() {
        return mTripViewRecommendCreateTripPlan != null && mTripViewRecommendCreateTripPlan.getVisibility() == View.VISIBLE;
    }
}
