/*
 * Shows a scrolling list of collections, with a synthetic "trip plans" item placed first whenever
 * the user has plans. Setup builds the views, adapter and scroll listener. It then either shows
 * cached collections when there is no connection, or fetches recent trips, whose result drives the
 * collections request. The shared mCollectionsModel holds the current list and its pagination, and
 * end-of-list scrolling appends further pages to it. The accumulated scroll offset decides whether
 * the host toolbar, the shadow line and the pinned menu are shown. onResume refetches trips and
 * either swaps the plan item in place or reloads the collections.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.SuggestTourActivity;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.adapter.CollectionAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.customviews.LoadingPlaceHolderView;
import com.taltevan.app.customviews.MenuSearchForOnTopView;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.SearchPlaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the menu callback, so taps from both the list header menu and the pinned top menu
 * route to onMenuItemClicked.
 */
public class CollectionsFragment extends GFragment implements MenuSearchForView.OnMenuItemClicked {

    private EndlessRecyclerOnScrollListener mEndlessRecycler;
    private CollectionAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Current list model. Its data list grows as pages are appended, and its pagination decides
     * whether more pages are requested.
     */
    private CollectionsModel mCollectionsModel;
    private SearchPlaceView.OnSearchPlaceListener mSearchPlaceListener;
    private MenuSearchForOnTopView mMenuSearchForOnTopView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingPlaceHolderView mLoadPlaceHolderView;
    /**
     * Latest non-null trip list from the server, falling back to offline tab 0 only while it has
     * never been set.
     */
    List<TripModel> mMyTripPlans;
    /**
     * Rebuilt on every trips response, so an older instance can still sit in the list until it is
     * replaced.
     */
    CollectionItemModel mCollectionItemMyTripPlans;
    /**
     * Running sum of scroll dy values, compared against the two thresholds below.
     */
    private int mScrollY = 0;
    private int mMinHeader = 0;
    private int mMinMenuSearchForHeader = 0;
    /**
     * line shape below header
     */
    private View mToolbarShadowShape;

    /**
     * Must be set before the list first scrolls, because setScrollHeader calls it without a null
     * check.
     */
    OnFragmentInteractionListener mListener;

