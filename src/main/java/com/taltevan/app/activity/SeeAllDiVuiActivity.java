/*
 * Shows a paged list of tours for the destination id of a place, loaded one page at a time into a
 * DiVuiTourAdapter. onCreate reads the place from the intent and wires pull-to-refresh, the list
 * and item taps, which open the tour link in a web view and log an event. It then calls onRefresh,
 * which resets the page index to zero and fetches the first page. Scrolling near the end raises
 * mPageindex and fetches the next page. That shared index is also the guard that drops outdated
 * responses, and a failure steps it back.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.DiVuiTourAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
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

public class SeeAllDiVuiActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {
    private DiVuiTourAdapter mAdapter;
    private PlaceDataDto mPlaceDataDto;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Index of the page most recently requested, where 0 is the first page. onRefresh resets it,
     * load-more increments it, and a failed later page decrements it.
     */
    private int mPageindex = 0;

    public static void open(Context context, PlaceDataDto placeDataDto) {
        Intent intent = new Intent(context, SeeAllDiVuiActivity.class);
        // The extra key must match the one read in onCreate; the place travels as a Serializable
        // extra.
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));

        // Null when the activity was started without the extra; onRefresh then only stops the
        // spinner and sends no request.
        mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.PrimaryColor));
        setTitle(R.string.top_activity_popular);
        //do create adapter
        mAdapter = new DiVuiTourAdapter(this);
        mAdapter.setShowDiscover(true);
        mRecyclerView.setAdapter(mAdapter);
        // The scroll listener below casts getLayoutManager() to LinearLayoutManager, so this
        // manager must be set before that listener is built.
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4, this)));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // The index is raised before the call so callApiGetDiVuiTours captures the new
                // value; after page 0 has loaded, the first load-more requests page 1. The
                // current_page argument is not used.
                mPageindex++;
                callApiGetDiVuiTours();
            }
        });

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            DiVuiTour item = mAdapter.getItem(position);
            // Positions for which the adapter returns no tour are ignored.
            if (item != null) {
                WebViewActivity.openBrowser(getActivity(), item.getName(), item.getLink());
                TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_DiVuiItemPress");
            }
        });

        // The first load uses the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A request is made only for a positive destination id; otherwise the spinner is cleared
        // and the list stays as it is.
        if (mPlaceDataDto != null && mPlaceDataDto.getDivuiDestinationId() > 0) {
            mPageindex = 0;
            // Posting queues the change on the view's message queue, so it runs after the current
            // UI-thread work, such as the rest of onCreate.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            callApiGetDiVuiTours();
        } else {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

        }
    }

    private void callApiGetDiVuiTours() {
        // A copy of the index at request time; onSuccess compares it with mPageindex. For example,
        // if page 2 is in flight and the user refreshes to page 0, the late page 2 response is
        // dropped.
        final int pageIndex = mPageindex;
        ApiWrapper.getDiViuTours(this, mPlaceDataDto.getDivuiDestinationId(), pageIndex, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(DataResult<TourModel<DiVuiTour>> response) {
                // A response for a page other than the current one is outdated and is ignored.
                if (pageIndex != mPageindex)
                    return;
                // A non-empty page keeps load-more enabled; a missing or empty result list turns
                // it off and redraws the list.
                if (response.getObject() != null && response.getObject().getResults() != null && !response.getObject().getResults().isEmpty()) {
                    mAdapter.setHasLoadMore(true);
                    if (mPageindex == 0) {
                        mAdapter.setItems(response.getObject().getResults());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Later pages append and notify only the new range: with 20 rows shown and
                        // 10 new results, this becomes notifyItemRangeInserted(20, 10).
                        int size = mAdapter.getItems().size();
                        mAdapter.getItems().addAll(response.getObject().getResults());
                        mAdapter.notifyItemRangeInserted(size, response.getObject().getResults().size());
                    }
                } else {
                    mAdapter.setHasLoadMore(false);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Stepping back lets the next load-more request the same page again; a failure on
                // page 0 leaves the index at 0.
                if (mPageindex > 0) {
                    mPageindex--;
                }
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }


}
