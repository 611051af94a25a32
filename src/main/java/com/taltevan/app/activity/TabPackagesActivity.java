/*
 * Lists trip packages for sale at one destination passed in the launching intent, 20 per page. The
 * first page is requested with explicit parameters and replaces the adapter's items. Each later
 * page is fetched from the server's next-page link when the scroll listener asks for more, and is
 * appended. mPagination holds the last response's paging data and decides both whether the footer
 * shows and whether more pages load. Tapping an item opens its plan overview.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPlanPurpose;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.util.HashMap;
import java.util.Map;

public class TabPackagesActivity extends CommonLocationActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TripAdapter mAdapter;

    /**
     * Null until the first response arrives, so onLoadMore does nothing before then.
     */
    private Pagination mPagination;
    private PlaceDataDto mDestination;

    private EndlessRecyclerOnScrollListener endlessScrollListener;
    Toolbar toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    View mComboNotFound;

    /**
     * The destination is stored under BUNDLE_OBJECT. initViews reads its name for the title, so it
     * must not be null.
     */
    public static void start(FragmentActivity activity, PlaceDataDto destination) {
        Intent intent = new Intent(activity, TabPackagesActivity.class);
        intent.putExtra("BUNDLE_OBJECT", destination);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_list_layout);
        ButterKnife.inject(this);
        initData();
        initViews();
        // Must follow initViews, because onRefresh resets the scroll listener created there.
        onRefresh();
    }

    private void initData() {
        mDestination = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
    }

    private void initViews() {
        initToolBarThemeLight(toolbar);
        setTitle(getString(R.string.hot_combos_to, mDestination.name));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mAdapter = new TripAdapter(this);
        mAdapter.setPackageToSell(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_base)));
        THLinearLayoutManager layoutManager = new THLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        endlessScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // An empty or missing next_page marks the last page, so further scrolling requests
                // nothing.
                if (mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page())) {
                    callApiTripPlans(mPagination.getNext_page());
                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessScrollListener);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            TripModel trip = mAdapter.getItem(position);
            if (trip != null) {
                TripPlanOverviewActivity.open(getActivity(), trip);
            }
        });
    }

    /**
     * A null nextPage means a fresh first page. Otherwise params stays empty and the link alone
     * drives the request.
     */
    private void callApiTripPlans(String nextPage) {
        Map<String, String> params = new HashMap<>();
        // The first page is requested by parameters, later pages by the next page link
        if (nextPage == null) {
            params.put("destination_ids[]", String.valueOf(mDestination.id));
            params.put("page", "1");
            params.put("per_page", "20");
            params.put("plan_purpose", EPlanPurpose.TO_SELL.getType());
        }

        ApiWrapper.getTripPlans(getActivity(), 0, nextPage, params, new IApiCallback<DataResult<TripModel>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(DataResult<TripModel> result) {
                // Each response replaces the paging data, so the newest next-page link is the one
                // used next.
                mPagination = result.getPagination();
                if (!TextUtils.isEmpty(mPagination.getNext_page())) {
                    mAdapter.setHasFooter(true);
                } else {
                    mAdapter.setHasFooter(false);
                }

                // A first-page response replaces all items, and the not-found view is shown only
                // when the adapter ends up with no items.
                if (nextPage == null) {
                    mAdapter.setItems(result.getData());
                    mAdapter.notifyDataSetChanged();

                    if (mAdapter.getItemCount() == 0) {
                        mComboNotFound.setVisibility(View.VISIBLE);
                    } else {
                        mComboNotFound.setVisibility(View.GONE);
                    }
                } else {
                    // This is the size before appending. With 20 items and 20 more arriving, the
                    // insertion starts at position 20.
                    int startInsert = mAdapter.getItems().size();
                    mAdapter.getItems().addAll(result.getData());
                    mAdapter.notifyItemRangeInserted(startInsert, result.getData().size());
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on through a post, on a later UI-thread pass; the request's
        // onCompleted switches it off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // The scroll listener is reset before the first-page request, so its paging starts over
        // with the new list.
        endlessScrollListener.reset();
        callApiTripPlans(null);
    }

    /**
     * Bound by the view injector to clicks on the call-support view.
     */
    public void onCallCSClicked() {
        openCallCS();
    }
}
