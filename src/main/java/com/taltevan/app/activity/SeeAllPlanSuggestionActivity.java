/*
 * Lists plan suggestions from one of three sources chosen by the intent: a place, a collection
 * model or a collection slug. The place uses the paged plan-suggestion API, and both collection
 * forms use the collection-items endpoint. onRefresh and the endless-scroll listener pick the call
 * in the same order: the collection model first, then the slug, then the place. Paging state lives
 * in the adapter's Pagination from the latest response, and more pages load only while the adapter
 * reports a footer. Tapping an item turns it into a TripModel and opens the trip overview.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.PlanSuggestionAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeAllPlanSuggestionActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {
    private PlanSuggestionAdapter mMainAdapter;
    private Toolbar toolbar;
    private PlaceDataDto mPlaceDataDto;
    /**
     * Set from the intent or replaced by the parsed "object" of each collection response; when it
     * is non-null, its id is used ahead of the slug and the place.
     */
    private CollectionItemModel mCollectionsModel;
    /**
     * Kept in a field so onRefresh can reset it before reloading.
     */
    private EndlessRecyclerOnScrollListener mEndlessScrollListener;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Each open overload puts exactly one extra; onCreate checks the slug extra first.
     */
    public static void open(Context context, PlaceDataDto placeDataDto) {
        Intent intent = new Intent(context, SeeAllPlanSuggestionActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        context.startActivity(intent);
    }

    public static void open(Context context, CollectionItemModel model) {
        Intent intent = new Intent(context, SeeAllPlanSuggestionActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", model);
        context.startActivity(intent);
    }

    public static void open(Context context, String collectionSlug) {
        Intent intent = new Intent(context, SeeAllPlanSuggestionActivity.class);
        intent.putExtra("BUNDLE_SLUG", collectionSlug);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        //init toolbar
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        initToolBarThemeLight(toolbar);
        toolbar.setTitle(R.string.popular_trip_plan);

        //init main Adapter
        mMainAdapter = new PlanSuggestionAdapter(this);

        //received data and setup Recycler View

        if (!getIntent().hasExtra("BUNDLE_SLUG")) {
            // With a slug, both the place and the model stay null and all loading goes by slug; if
            // both object extras are present, the place wins.
            if (getIntent().hasExtra("BUNDLE_OBJECT")) {
                mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            } else if (getIntent().hasExtra("BUNDLE_OBJECT_2nd")) {
                mCollectionsModel = (CollectionItemModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
                toolbar.setTitle(mCollectionsModel.getTitle());
                // Items from the passed model show at once; onRefresh then reloads them from the
                // collection endpoint by the model's id.
                mMainAdapter.setItems(mCollectionsModel.getPlanSuggestions());
            }
        }

        // The same 20 dp, converted to pixels, sets both the gap between items and the list's left
        // and right padding.
        int padding = DeviceDimensionsHelper.convertDpToPixel(20, this);
        mMainAdapter.setShowVertical(true);
        mRecyclerView.setAdapter(mMainAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(padding));
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mEndlessScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Further pages are requested only while the adapter reports a footer.
                if (mMainAdapter.isHasFooter()) {
                    if (mCollectionsModel != null) {
                        // Same source order as onRefresh, but with next_page true so the results
                        // are appended.
                        callApiGetCollectionDetails(String.valueOf(mCollectionsModel.getId()), true);
                    } else if (getCollectionSlug() != null) {
                        callApiGetCollectionDetails(getCollectionSlug(), true);
                    } else {
                        // The place path takes its next-page value from the pagination of the last
                        // response.
                        callPlanSuggestions(mMainAdapter.getPagination().getNext_page());
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessScrollListener);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            PlanSuggestionModel item = mMainAdapter.getItem(position);
            if (item != null) {
                // The TripModel starts from the suggestion's id and is filled by convertTrip
                // before the overview opens.
                TripModel model = new TripModel(item.getId(), true);
                item.convertTrip(model);
                TripPlanOverviewActivity.open(getActivity(), model);
                TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_PlanPopularItinerariesItemPress");
            }
        });


        onRefresh();
    }

    /**
     * Read from the intent on each call; null when the activity was started without a slug.
     */
    private String getCollectionSlug() {
        return getIntent().getStringExtra("BUNDLE_SLUG");
    }

    @Override
    public void onRefresh() {
        // The endless listener is reset before the first page is loaded again.
        mEndlessScrollListener.reset();
        if (mCollectionsModel != null) {
            callApiGetCollectionDetails(String.valueOf(mCollectionsModel.getId()), false);
        } else if (getCollectionSlug() != null) {
            callApiGetCollectionDetails(getCollectionSlug(), false);
        } else {
            // A null next page means a first-page load, which replaces the list.
            callPlanSuggestions(null);
        }
    }

    private void callPlanSuggestions(String next_page) {
        // Without a place there is nothing to request; the collection sources never reach here
        // because onRefresh and load-more check them first.
        if (mPlaceDataDto == null) {
            return;
        }
        if (TextUtils.isEmpty(next_page)) {
            // when on loading more , we don't need show it .
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });

        }
        Map<String, String> params = new HashMap<>();
        // The same per_page and page values go with every call; the page to load is told apart
        // only by next_page.
        params.put("per_page", String.valueOf(20));
        params.put("page", String.valueOf(1));
        ApiWrapper.getPlanSuggestions(this, mPlaceDataDto.id, next_page, params, new IApiCallback<DataResult<PlanSuggestionModel>>() {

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
            public void onSuccess(DataResult<PlanSuggestionModel> response) {
                // An empty next_page replaces the list and any other value appends to it; the
                // pagination is replaced every time.
                if (TextUtils.isEmpty(next_page)) {
                    mMainAdapter.setItems(response.getData());
                } else {
                    mMainAdapter.getItems().addAll(response.getData());
                }
                mMainAdapter.setPagination(response.getPagination());
                mMainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });

    }


    private void callApiGetCollectionDetails(String collection, boolean next_page) {
        // Unlike callPlanSuggestions, the spinner is shown for later pages too.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // The collection argument is either a numeric id or a slug; both fill the {id} slot.
        String api = "/api/v1/collections/{id}/items".replace("{id}", String.valueOf(collection));
        IApiCallback callback = new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (response.has("object")) {
                    // Replacing the model means that after a slug load, later refreshes and
                    // load-mores go by the returned collection's id.
                    mCollectionsModel = new Gson().fromJson(response.get("object"), CollectionItemModel.class);
                    toolbar.setTitle(mCollectionsModel.getTitle());
                }
                // parse with pagination
                Pagination pagination = new Gson().fromJson(response.get("pagination"), Pagination.class);
                mMainAdapter.setPagination(pagination);
                // parse the plan suggestion list
                Type type = new TypeToken<List<PlanSuggestionModel>>() {
                }.getType();
                List<PlanSuggestionModel> data = new Gson().fromJson(response.get("data"), type);
                // true appends the parsed list to the current items; false replaces them.
                if (next_page) {
                    mMainAdapter.getItems().addAll(data);
                } else {
                    mMainAdapter.setItems(data);
                }
                mMainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        };
        // The first page gets a built query; later pages reuse the path with the next-page value
        // appended and empty params.
        if (!next_page) {
            // Coordinates are sent only when a last location is known.
            Location location = ProjectApplication.getInstance().getLastLocation();
            // The zeros are never sent; the coordinates go into the query only when a location
            // exists.
            double mCurrentLat = 0;
            double mCurrentLng = 0;
            if (location != null) {
                mCurrentLat = location.getLatitude();
                mCurrentLng = location.getLongitude();
            }
            HashMap<String, String> params = new HashMap<>();
            if (location != null) {
                params.put("current_lat", String.valueOf(mCurrentLat));
                params.put("current_lng", String.valueOf(mCurrentLng));
            }
            params.put("per_page", String.valueOf(20));
            params.put("page", String.valueOf(1));
            // Asks the endpoint to include plan suggestions with the collection items.
            params.put("include[]", "plan_suggest");
            ApiWrapper.getData(getActivity(), api, params, callback);
        } else {
            // The next-page value from the last pagination is appended directly to the endpoint
            // path.
            ApiWrapper.getData(this, api + mMainAdapter.getPagination().getNext_page(), new HashMap<>(), callback);
        }
    }


}
