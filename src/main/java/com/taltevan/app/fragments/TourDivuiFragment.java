/*
 * Shows a paged list of tours for one place, fetched by the place's divui destination id, with
 * pull-to-refresh and endless scrolling. onRefresh resets to page 0, and scrolling raises
 * mPageIndex while the adapter reports more. callApiGetDiVuiTours captures the index for each
 * request and drops responses whose index is no longer current. Tapping a tour opens its link in a
 * web view and logs an event that depends on whether the host activity was opened from home. A
 * configuration request turns on the adapter banner when a tour-type promotion exists.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.DiVuiTourAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.config.PromotionObject;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.DividerDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

public class TourDivuiFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Zero-based page of the latest request, reset by onRefresh and raised by load-more.
     */
    private int mPageIndex = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DiVuiTourAdapter mAdapter;
    private PlaceDataDto mPlaceDataDto;

    public static TourDivuiFragment newInstance(PlaceDataDto placeDataDto) {

        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", placeDataDto);
        TourDivuiFragment fragment = new TourDivuiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The place may be null, in which case onRefresh skips the request.
        mPlaceDataDto = (PlaceDataDto) getArguments().getSerializable("BUNDLE_OBJECT");
    }

    @Override
    protected int getLayoutResource() {
        // Uses the base class layout unchanged, and initView expects swipe_refresh_layout and
        // base_recycler_view in it.
        return super.getLayoutResource();
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.base_recycler_view);
        mAdapter = new DiVuiTourAdapter(getActivity());
        mAdapter.setShowDiscover(true);
        mRecyclerView.setAdapter(mAdapter);
        THLinearLayoutManager layoutManager = new THLinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(8.0F, getActivity())));
        // Change animations are turned off, so rows redraw without the change animation when the
        // data is updated.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                //handle single item click
                DiVuiTour tour = mAdapter.getItem(position);
                // A null item is ignored, so nothing opens and nothing is logged.
                if(tour!=null){
                    WebViewActivity.openBrowser(getActivity(),tour.getName(),tour.getLink());
                    if (isFromHome())
                        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_DiVuiPress");
                    else
                        TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_DiVuiItemPress");
                }
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(((LinearLayoutManager) mRecyclerView.getLayoutManager())) {
            @Override
            public void onLoadMore(int currentPage) {
                // Fetches the next page only while the last response was non-empty. For example,
                // after page 2 returns results, reaching the end requests page 3.
                if (mAdapter.isHasLoadMore()) {
                    mPageIndex += 1;
                    callApiGetDiVuiTours();
                }
            }
        });
        // Banner config and the first page are requested back to back, and their responses may
        // arrive in either order.
        getSettings();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With no place, or with an id of 0 or less, there is nothing to fetch, so the spinner is
        // simply stopped.
        if (mPlaceDataDto == null || mPlaceDataDto.getDivuiDestinationId() <= 0) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        // The spinner change is posted to the layout's queue instead of being set directly.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // a refresh always reloads from the first page
        mPageIndex = 0;
        callApiGetDiVuiTours();
    }

    private void callApiGetDiVuiTours() {
        // Captured so the callback can compare it with the current mPageIndex. For example, a
        // page-2 response that arrives after a refresh has reset the index to 0 is discarded.
        final int pageIndex = mPageIndex;
        ApiWrapper.getDiViuTours(getActivity(), mPlaceDataDto.divuiDestinationId, pageIndex, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(DataResult<TourModel<DiVuiTour>> result) {
                // A response for a page other than the current one is outdated and is ignored.
                if (pageIndex != mPageIndex)
                    return;
                // A missing or empty result list ends paging but keeps the items already shown.
                // For example, an empty page 3 leaves pages 0 to 2 in place.
                if (result.getObject() == null || result.getObject().getResults() == null || result.getObject().getResults().isEmpty()) {
                    mAdapter.setHasLoadMore(false);
                } else {
                    mAdapter.setHasLoadMore(true);
                    // The page index is the one captured when the request was sent.
                    if (pageIndex == 0)
                        mAdapter.setItems(result.getObject().getResults());
                    else
                        mAdapter.getItems().addAll(result.getObject().getResults());
                }
                // Refreshes the list in both branches, so the load-more state and the items are
                // shown together.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }
        });
    }

    private boolean isFromHome() {
        // Only a TourActivity host can report that it came from home, and any other host counts as
        // not from home.
        if (getActivity() instanceof TourActivity) {
            return ((TourActivity) getActivity()).isFromHome();
        } else
            return false;
    }

    public void getSettings() {
        ApiWrapper.getConfiguration(getActivity(), new IApiCallback<ConfigDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(ConfigDto result) {
                // Promotions are read from the application's stored settings, not from the result
                // object.
                ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
                if (settings.getPromotions() != null) {
                    for (PromotionObject item : settings.getPromotions()) {
                        // One Tour-type promotion is enough to show the banner, so the loop stops
                        // at the first match.
                        if (item.getType() == EServiceType.Tour) {
                            mAdapter.setShowBanner(true);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
            }
        });
    }
}
