/*
 * Shows a list of tour and ticket ads in one of two modes, chosen by the launching intent. In
 * ad-list mode the list is ready-made and may come with a title and a place; in collection mode
 * the collection's details and further pages are fetched from the API. onCreate injects the views,
 * then initData builds the adapter and starts the requests, then initView wires up the list. This
 * order matters because the toolbar title and the request callbacks read state set in the earlier
 * steps. Server responses replace or extend the adapter's items and its place, and the shared
 * mPagination decides whether scrolling loads another page.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.adapter.TourTicketsAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.io.Serializable;
import java.util.List;

/**
 * Collection of tours, tickets...
 * Collection details are requested with the last known location of the user, or 0,0 if none is known.
 */

public class CollectionDetailsTourActivity extends CommonActivity {
    /**
     * Assigned by the generated injector from the layout ids; it is null before ButterKnife.inject
     * runs and after reset.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Set only in collection mode, first from the intent and then replaced by each successful
     * details response; the next-page request reads its id.
     */
    private CollectionItemModel mCollectionItemModel;
    /**
     * Stays null until a collection details response arrives, which keeps endless scrolling idle
     * in ad-list mode.
     */
    private Pagination mPagination;
    private TourTicketsAdapter mTourTicketsAdapter;

    /**
     * Launches collection mode; the ads already carried by the model are shown at once and then
     * replaced by the API's first page.
     */
    public static void openCollectionDetails(Context context, CollectionItemModel collectionItemModel) {
        Intent intent = new Intent(context, CollectionDetailsTourActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", collectionItemModel);
        context.startActivity(intent);
    }

    /**
     * Launches ad-list mode. The list is cast to Serializable, so that cast throws if the runtime
     * list is not serializable. A null place is left out, and the adapter then gets no place and
     * no detail request.
     */
    public static void open(Context context, String title, PlaceDataDto placeDataDto, List<AdsDto> itemModels) {
        Intent intent = new Intent(context, CollectionDetailsTourActivity.class);
        intent.putExtra("BUNDLE_OBJECT", (Serializable) itemModels);
        intent.putExtra("BUNDLE_TITLE", title);
        if (placeDataDto != null) {
            intent.putExtra("BUNDLE_OBJECT_3rd", placeDataDto);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        // Injection must run before initData and initView, which both reach the bound views,
        // including from the request callbacks.
        ButterKnife.inject(this);

        // initData must come first, because initToolbar reads mCollectionItemModel for the title
        // and initView hands mTourTicketsAdapter to the list.
        initData();
        initView();
    }

    private void initData() {
        List<AdsDto> list = null;
        /**
         * Tours, tickets nearby place
         */
        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            list = (List<AdsDto>) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        } else {
            /**
             * List of collection items
             */
            if (hasCollection()) {
                mCollectionItemModel = (CollectionItemModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
                list = mCollectionItemModel.getAdvertisements();
                // Requests the first page at offset 0 without showing the refresh indicator.
                callApiGetCollectionDetails(mCollectionItemModel.getId(), true, 0, false);
            } else {
                list = null;
            }
        }

        // With neither extra, the adapter starts with a null list.
        mTourTicketsAdapter = new TourTicketsAdapter(this, list);
        mTourTicketsAdapter.setPlace(getPlace());
        mTourTicketsAdapter.setShowAsCollectionDetails(true);

        // A passed place is shown at once and then refreshed by getDetail with its full data.
        if (mTourTicketsAdapter.getPlace() != null) {
            getDetail(String.valueOf(mTourTicketsAdapter.getPlace().id));
        }
    }

    private boolean hasCollection() {
        return getIntent().hasExtra("BUNDLE_OBJECT_2nd");
    }

    private void initView() {
        initToolbar();
        // Pull-to-refresh gestures are off; the layout stays only as a container whose indicator
        // the details request clears.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setPadding(0, 0, 0, 0);
        // The endless scroll listener below casts this manager to LinearLayoutManager, so it must
        // stay one.
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.setAdapter(mTourTicketsAdapter);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration((int) getResources().getDimension(R.dimen.padding_8dp)));
        // Open the clicked ad in the in-app browser
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                AdsDto item = mTourTicketsAdapter.getItem(position);
                if (item != null) {
                    WebViewActivity.openBrowser(CollectionDetailsTourActivity.this, item.title, item.url);
                }
            }
        });

        // Load the next page while there is one
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Both conditions hold only after a collection details response with a next page
                // link, so ad-list mode never loads more pages.
                if (mPagination != null && !TextUtils.isEmpty(mPagination.getNext_page())) {
                    callApiGetCollectionsNext();
                }
            }
        });

    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(mToolbar);

        // Collection mode shows the collection's title; otherwise the passed title is used,
        // falling back to the generic tours string.
        if (hasCollection()) {
            setTitle(mCollectionItemModel.getTitle());
        } else {
            if (getIntent().hasExtra("BUNDLE_TITLE")) {
                setTitle(getIntent().getStringExtra("BUNDLE_TITLE"));
            } else {
                setTitle(R.string.tours);
            }
        }
    }

    private void callApiGetCollectionDetails(int id, boolean popular, int offset, boolean isShowSwipeRefresh) {
        double latitude = 0;
        double longitude = 0;
        Location location = ProjectApplication.getInstance().getLastLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // Requests a page of 20 ads of the collection starting at offset; the coordinates sent are
        // the last known location or 0,0.
        ApiWrapper.getCollectionDetails(getActivity(), String.valueOf(id), latitude, longitude, "20", offset, isShowSwipeRefresh, new IApiCallback<CollectionsDetailsModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            /**
             * If success, then reinstall all data
             */
            @Override
            public void onSuccess(CollectionsDetailsModel model) {
                if (model != null) {
                    // The response replaces both model and pagination, so the next-page request
                    // uses the refreshed id and next_page link.
                    mCollectionItemModel = model.getObject();
                    mPagination = model.getPagination();
                    // Replaces rather than appends, so the ads shown from the intent give way to
                    // the server's page.
                    mTourTicketsAdapter.setItems(mCollectionItemModel.getAdvertisements());
                    mTourTicketsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }
        });
    }

    private void callApiGetCollectionsNext() {
        // Callers must ensure mPagination is set; mCollectionItemModel supplies the id, which
        // holds in collection mode, where pagination comes from.
        ApiWrapper.getCollectionDetailsNextPage(getActivity(), String.valueOf(mCollectionItemModel.getId()), mPagination.getNext_page(), new IApiCallback<CollectionsDetailsModel>() {
            @Override
            public void onCompleted() {
            }

            /**
             * If success, then get more data from pagination and add to bottom of old list
             */
            @Override
            public void onSuccess(CollectionsDetailsModel model) {
                // A response without pagination is ignored, leaving the old next_page link in
                // place.
                if (model.getPagination() != null) {
                    mPagination = model.getPagination();
                    // Appends into the adapter's own list in place, for example 20 shown plus 20
                    // fetched gives 40 rows; this relies on getItems returning that live,
                    // modifiable list.
                    mTourTicketsAdapter.getItems().addAll(model.getObject().getAdvertisements());
                    mTourTicketsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }
        });
    }

    /**
     * Returns the place passed by open, or null in collection mode or when none was given.
     */
    private PlaceDataDto getPlace() {
        if (getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
            return (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
        }

        return null;
    }

    public void getDetail(String id) {
        // Fills the place id into the path, for example id 42 gives /api/v1/places/42.
        ApiWrapper.get(this, "/api/v1/places/{id}".replace("{id}", id), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // Failures do nothing, leaving the place from the intent on screen.
            @Override
            public void onFailure(CommonErrorModel errorModel) {

            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Only a response carrying an "object" member is parsed; its result replaces the
                // adapter's place with the full record.
                if (jsonObject != null && jsonObject.has("object")) {
                    PlaceDataDto mPlaceDto = new Gson().fromJson(jsonObject.get("object"), PlaceDataDto.class);
                    mTourTicketsAdapter.setPlace(mPlaceDto);
                    mTourTicketsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
