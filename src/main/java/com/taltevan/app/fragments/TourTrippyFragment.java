/*
 * Lists paged tour ads from a partner for the hosting TourActivity's place, in a pull-to-refresh
 * RecyclerView. initView wires the views, the adapter, item clicks and an endless-scroll listener,
 * and ends by calling onRefresh for the first load. onRefresh clears the stored result and calls
 * getTours. getTours sends the next-page token of the last stored result, which is absent after a
 * refresh. A response with no token replaces the adapter items, and one with a token appends a
 * page. mAdsDtoDataResult links the pages: each successful response overwrites it, so the next
 * load-more continues from the latest page.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.TrippyTourAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.DividerDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

public class TourTrippyFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    TrippyTourAdapter mTrippyTourAdapter;

    private PlaceDataDto placeDataDto;
    private DataResult<AdsDto> mAdsDtoDataResult;

    public TourTrippyFragment() {
    }

    public static TourTrippyFragment newInstance() {
        Bundle args = new Bundle();
        TourTrippyFragment fragment = new TourTrippyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return super.getLayoutResource();
    }

    public TourActivity getParentActivity() {
        return (TourActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // May be null; onRefresh then stops the spinner without requesting anything.
        placeDataDto = getParentActivity().getPlaceDataDto();
    }

    @Override
    protected void initView(View view) {
        // Lookup the swipe container view
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Lookup the recyclerview
        mRecyclerView = view.findViewById(R.id.base_recycler_view);

        // 12 dp of side padding, converted to pixels for the device density.
        int padding = DeviceDimensionsHelper.convertDpToPixel(12, getActivity());
        mRecyclerView.setPadding(padding, 0, padding, 0);

        // If the view is rebuilt while the fragment keeps its fields, the last stored page seeds
        // the adapter; on first creation the adapter starts with null data.
        mTrippyTourAdapter = new TrippyTourAdapter(getActivity(), mAdsDtoDataResult != null ? mAdsDtoDataResult.getData() : null);
        mRecyclerView.setAdapter(mTrippyTourAdapter);

        // Setup refresh listener which triggers new data loading
        //Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        // Pull-to-refresh runs the same onRefresh used for the first load.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        THLinearLayoutManager layoutManager = new THLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // Adds 4 dp spacing per item on top of the divider.
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4, getActivity())));
        // Open the tour in the browser on item click
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A null item, for example at the load-more position, makes the click a no-op.
                AdsDto itemTour = mTrippyTourAdapter.getItem(position);
                if (itemTour != null) {
                    // Show web view on android device.
                    WebViewActivity.openBrowser(getActivity(), itemTour.title, itemTour.url);

                    // The event category follows where the host activity was opened from.
                    if (getParentActivity().isFromHome()) {
                        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_TrippyPressItemPress");
                    } else {
                        TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_TrippyPressItemPress");
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // hasLoadMore reflects the pagination the adapter received from the last response.
                if (mTrippyTourAdapter.hasLoadMore()) {
                    // Load more data
                    getTours();

                } else {
                    try {
                        if (mTrippyTourAdapter != null) {
                            // The removal is posted because RecyclerView rejects adapter change
                            // notifications made during a scroll callback.
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Remove "load more" item.
                                    mTrippyTourAdapter.notifyItemRemoved(mTrippyTourAdapter.getItemCount() - 1);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // First time app show it
        onRefresh();
    }

    private void getTours() {
        // After onRefresh this is null, so the first page is requested.
        final String nextPage = (mAdsDtoDataResult != null ? mAdsDtoDataResult.getNextPage() : null);

        // The request asks for the "tour" category, the Trippy partner type as a string, the
        // activity's country and the place id.
        ApiWrapper.getServices(getActivity(), "tour", String.valueOf(EPartnerType.TRIPPY.getType()), getParentActivity().getCountry(), placeDataDto.id, nextPage, new IApiCallback<DataResult<AdsDto>>() {
            @Override
            public void onSuccess(DataResult<AdsDto> result) {
                if (result != null) {
                    mAdsDtoDataResult = result;
                    mTrippyTourAdapter.setPagination(result.getPagination());

                    // The decision uses the token captured when the request started, not the
                    // current state, so a refresh replaces the list even if another page was
                    // loaded in between.
                    if (TextUtils.isEmpty(nextPage)) {
                        mTrippyTourAdapter.setItems(mAdsDtoDataResult.getData());
                        mTrippyTourAdapter.notifyDataSetChanged();

                    } else {
                        // Position where the new page starts: with 20 items shown and 10 received,
                        // rows 20 to 29 are reported as inserted.
                        int lastPosition = mTrippyTourAdapter.getItems().size();
                        mTrippyTourAdapter.getItems().addAll(result.getData());

                        // After the last page the whole list is redrawn instead of a ranged
                        // insert.
                        if (mTrippyTourAdapter.hasLoadMore()) {
                            mTrippyTourAdapter.notifyItemRangeInserted(lastPosition, result.getData().size());

                        } else {
                            mTrippyTourAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // A null response clears the adapter's pagination but keeps mAdsDtoDataResult
                    // and the current items.
                    mTrippyTourAdapter.setPagination(null);
                    mTrippyTourAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Errors only show a toast; onCompleted turns the spinner off.
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }

            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without place data no request is made, since getTours reads placeDataDto.id.
        if (placeDataDto == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Clearing the stored result makes getTours fetch the first page and replace, rather than
        // append, the items.
        mAdsDtoDataResult = null;
        // Posted so the indicator is set after the layout pass, which matters on the first call
        // from initView.
        mSwipeRefreshLayout.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mSwipeRefreshLayout.setRefreshing(true);
                                     }
                                 }
        );

        getTours();
    }
}
