package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of one kind of item (restaurants, things to do, transport ...) in a place
 * ("KEY_ID_INTENT" = place id, "KEY_ARTICLE_TYPE"), or, when "BUNDLE_COLLECTION_OBJECT" holds the
 * place, the items of one of its collections ("KEY_ID_INTENT" = collection id, "BUNDLE_TITLE").
 * Without a place id the items of that type near the user are listed. Pages load on scroll; the
 * map action shows the same list on MapPlaceActivity.
 */
public class DetailDiscoveryActivity extends CommonLocationActivity {
    private DiscoveryAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int mId;
    private int mArticleType;
    private PlaceDataDto mCollectionPlace;
    private String mTitle;
    private boolean isLoading = false;

    public static void openArticle(Activity activity, int placeId, int articleType) {
        Intent intent = new Intent(activity, DetailDiscoveryActivity.class);
        intent.putExtra("KEY_ID_INTENT", placeId);
        intent.putExtra("KEY_ARTICLE_TYPE", articleType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_discovery);
        mId = getIntent().getIntExtra("KEY_ID_INTENT", 0);
        mArticleType = getIntent().getIntExtra("KEY_ARTICLE_TYPE", ArticleType.ArticleTypeThingsToDo.getType());
        mCollectionPlace = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_COLLECTION_OBJECT");
        mTitle = getIntent().getStringExtra("BUNDLE_TITLE");
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(Common.getNameType(mArticleType));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(mTitle);

        RecyclerView recyclerView = findViewById(R.id.rv);
        adapter = new DiscoveryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1) && !isLoading && adapter.pagination != null
                        && !TextUtils.isEmpty(adapter.pagination.next_page)) {
                    load(adapter.pagination.next_page);
                }
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> load(null));
        load(null);
    }

    private boolean isOfflineMode() {
        return getIntent().getBooleanExtra("BUNDLE_OFFLINE_MODE", false);
    }

    private void load(String nextPage) {
        if (mCollectionPlace != null && isOfflineMode()) {
            showOfflineCollection();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        if (mCollectionPlace != null) {
            Map<String, String> params = new HashMap<>();
            params.put("per_page", "20");
            params.put("page", "1");
            params.put("place_id", String.valueOf(mCollectionPlace.id));
            ApiWrapper.getCollectionDetails(this, String.valueOf(mId), params, new String[]{"items"}, nextPage,
                    new Callback<CollectionsDetailsModel>(nextPage) {
                        @Override
                        public void onSuccess(CollectionsDetailsModel result) {
                            show(result.getData(), new PlacePaginationDto(0, 0, result.getNextPage(), null), nextPage);
                        }
                    });
        } else if (mId > 0) {
            ApiWrapper.searchPlaceV2(this, mId, mArticleType, new HashMap<>(), nextPage, new Callback<SearchResultModel>(nextPage) {
                @Override
                public void onSuccess(SearchResultModel result) {
                    show(result.getData(), result.getPagination(), nextPage);
                }
            });
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(Common.ApiKey.ARTICLE_TYPE, String.valueOf(mArticleType));
            params.put(Common.ApiKey.PER_PAGE, "20");
            if (currentLocation != null) {
                params.put(Common.ApiKey.CURRENT_LAT, String.valueOf(currentLocation.getLatitude()));
                params.put(Common.ApiKey.CURRENT_LNG, String.valueOf(currentLocation.getLongitude()));
            }
            ApiWrapper.searchNearBy(this, params, nextPage, new Callback<SearchResultModel>(nextPage) {
                @Override
                public void onSuccess(SearchResultModel result) {
                    show(result.getData(), result.getPagination(), nextPage);
                }
            });
        }
    }

    private void showOfflineCollection() {
        PlaceOfflineModel placeOffline = GlobalInfo.INSTANCE.getPlaceOffline(mCollectionPlace.id);
        if (placeOffline == null || placeOffline.getCollections() == null) {
            return;
        }
        for (CollectionItemModel model : placeOffline.getCollections()) {
            if (model.getId() == mId) {
                show(model.getSubItems(), null, null);
                return;
            }
        }
    }

    private void show(List<PlaceDataDto> items, PlacePaginationDto pagination, String nextPage) {
        if (TextUtils.isEmpty(nextPage)) {
            adapter.dataList.clear();
        }
        if (items != null) {
            adapter.dataList.addAll(items);
        }
        adapter.pagination = pagination;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_map) {
            Intent intent = new Intent(this, MapPlaceActivity.class);
            intent.putExtra("KEY_TITLE", mTitle);
            intent.putExtra("KEY_DETAIL_ID", mId);
            if (mCollectionPlace != null) {
                intent.putExtra("BUNDLE_COLLECTION_OBJECT", mCollectionPlace);
                intent.putExtra("BUNDLE_OFFLINE_MODE", isOfflineMode());
            } else {
                intent.putExtra("KEY_ARTICLE_TYPE", mArticleType);
            }
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared completion and failure handling of the three list requests.
     */
    private abstract class Callback<T> implements IApiCallback<T> {
        private final String mNextPage;

        Callback(String nextPage) {
            mNextPage = nextPage;
        }

        @Override
        public void onCompleted() {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(CommonErrorModel error) {
            if (TextUtils.isEmpty(mNextPage)) {
                Common.handleErrorApi(DetailDiscoveryActivity.this, error.getMessage());
            }
        }
    }
}
