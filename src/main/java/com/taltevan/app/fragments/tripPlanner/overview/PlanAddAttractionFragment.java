/*
 * Lists attractions for one destination that a user can add to a trip plan, in one of two modes
 * chosen by the partner-tab flag: paged tours from getDiViuTours, or things-to-do places from
 * searchPlaceV2. newInstance stores the destination and the flag in the arguments, onCreate reads
 * them back, and initView builds the recycler and then calls onRefresh to load the first page. The
 * endless scroll listener asks for more pages while the inner Adapter reports hasLoadMore. Both
 * API callbacks write into the Adapter's lists and stop the spinner in onCompleted. The Adapter
 * switches its binding, count and clicks on the same flag.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.tripPlanner.PlanOverviewAddAttractionActivity;
import com.taltevan.app.adapter.planOverview.AttractionAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.fragments.GFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.DividerDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanAddAttractionFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    private Adapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessScrollListener;
    /**
     * Read once in onCreate; it selects the list, the API and the paging scheme that every later
     * method uses.
     */
    private boolean isPartnerTab;
    /**
     * May be null, in which case onRefresh only stops the spinner and loads nothing.
     */
    private PlaceDataDto mDestination;


    /**
     * The keys here must match the ones onCreate reads; the destination travels as a Serializable.
     */
    public static PlanAddAttractionFragment newInstance(PlaceDataDto pDestination, boolean isPartnerTab) {

        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", pDestination);
        args.putBoolean("BUNDLE_BOOLEAN", isPartnerTab);
        PlanAddAttractionFragment fragment = new PlanAddAttractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unchecked cast, so the host must be a PlanOverviewAddAttractionActivity or this throws
     * ClassCastException.
     */
    private PlanOverviewAddAttractionActivity getParentActivity() {
        return (PlanOverviewAddAttractionActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        mDestination = (PlaceDataDto) getArguments().getSerializable("BUNDLE_OBJECT");
        isPartnerTab = getArguments().getBoolean("BUNDLE_BOOLEAN");
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.inject(this, rootView);
        mAdapter = new Adapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The endless listener below casts this manager to LinearLayoutManager.
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4, getActivity())));
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // On the partner tab the page index comes from the listener's counter plus one. The other
        // tab ignores current_page and follows the server's next_page string.
        mEndlessScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                if (mAdapter.hasLoadMore()) {
                    if (isPartnerTab) {
                        callApiGetDiVuiTours(current_page + 1);
                    } else {
                        callApiGetThingsTodo(mAdapter.mPagination.next_page);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessScrollListener);
        // Runs only after the listener exists, because onRefresh resets it first thing.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        mEndlessScrollListener.reset();
        // The partner tab needs a positive DiVui destination id, while the things-to-do call
        // queries by mDestination.id.
        if (mDestination != null && (!isPartnerTab || mDestination.getDivuiDestinationId() > 0)) {
            // Posted to the view's queue rather than called directly, so the spinner change runs
            // after the current UI pass, including when called from initView.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            if (isPartnerTab) {
                // Index 0 marks the first page; the callback clears the tour list only for that
                // index.
                callApiGetDiVuiTours(0);
            } else {
                // A null next page marks the first page; the callback then replaces the items
                // instead of appending to them.
                callApiGetThingsTodo(null);
            }

        } else {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Results replace the tour list when pPageIndex is 0 and are appended otherwise. A missing or
     * empty result clears the load-more flag, so the listener stops requesting pages.
     */
    private void callApiGetDiVuiTours(int pPageIndex) {
        ApiWrapper.getDiViuTours(getActivity(), mDestination.divuiDestinationId, pPageIndex, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {

            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(DataResult<TourModel<DiVuiTour>> pResponseBody) {
                if (pResponseBody.getObject() == null || pResponseBody.getObject().getResults() == null || pResponseBody.getObject().getResults().isEmpty()) {
                    mAdapter.setHasLoadMore(false);
                    // An empty page at index 0 empties the list; on later pages the tours already
                    // shown stay.
                    if (pPageIndex == 0) {
                        mAdapter.getDiVuiTourList().clear();
                    }
                } else {
                    mAdapter.setHasLoadMore(true);
                    if (pPageIndex == 0) {
                        mAdapter.getDiVuiTourList().clear();
                    }
                    mAdapter.getDiVuiTourList().addAll(pResponseBody.getObject().getResults());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel pDataResult) {
                CommonDialog.showToastLong(getActivity(), pDataResult.getMessage());
            }
        });

    }

    private void callApiGetThingsTodo(final String pNextPage) {
        Map<String, String> params = new HashMap<>();
        // Asks for 20 per page. PAGE is always 1 here, and later pages are requested only by
        // passing pNextPage.
        params.put(Common.ApiKey.PER_PAGE, "20");
        params.put(Common.ApiKey.PAGE, "1");
        ApiWrapper.searchPlaceV2(getActivity(), mDestination.id, ArticleType.ArticleTypeThingsToDo.getType(), params, pNextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(SearchResultModel model) {
                // Set to false when an appended page adds nothing but more pages remain, so the
                // list is not redrawn before the follow-up load.
                boolean canDispatchNotifyDataChanged = true;
                //If don't have data, clear pagination so no further pages are requested
                if (model.getData() == null || model.getData().isEmpty()) {
                    // Dropping the pagination makes hasLoadMore false for this tab, since only the
                    // partner path sets the boolean flag.
                    mAdapter.setPagination(null);
                    if (TextUtils.isEmpty(pNextPage)) {
                        mAdapter.setItems(new ArrayList<PlaceDataDto>());
                    }
                } else {
                    mAdapter.setPagination(model.getPagination());
                    List<PlaceDataDto> tempList = new ArrayList<>();
                    // Keeps only places with at least one ticket, and relies on getTickets not
                    // returning null. For example, a page of 20 places with 3 ticketed ones adds 3
                    // rows.
                    for (PlaceDataDto place : model.getData()) {
                        if (place.getTickets().isEmpty()) {
                            continue;
                        }
                        tempList.add(place);
                    }
                    //If is first page, remove all data
                    if (TextUtils.isEmpty(pNextPage)) {
                        mAdapter.setItems(tempList);

                    } else {
                        // Appends in place to the list returned by getItems.
                        mAdapter.getItems().addAll(tempList);
                        if (tempList.isEmpty() && mAdapter.hasLoadMore()) {
                            canDispatchNotifyDataChanged = false;
                        }
                    }
                    //Load more if the list can't scroll yet or a later page had no places with tickets
                    if (!mEndlessScrollListener.isRecyclerScrollable(mRecyclerView)
                            || (!TextUtils.isEmpty(pNextPage) && tempList.isEmpty() && mAdapter.hasLoadMore())) {
                        mEndlessScrollListener.onTrigger(mRecyclerView, true);
                    }
                }
                if (canDispatchNotifyDataChanged) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                CommonDialog.showToastLong(getActivity(), model.getMessage());
            }
        });
    }

    /**
     * Holds both lists but shows only one, chosen by the fragment's partner flag: tours in
     * diVuiTourList, places in the inherited items. Its hasLoadMore merges the two paging sources.
     */
    class Adapter extends AttractionAdapter<PlaceDataDto> {

        private PlacePaginationDto mPagination;
        private boolean hasLoadMore;
        private List<DiVuiTour> diVuiTourList;

        /**
         * Creates the list on first use, so callers can clear it or add to it without a null
         * check.
         */
        public List<DiVuiTour> getDiVuiTourList() {
            if (diVuiTourList == null) {
                diVuiTourList = new ArrayList<>();
            }
            return diVuiTourList;
        }

        public void setDiVuiTourList(List<DiVuiTour> diVuiTourList) {
            this.diVuiTourList = diVuiTourList;
        }

        public void setHasLoadMore(boolean hasLoadMore) {
            this.hasLoadMore = hasLoadMore;
        }

        @Override
        protected boolean hasLoadMore() {
            // The boolean is set only by the partner path; the pagination check covers the places
            // tab.
            if (hasLoadMore) {
                return true;
            }
            return mPagination == null ? false : !TextUtils.isEmpty(mPagination.next_page);
        }

        @Override
        protected boolean isAddable() {
            // Adding is offered only on the places tab, and only when the host activity allows it.
            return !isPartnerTab && PlanAddAttractionFragment.this.isAddable();
        }

        public Adapter(Context pContext) {
            super(pContext);
        }

        public void setPagination(PlacePaginationDto pPagination) {
            mPagination = pPagination;
        }


        @Override
        public int getItemCount() {
            // Counts one extra position when more pages exist and at least one item is present.
            // For example, 20 places with a next_page give 21, while 0 items give 0.
            int itemCount = isPartnerTab ? getDiVuiTourList().size() : getItems().size();
            return hasLoadMore() && itemCount > 0 ? ++itemCount : itemCount;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only AttractionVH holders are bound here; any other holder is left untouched.
            if (holder instanceof AttractionAdapter.AttractionVH) {
                AttractionVH attractionVH = (AttractionVH) holder;
                if (isPartnerTab) {
                    // In partner mode the position indexes the tour list directly.
                    DiVuiTour diviTour = getDiVuiTourList().get(position);
                    if (diviTour != null) {
                        attractionVH.onBind(diviTour);
                    }
                } else {
                    PlaceDataDto place = getItem(position);
                    if (place != null) {
                        attractionVH.onBind(place);
                    }
                }
            }
        }

        @Override
        protected void onViewDealClicked(int position) {
            // Partner rows open the tour's link in WebViewActivity; place rows open the article
            // detail screen.
            if (isPartnerTab) {
                DiVuiTour diviTour = getDiVuiTourList().get(position);
                if (diviTour != null) {
                    String link = diviTour.getLink();
                    String name = diviTour.getName();
                    WebViewActivity.openBrowser(getParentActivity(), name, link);
                }
            } else {
                PlaceDataDto place = getItem(position);
                DetailArticleActivity.launch(getParentActivity(), place);
            }
        }

        @Override
        protected void onAddToTripPlanClicked(int position) {
            // Reads from the places list; isAddable is false on the partner tab.
            PlaceDataDto place = getItem(position);
            getParentActivity().onAddToTripPlan(place);
        }
    }

    /**
     * Delegates to the host activity, so it needs the fragment to be attached.
     */
    public boolean isAddable() {
        return getParentActivity().isAddable();
    }

}
