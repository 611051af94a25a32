/*
 * Lists nearby search results around the host activity's current location, filtered by an article
 * type chosen from the tab index passed to newInstance, with pull-to-refresh. initView binds the
 * views through the injector, sets up DiscoveryAdapter and calls onRefresh. onRefresh runs
 * getSearch with no load-more link, which fetches the first 20 results; a non-empty link appends
 * another page instead. The host must be a CommonLocationActivity, or the adapter cast fails and
 * there is no location.
 */
package com.taltevan.app.fragments;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;

import java.util.HashMap;
import java.util.Map;

public class TabNearbyFragment extends GFragment implements SwipeRefreshLayout.OnRefreshListener {

    // Bound by TabNearbyFragment$$ViewInjector
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    private DiscoveryAdapter adapter;

    /**
     * Tab 1 filters by hotels, 2 by restaurants and 3 by things to do; any other index sends no
     * article filter.
     */
    public static TabNearbyFragment newInstance(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_INDEX", tabIndex);
        TabNearbyFragment fragment = new TabNearbyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mTabIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key gives 0, which means no filter.
        mTabIndex = getArguments().getInt("BUNDLE_INDEX", 0);
    }

    @Override
    protected int getLayoutResource() {
        // This is GFragment's default layout, which must contain swipe_refresh_layout and
        // base_recycler_view because the injector requires both.
        return super.getLayoutResource();
    }

    @Override
    protected void initView(View rootView) {
        // Injection must happen before the fields are used below; until then they are null.
        ButterKnife.inject(this, rootView);

        // The cast throws ClassCastException when the host is not a CommonLocationActivity.
        adapter = new DiscoveryAdapter((CommonLocationActivity)getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        // The first load uses the same path as a pull-to-refresh.
        onRefresh();
    }


    public void getSearch(String urlLoadMore, String searchText) {
        Location currentLocation = getCurrentLocation();
        // Without a location nothing is requested, and any spinner started by a pull is cleared.
        if (currentLocation == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (TextUtils.isEmpty(urlLoadMore)) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        Map<String, String> queries = new HashMap<String, String>();
        // Query parameters are only built for the first page; a load-more call sends an empty map
        // along with the link.
        if (TextUtils.isEmpty(urlLoadMore)) {
            ArticleType articleType = getArticleType();
            // ArticleTypeNum stands for no filter, so tab 0 or an unknown index sends no
            // article_type.
            if(articleType != ArticleType.ArticleTypeNum) {
                queries.put("article_type", String.valueOf(articleType.getType()));
            }
            queries.put(Common.ApiKey.PER_PAGE, "20");
            queries.put(Common.ApiKey.PAGE, "1");
            queries.put(Common.ApiKey.CURRENT_LAT, String.valueOf(currentLocation.getLatitude()));
            queries.put(Common.ApiKey.CURRENT_LNG, String.valueOf(currentLocation.getLongitude()));

        }

        ApiWrapper.searchNearBy(getActivity(), queries, urlLoadMore, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(SearchResultModel dataResult) {
                // A null result leaves the list alone. A first page clears the list, every page is
                // appended, the pagination is replaced, and the whole list is redrawn.
                if (dataResult != null) {
                    if (TextUtils.isEmpty(urlLoadMore)) {
                        adapter.dataList.clear();
                    }
                    adapter.dataList.addAll(dataResult.getData());
                    adapter.pagination = dataResult.getPagination();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // On failure the list stays as it was and only a toast is shown.
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });

    }

    /**
     * Example: mTabIndex 2 returns the restaurant type, whose getType value is then sent as
     * article_type.
     */
    private ArticleType getArticleType() {
        switch (mTabIndex) {
            case 3:
                return ArticleType.ArticleTypeThingsToDo;
            case 1:
                return ArticleType.ArticleTypeHotel;
            case 2:
                return ArticleType.ArticleTypeRestaurant;
        }
        return ArticleType.ArticleTypeNum;
    }

    /**
     * Returns null unless the host is a CommonLocationActivity, and in that case getSearch stops
     * and clears the spinner.
     */
    public Location getCurrentLocation() {
        if (getActivity() instanceof CommonLocationActivity) {
            return ((CommonLocationActivity) getActivity()).getCurrentLocation();
        }
        return null;
    }


    @Override
    public void onRefresh() {
        // A null link makes this a first-page load with the spinner shown.
        getSearch(null, null);
    }
}