    public void setListener(OnFragmentInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments itself.
     */
    public static CollectionsFragment newInstance() {
        Bundle args = new Bundle();
        CollectionsFragment fragment = new CollectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters: the adapter needs mRecyclerView from initViews, and the scroll listener casts
     * the layout manager set there.
     */
    @Override
    protected void initView(View view) {
        initViews(view);
        initAdapter();
        setLoadMoreListener();
        if (!checkForInternetAccess()) {
            loadDataFromLocalDB();
        } else {
            callAPIRecentTrips(false, false);
        }
    }

    /**
     * The no-network placeholder is shown first. When there is no cached model it stays up, and
     * mCollectionsModel stays null, so load-more only hides the footer.
     */
    private void loadDataFromLocalDB() {
        mLoadPlaceHolderView.showNoNetWork();
        CollectionsModel collectionsModel = GlobalInfo.INSTANCE.getCollections();
        if (collectionsModel != null) {
            mAdapter.setModel(collectionsModel);
            // The cached data is shown only after two seconds, when the placeholder is hidden and
            // the adapter is notified.
            mLoadPlaceHolderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadPlaceHolderView.hide();
                    mAdapter.notifyDataSetChanged();
                }
            }, TimeUnit.SECONDS.toMillis(2));

        }
    }

    private void initAdapter() {
        mAdapter = new CollectionAdapter(getActivity());
        mAdapter.setHasHeader(true);
        mAdapter.setOnMenuItemListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initViews(View view) {
        mLoadPlaceHolderView = view.findViewById(R.id.mHomeLoadPlaceHolderView);
        mLoadPlaceHolderView.setImageResource(R.drawable.webp_place_loading);
        mLoadPlaceHolderView.setScaleType(ImageView.ScaleType.MATRIX);
        mMenuSearchForOnTopView = view.findViewById(R.id.mHomeMenuSearchForOnTopView);
        mMenuSearchForOnTopView.setOnListener(this);
        mToolbarShadowShape = view.findViewById(R.id.mToolbarShadowShape);
        mRecyclerView = view.findViewById(R.id.base_recycler_view);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The refresh spinner travels between 50dp and 70dp, converted to pixels for the device.
        mSwipeRefreshLayout.setProgressViewOffset(false, DeviceDimensionsHelper.convertDpToPixel(50f, getActivity()), DeviceDimensionsHelper.convertDpToPixel(70f, getActivity()));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe refresh reloads trips and then collections; isRefresh true keeps the
                // footer indicator hidden because the swipe spinner already shows progress.
                mEndlessRecycler.reset();
                callAPIRecentTrips(true, false);
            }
        });
    }

    public void scrollToPosition(int itemPosition) {
        mRecyclerView.scrollToPosition(itemPosition);
    }

    private void callAPIRecentTrips(final boolean isRefresh, final boolean isResume) {
        mLoadPlaceHolderView.startAnimation();
        // The stored ETag for the plans endpoint is sent with the request.
        ApiWrapper.getRecentTrips(getActivity(), ETagInfo.INSTANCE.getETag(getActivity(), "/api/v1/plans"), new IApiCallback<DataResult<TripModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(DataResult<TripModel> tripModelDataResult) {

                // A null response or null data keeps the previous list. For example, a first call
                // returning null data gives the offline list, and a later one keeps whatever list
                // was set before.
                if (tripModelDataResult != null) {
                    if (tripModelDataResult.getData() != null) {
                        mMyTripPlans = tripModelDataResult.getData();
                    }
                }
                if (mMyTripPlans == null) {
                    mMyTripPlans = GlobalInfo.INSTANCE.getTripsOfflineForTab(0);
                }
                CollectionItemModel previousPlans = mCollectionItemMyTripPlans;
                convertToCollectionModel();
                // On resume, a plan item already shown in the list is replaced by the new one and
                // redrawn, so collections are not refetched each time the fragment returns.
                // Otherwise the collections load follows.
                int planIndex = previousPlans != null && mCollectionsModel != null && mCollectionsModel.getData() != null ? mCollectionsModel.getData().indexOf(previousPlans) : -1;
                if (isResume && planIndex >= 0) {
                    mCollectionsModel.getData().set(planIndex, mCollectionItemMyTripPlans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    callApiGetCollections(isRefresh);
                }
            }

            @Override
            public void onFailure(CommonErrorModel e) {
                // Even when trips fail, collections are still requested, and the error message is
                // shown in an alert.
                callApiGetCollections(isRefresh);
                CommonDialog.showAlertDialog(getActivity(), "", e.getMessage());
            }
        });


    }

    /**
     * Each call builds a new item of PLAN type. getString needs an attached fragment, so a
     * detached call is caught and leaves a partly filled item.
     */
    private void convertToCollectionModel() {
        try {
            mCollectionItemMyTripPlans = new CollectionItemModel();
            mCollectionItemMyTripPlans.setName(getString(R.string.trip_plan_traveller));
            mCollectionItemMyTripPlans.setTitle(getString(R.string.trip_plan_traveller));
            mCollectionItemMyTripPlans.setCollection_type(ECollectionType.PLAN.getType());
            mCollectionItemMyTripPlans.setPlans(mMyTripPlans);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void setSearchPlaceListener(SearchPlaceView.OnSearchPlaceListener listener) {
        mSearchPlaceListener = listener;
    }

    private void setLoadMoreListener() {
        initValueHaveTop();
        // The cast needs the LinearLayoutManager subclass set in initViews, so initViews must run
        // first.
        mEndlessRecycler = new EndlessRecyclerOnScrollListener(3, (LinearLayoutManager) mRecyclerView.getLayoutManager()) {

            @Override
            public void onLoadMore(int current_page) {
                // The next page is requested only when a model exists and reports one; otherwise
                // the footer indicator is hidden.
                if (mCollectionsModel != null && mCollectionsModel.getNextPage() != null) {
                    callApiGetCollectionsNext();
                } else {
                    showIndicatorAndLoadMore(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The keyboard is hidden on every scroll state change, including when a drag
                // starts.
                Common.hide_keyboard(getActivity());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollY += dy;
                setScrollHeader();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecycler);
    }

    /**
     * Worked example: with section 100, padding 20, search header 300 and tab 60 px, mMinHeader is
     * 120 and the menu threshold is 240.
     */
    private void initValueHaveTop() {
        mScrollY = 0;
        mMinHeader = getResources().getDimensionPixelSize(R.dimen.home_section_h) + getResources().getDimensionPixelSize(R.dimen.main_translucent_padding);
        mMinMenuSearchForHeader = getResources().getDimensionPixelSize(R.dimen.home_header_search_place) + getResources().getDimensionPixelSize(R.dimen.menu_search_for_tab) - mMinHeader;
    }

    /**
     * With those numbers, a scroll of 100 tells the listener true and hides the shadow and menu.
     * At 150 it tells the listener false and shows the shadow. At 260 the pinned menu appears as
     * well.
     */
    private void setScrollHeader() {
        if (mScrollY > mMinHeader) {
            mListener.onFragmentInteraction(false);
            mToolbarShadowShape.setVisibility(View.VISIBLE);
            if (mScrollY > mMinMenuSearchForHeader) {
                mMenuSearchForOnTopView.setVisibility(View.VISIBLE);
            } else {
                mMenuSearchForOnTopView.setVisibility(View.GONE);
            }
        } else {
            mListener.onFragmentInteraction(true);
            mToolbarShadowShape.setVisibility(View.GONE);
            mMenuSearchForOnTopView.setVisibility(View.GONE);
        }
    }

    private void callApiGetCollections(final boolean isRefresh) {
        // The footer loading row is shown only for non-refresh loads.
        if (!isRefresh) {
            showIndicatorAndLoadMore(true);
        }
        ApiWrapper.getCollections(getActivity(), null, new IApiCallback<CollectionsModel>() {
            @Override
            public void onCompleted() {
                // Posting runs setRefreshing on the layout's message queue, whatever thread
                // delivers this callback.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

            }

            @Override
            public void onSuccess(CollectionsModel collectionsModel) {
                // The response is saved to the cache before the plan item is prepended to it.
                GlobalInfo.INSTANCE.saveCollections(collectionsModel);
                // The plan item is prepended only when it holds at least one plan and the response
                // is not null.
                if (mCollectionItemMyTripPlans != null && mCollectionItemMyTripPlans.getPlans() != null && !mCollectionItemMyTripPlans.getPlans().isEmpty() && collectionsModel != null) {
                    if (collectionsModel.getData() != null && !collectionsModel.getData().isEmpty()) {
                        collectionsModel.getData().add(0, mCollectionItemMyTripPlans);
                    } else {
                        // The list is wrapped in an ArrayList because Arrays.asList is fixed-size,
                        // and later pages are appended with addAll.
                        collectionsModel.setData(new ArrayList<>(Arrays.asList(mCollectionItemMyTripPlans)));
                    }
                }
                mCollectionsModel = collectionsModel;
                mAdapter.setModel(mCollectionsModel);
                // The footer is hidden when there is no next page.
                mAdapter.setHideFooter(mCollectionsModel.getNextPage() == null);
                mAdapter.notifyDataSetChanged();
                // Scrolling to the top is posted so it runs after the adapter change has been
                // applied.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                    }
                });
                mLoadPlaceHolderView.hide();
            }

            @Override
            public void onFailure(CommonErrorModel e) {
                // A toast appears only on refresh while connected; other failures show no message
                // here.
                if (isRefresh && checkForInternetAccess()) {
                    CommonDialog.showToastLong(getContext(), e.getMessage());
                }
                showIndicatorAndLoadMore(false);
                // A model holding just the plan item is built, so the user's plans still show when
                // collections fail.
                if (mCollectionItemMyTripPlans != null && mCollectionItemMyTripPlans.getPlans() != null && !mCollectionItemMyTripPlans.getPlans().isEmpty()) {
                    mCollectionsModel = new CollectionsModel();
                    if (mCollectionsModel.getData() != null && !mCollectionsModel.getData().isEmpty()) {
                        mCollectionsModel.getData().add(0, mCollectionItemMyTripPlans);
                    } else {
                        mCollectionsModel.setData(new ArrayList<>(Arrays.asList(mCollectionItemMyTripPlans)));
                    }
                    mAdapter.setModel(mCollectionsModel);
                    mAdapter.setHideFooter(mCollectionsModel.getNextPage() == null);
                    mAdapter.notifyDataSetChanged();
                }
                // With nothing to show, the animation stops but the placeholder stays visible;
                // otherwise the placeholder is removed.
                if (mAdapter.getItemCount() == 0) {
                    mLoadPlaceHolderView.stopAnimation();
                } else {
                    mLoadPlaceHolderView.hide();
                }
            }
        });
    }


    /**
     * The last position is the footer row. The notify call is posted because this can run inside a
     * scroll callback, where RecyclerView disallows adapter updates.
     */
    private void showIndicatorAndLoadMore(boolean isShow) {
        mAdapter.setHideFooter(!isShow);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
            }
        });
    }

    private void callApiGetCollectionsNext() {
        // Callers must ensure mCollectionsModel is non-null; onLoadMore checks this before
        // calling.
        ApiWrapper.getCollections(getActivity(), mCollectionsModel.getNextPage(), new IApiCallback<CollectionsModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(CollectionsModel collectionsModel) {
                // The pagination is replaced so that getNextPage advances to the following page.
                mCollectionsModel.setPagination(collectionsModel.getPagination());
                // The count is taken before the append so that only the new rows are notified. For
                // example, 12 existing and 10 new items give notifyItemRangeInserted(12, 10).
                int currentItemCount = mAdapter.getItemCount();
                mCollectionsModel.getData().addAll(collectionsModel.getData());
                mAdapter.setModel(mCollectionsModel);
                mAdapter.setHideFooter(mCollectionsModel.getNextPage() == null);
                mAdapter.notifyItemRangeInserted(currentItemCount, mAdapter.getItemCount() - currentItemCount);
                if (mCollectionsModel.getNextPage() == null) {
                    showIndicatorAndLoadMore(false);
                }
            }

            @Override
            public void onFailure(CommonErrorModel e) {
                CommonDialog.showToastLong(getContext(), e.getMessage());
                showIndicatorAndLoadMore(false);
            }
        });
    }

    /**
     * Redraws adapter position 0. The null check covers calls made before initView has created the
     * adapter.
     */
    public void showBanner() {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_collections;
    }

    @Override
    public void onMenuItemClicked(MenuSearchForView.MenuSearchFor menuSearchFor) {
        // Tour, Hotel, Restaurant, ThingToDo, TripPlan and Flight open their own screens; every
        // other value opens the place picker and passes its ordinal as an int.
        switch (menuSearchFor) {

            case Tour:
                SuggestTourActivity.open(getActivity());
                break;

            case Hotel:
            case Restaurant:
            case ThingToDo:
                ArticleCollectionsActivity.startArticleCollections(getActivity(), menuSearchFor);
                break;

            case TripPlan:
                NavigateActivity.pushTripPlanTab(getActivity());
                break;

            case Flight:
                FlightsActivity.open(getActivity());
                break;

            default:
                // Assumes the host context is a FragmentActivity.
                SearchSelectPlaceActivity.openChoosePlace((FragmentActivity) getContext(), getContext().getString(R.string.where_are_you_go), menuSearchFor.ordinal());

                break;
        }
    }


    /**
     * Unlike the swipe refresh, this reloads only collections and keeps the current trip plan
     * item.
     */
    public void onRefresh() {
        mEndlessRecycler.reset();
        callApiGetCollections(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with isResume true, so an already listed plan item is replaced in
        // place instead of reloading collections.
        callAPIRecentTrips(false, true);
    }

    /**
     * Receives true while the scroll offset is at or below mMinHeader, and false once it passes
     * that threshold.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(boolean isHideToolbar);
    }
}
