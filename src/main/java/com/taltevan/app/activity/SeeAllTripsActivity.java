/*
 * Shows the trip plans of one collection item passed in the intent and loads more as the list
 * scrolls. The item chooses the source: a non-zero id loads that collection's items, a name
 * matching the recently viewed label loads recently viewed trips, and anything else loads general
 * trip plans. onCreate, pull to refresh and the scroll listener each repeat that same three-way
 * choice. Each loader writes mPagination, which gates the next load and decides whether the
 * adapter shows a footer. The list starts with the item's own plans until the first response
 * arrives.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeAllTripsActivity extends CommonActivity {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    private TripAdapter mAdapter;
    /**
     * Read once from the intent. Its id and name pick the data source every time a load starts.
     */
    private CollectionItemModel mCollectionItem;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private Pagination mPagination;

    /**
     * itemModel travels as a Serializable extra. onCreate dereferences it directly, so callers
     * must pass a non-null item.
     */
    public static void open(FragmentActivity activity, String title, CollectionItemModel itemModel) {
        Intent intent = new Intent(activity, SeeAllTripsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", itemModel);
        intent.putExtra("BUNDLE_TITLE", title);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        mCollectionItem = (CollectionItemModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(getIntent().getStringExtra("BUNDLE_TITLE"));
        mAdapter = new TripAdapter(this);
        // Shows the plans the collection item already carries while the first request is in
        // flight.
        mAdapter.setItems(mCollectionItem.getPlans());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(2, getActivity())));
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) ->
                TripPlanOverviewActivity.open(getActivity(), mAdapter.getItem(position)));
        setLoadMoreListener();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setLoadMoreListener();
                // Same choice as at startup. The name is compared case-insensitively with a
                // localized string, so the match depends on the device language. The recents path
                // passes null, which restarts from page 1 and replaces the list.
                if (mCollectionItem.getId() != 0) {
                    callApiGetCollectionDetails(mCollectionItem.getId(), false);
                } else if (mCollectionItem.getName().equalsIgnoreCase(getString(R.string.recently_viewed_trip_plans))) {
                    callAPITripsViewedRecentlyTrips(0);
                } else {
                    callApiGetRecents(null);
                }
            }
        });
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Initial load follows the same rule: id first, then the recently viewed name, otherwise
        // general trip plans.
        if (mCollectionItem.getId() != 0) {
            callApiGetCollectionDetails(mCollectionItem.getId(), false);
        } else {
            if (mCollectionItem.getName().equalsIgnoreCase(getString(R.string.recently_viewed_trip_plans))) {
                callAPITripsViewedRecentlyTrips(0);
            } else {
                this.callApiGetRecents(null);
            }
        }
    }

    private void setLoadMoreListener() {
        if (mEndlessRecyclerOnScrollListener == null) {
            mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore(int currentPage) {
                    // TextUtils.isEmpty treats both a null and an empty next_page as the last
                    // page.
                    if (mPagination == null || TextUtils.isEmpty(mPagination.getNext_page()))
                        return;
                    if (mCollectionItem.getId() != 0) {
                        // The flag is always true here because the empty case already returned
                        // above, so collection loads from scrolling always append.
                        callApiGetCollectionDetails(mCollectionItem.getId(), !TextUtils.isEmpty(mPagination.getNext_page()));
                    } else {
                        if (mCollectionItem.getName().equalsIgnoreCase(getString(R.string.recently_viewed_trip_plans))) {
                            // Recently viewed trips page by the listener's own counter, while the
                            // other two sources follow the server's next_page value.
                            callAPITripsViewedRecentlyTrips(currentPage);
                        } else {
                            SeeAllTripsActivity.this.callApiGetRecents(mPagination.getNext_page());
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Common.hide_keyboard(getActivity());
                }
            };
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        } else {
            mEndlessRecyclerOnScrollListener.reset();
        }
    }

    /**
     * A null nextPage marks a first load: it sends page=1 and replaces the items. Otherwise
     * nextPage is handed to getTripPlans and the results are appended.
     */
    private void callApiGetRecents(final String nextPage) {
        Map<String, String> params = new HashMap<>();
        if (nextPage == null) {
            params.put("page", "1");
        }

        ApiWrapper.getTripPlans(getActivity(), 0, nextPage, params, new IApiCallback<DataResult<TripModel>>() {
            @Override public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override public void onSuccess(DataResult<TripModel> result) {
                mPagination = result.getPagination();
                // The footer is shown only while the server reports a further page.
                if (mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page())) {
                    mAdapter.setHasFooter(true);
                } else {
                    mAdapter.setHasFooter(false);
                }
                if (nextPage == null) {
                    mAdapter.setItems(result.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.getItems().addAll(result.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

    private void callApiGetCollectionDetails(final int collectionId, final boolean nextPage) {
        // Example: collectionId 42 gives /api/v1/collections/42/items.
        String url = "/api/v1/collections/{id}/items".replace("{id}", String.valueOf(collectionId));
        IApiCallback<JsonObject> apiCallback = new IApiCallback<JsonObject>() {
            @Override public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override public void onSuccess(JsonObject object) {
                // The object is read by key rather than through DataResult. The TypeToken keeps
                // TripModel as the element type of the parsed list.
                mPagination = new Gson().fromJson(object.get("pagination"), Pagination.class);
                JsonElement element = object.get("data");
                Type listType = new TypeToken<List<TripModel>>() {
                }.getType();
                List<TripModel> items = new Gson().fromJson(element, listType);
                // True appends to the current list. False replaces it, as on startup and on
                // refresh.
                if (nextPage) {
                    mAdapter.getItems().addAll(items);
                } else {
                    mAdapter.setItems(items);
                }
                mAdapter.setHasFooter(mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page()));
                mAdapter.notifyDataSetChanged();
            }

            @Override public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        };
        if (!nextPage) {
            // Coordinates are sent only when a last location is known.
            double lat = 0.00;
            double lng = 0.00;
            Location lastLocation = ProjectApplication.getInstance().getLastLocation();
            if (lastLocation != null) {
                lat = lastLocation.getLatitude();
                lng = lastLocation.getLongitude();
            }
            HashMap<String, String> params = new HashMap<>();
            if (lastLocation != null) {
                params.put("current_lat", String.valueOf(lat));
                params.put("current_lng", String.valueOf(lng));
            }
            // The first page asks for 20 items, with include[]=plans.
            params.put("per_page", "20");
            params.put("page", "1");
            params.put("include[]", "plans");
            ApiWrapper.getData(getActivity(), url, params, apiCallback);
        } else {
            // next_page is appended to the base url as it stands, so it must be a suffix. For
            // example, "?page=2" gives /api/v1/collections/42/items?page=2. mPagination is
            // non-null here because onLoadMore returned earlier when it was null.
            ApiWrapper.getData(this, url + mPagination.getNext_page(), new HashMap<>(), apiCallback);
        }
    }

    /**
     * Page 0 or 1 rebuilds the list from GlobalInfo's recently viewed trips instead of the
     * response data. Later pages append each response trip that is not already listed.
     */
    private void callAPITripsViewedRecentlyTrips(int page) {
        ApiWrapper.getTripsViewedRecently(getActivity(), page, 25, new IApiCallback<DataResult<EventTrackableModel<TripModel>>>() {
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
            public void onSuccess(DataResult<EventTrackableModel<TripModel>> result) {
                if (page <= 1) {
                    List<TripModel> models = GlobalInfo.INSTANCE.getTripsViewedRecently();
                    mAdapter.setItems(models);
                } else {
                    for (EventTrackableModel<TripModel> model : result.getData()) {
                        TripModel item = model.getTrackable();
                        // contains relies on TripModel's equals. Duplicates are filtered only on
                        // appended pages.
                        if (!mAdapter.getItems().contains(item)) {
                            mAdapter.getItems().add(item);
                        }
                    }
                }

                // Pagination still comes from the response, even when the items came from
                // GlobalInfo.
                mPagination = result.getPagination();
                mAdapter.setHasFooter(mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page()));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                // Failures on this path show an alert dialog rather than a toast.
                CommonDialog.showAlertDialog(getActivity(), error.getMessage());
            }
        });
    }
}
