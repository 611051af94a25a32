/*
 * Shows a list of article collections for one menu type (hotel, restaurant, things to do or
 * packages), with a search box in the toolbar. onCreate reads the menu type from the intent and
 * builds the list adapter over mCollectionsModel's data list. It asks for a promotion and then
 * starts a refresh. A refresh puts top places in as the first collection, then fetches the
 * remaining collections and appends them to the same list the adapter shows. Typed search text
 * goes to the search API page by page. Up to ten recently opened results per menu type are kept in
 * TinyDB under keyRecent.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.adapter.RecentAdapter;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView.MenuSearchFor;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.widget.MaterialSearchView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Cháo ỏ
 * Nhà hàng
 * Thư giãn
 */
public class ArticleCollectionsActivity extends CommonLocationActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These three fields are assigned by the injector during ButterKnife.inject in onCreate, so
     * they must not be private and are null before that call.
     */
    @InjectView(R.id.mActivityBaseSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.mActivityBaseRecyclerView)
    RecyclerView mArticleCollectionsRV;
    @InjectView(R.id.mHotelSearchMaterialSearchView)
    MaterialSearchView searchView;
    /**
     * Replaced by a fresh adapter whenever a first page of search results arrives, so code must
     * read the field each time rather than keep an old reference.
     */
    SearchAdapter mSearchAdapter;
    TinyDB tinyDB;

    /**
     * Storage key for recent searches, chosen per menu type in initSearchBar; it stays null for
     * any type without a case there.
     */
    private String keyRecent;

    private ArticleCollectionsAdapter mArticleCollectionsAdapter;
    /**
     * Its data list is the one handed to the collections adapter in initView, and each refresh
     * clears and refills that same list.
     */
    private CollectionsModel mCollectionsModel;

    private MenuSearchFor mMenuItem;
    private String mSearchText = "";

    /**
     * A tap on a search result logs a tracking event and then opens the tapped item through
     * handleItemClicked.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            TrackingManager.INSTANCE.trackEvent("Search",
                    "Search_FromHome_PlacePress");
            PlaceDataDto placeDataDto = mSearchAdapter.getItem(pos);
            handleItemClicked(placeDataDto);
        }
    };

    /**
     * The menu type travels as its ordinal under "BUNDLE_OBJECT", and initData maps it back
     * through values(), so both sides rely on the same enum order.
     */
    public static void startArticleCollections(FragmentActivity activity, MenuSearchFor menuItem) {
        Intent intent = new Intent(activity, ArticleCollectionsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", menuItem.ordinal());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_collections_activity);
        // Injection must come before initView and initToolbar, which use the RecyclerView and may
        // hide the search view.
        ButterKnife.inject(this);
        // initData has to run before initView, because the toolbar, adapter and promotion code all
        // switch on mMenuItem.
        initData();
        initView();

        tinyDB = new TinyDB(getActivity());
        mArticleCollectionsRV.setPadding(0, 0, 0, 0);
        // The refresh spinner's end position is set to 80 dp below the top, converted to pixels
        // for this screen.
        int progresForOffSet = DeviceDimensionsHelper.convertDpToPixel(80, this);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, progresForOffSet);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting runs the first refresh after onCreate returns instead of inside it.
        mSwipeRefreshLayout.post(()-> onRefresh());
        initSearchBar();
    }

    /**
     * Null items are ignored. An item whose description is "FOOTER" opens AddItemActivity, and any
     * other item, including one with a null description, opens a detail screen.
     */
    private void handleItemClicked(PlaceDataDto placeDataDto) {
        if (placeDataDto != null) {
            if (placeDataDto.description != null) {
                if (placeDataDto.description.equals("FOOTER")) {
                    startActivity(new Intent(getActivity(), AddItemActivity.class));
                } else {
                    goToDetailPlace(placeDataDto);
                }
            } else {
                goToDetailPlace(placeDataDto);
            }
        }
    }

    private void goToDetailPlace(PlaceDataDto placeDataDto) {
        // Only a searchable_type of exactly "Place" opens the place detail screen; an empty or any
        // other type opens the item detail screen. In both cases the item is then saved as a
        // recent search.
        if (!TextUtils.isEmpty(placeDataDto.searchable_type) && placeDataDto.searchable_type.equals("Place")) {
            Common.goToDetailPlace(context, placeDataDto);
        } else {
            Common.goToDetailItem(context, placeDataDto);
        }
        saveSearchRecent(placeDataDto);
    }

    /**
     * Keeps the recent list unique by id, capped at ten and newest first. Example: with ten stored
     * entries and a new id, the loop trims the list to nine and the insert at index 0 brings it
     * back to ten.
     */
    private void saveSearchRecent(PlaceDataDto placeDataDto) {
        // Removing inside the for-each loop is only allowed because the loop breaks right after
        // the removal; iterating on would throw ConcurrentModificationException.
        for (PlaceDataDto data : searchView.recentAdapter.dataList) {
            if (placeDataDto.id == data.id) {
                searchView.recentAdapter.dataList.remove(data);
                break;
            }
        }
        int SIZE_RECENT = 10;
        // The check is >= so that a slot is free for the insert below; an entry with the same id,
        // removed above, has already given its slot back.
        while (searchView.recentAdapter.dataList.size() >= SIZE_RECENT) {
            searchView.recentAdapter.dataList.remove(searchView.recentAdapter.dataList.size() - 1);
        }
        placeDataDto.setRecent(true);
        placeDataDto.setNearest(false);
        searchView.recentAdapter.dataList.add(0, placeDataDto);
        // The whole list is written back under keyRecent after every change.
        tinyDB.putListObject(keyRecent, searchView.recentAdapter.dataList);
    }

    /**
     * Search
     */
    private void initSearchBar() {
        mSearchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(),
                onItemClickListener,
                true);
        // Sets the hint and the recent-search key per menu type; other types keep the default hint
        // and a null key.
        switch (mMenuItem) {
            case Hotel:
                searchView.setHint(getString(R.string.hotel_hint_search));
                keyRecent = "SEARCH_RECENT_HOTEL";
                break;
            case Restaurant:
                searchView.setHint(getString(R.string.res_hint_search));
                keyRecent = "SEARCH_RECENT_RES";
                break;
            case ThingToDo:
                searchView.setHint(getString(R.string.find_things_to_do));
                keyRecent = "SEARCH_RECENT_THINGS_TO_DO";
                break;
            default:
                break;
        }

        // The recent adapter is created only if the search view has none yet. Taps on recent
        // entries go through the same handleItemClicked path as search results.
        if (searchView.recentAdapter == null) {
            searchView.recentAdapter = new RecentAdapter((CommonLocationActivity) getActivity(), (adapterView, view, pos, l) -> {
                PlaceDataDto placeDataDto = searchView.recentAdapter.getItem(pos);
                handleItemClicked(placeDataDto);
            }, keyRecent);
        }
        searchView.setKeyRecent(keyRecent);
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setVoiceSearch(false);
        searchView.setAdapter(mSearchAdapter);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        searchView.listStickyRecent.setAdapter(searchView.recentAdapter);
        searchView.loadRecentSearch();
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text equal to the last searched query returns without a request, so repeated
                // change events for the same text do not repeat the call.
                if (searchView.searchText != null && searchView.searchText.equals(newText)) {
                    return false;
                }
                getPlacesSearch(null, newText);
                return false;
            }
        });
        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                // The next page is requested only when items exist and the last stored pagination
                // has a next_page; otherwise load-more is switched off.
                if (totalItemsCount == 0 || searchView.paginationSearch == null || TextUtils.isEmpty(searchView.paginationSearch.next_page)) {
                    searchView.enableLoadmore(false);
                } else {
                    getPlacesSearch(searchView.paginationSearch.next_page, searchView.searchText);
                }
            }
        });
    }

    /**
     * Search
     */
    private void getPlacesSearch(final String nextPage, final String query) {
        // The query is recorded first, because onQueryTextChange and loadMore compare against
        // searchView.searchText.
        searchView.searchText = query;
        // An empty query clears the results and shows the recent list again, without any request.
        if (TextUtils.isEmpty(query)) {
            mSearchAdapter.dataList.clear();
            mSearchAdapter.notifyDataSetChanged();
            searchView.showSuggestions();
            searchView.showHeader();
            searchView.setSearchEmpty(false);
            searchView.enableLoadmore(false);
            searchView.showListRecent();
            searchView.hideIndicator();
            return;
        }
        searchView.enableLoadmore(true);
        searchView.showIndicator();
        Map<String, String> params = new HashMap<>();
        // Parameters are built only for a first page (empty nextPage): 20 per page, page 1, the
        // text and the article type, and the stored pagination is reset. For later pages the map
        // stays empty and nextPage goes to the API instead.
        if (TextUtils.isEmpty(nextPage)) {
            params.put(Common.ApiKey.PER_PAGE, 20 + "");
            params.put(Common.ApiKey.PAGE, 1 + "");
            params.put(Common.ApiKey.SEARCH_TEXT, query);
            // Packages and other menu types send no article type.
            switch (mMenuItem) {
                case Hotel:
                    params.put(Common.ApiKey.ARTICLE_TYPE, String.valueOf(ArticleType.ArticleTypeHotel.getType()));
                    break;
                case Restaurant:
                    params.put(Common.ApiKey.ARTICLE_TYPE, String.valueOf(ArticleType.ArticleTypeRestaurant.getType()));
                    break;
                case ThingToDo:
                    params.put(Common.ApiKey.ARTICLE_TYPE, String.valueOf(ArticleType.ArticleTypeThingsToDo.getType()));
                    break;
            }
            searchView.updatePagination(null);
        }
        ApiWrapper.searches(getActivity(), params, nextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                searchView.hideIndicator();
            }

            @Override
            public void onSuccess(SearchResultModel response) {
                // A response that arrives after the field was cleared only empties the
                // suggestions.
                if (TextUtils.isEmpty(searchView.getText().trim())) {
                    clearSuggestion();
                    return;
                }
                // Only a response whose query still matches the field is shown, so a late reply to
                // older text cannot overwrite newer results.
                if (query.equals(searchView.getText())) {
                    searchView.hideListRecent();
                    if (response.getData().isEmpty()) {
                        // For a first page, a fresh empty adapter replaces the old one. For a
                        // later empty page, the rows already shown are kept and only the footer is
                        // added.
                        if (TextUtils.isEmpty(nextPage)) {
                            clearSuggestion();
                            mSearchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener,
                                    true);
                            searchView.setAdapter(mSearchAdapter);
                        }
                        searchView.setSearchEmpty(false);
                        searchView.hideHeader();
                        mSearchAdapter.addFooter();
                        mSearchAdapter.notifyDataSetChanged();
                        searchView.showSuggestions();
                    } else {
                        if (TextUtils.isEmpty(nextPage)) {
                            clearSuggestion();
                            mSearchAdapter = new SearchAdapter((CommonLocationActivity) getActivity(), onItemClickListener,
                                    true);
                            searchView.setAdapter(mSearchAdapter);
                        }
                        searchView.setSearchEmpty(false);
                        searchView.hideHeader();
                        // The footer is taken off before this page's rows are appended and added
                        // back after them.
                        mSearchAdapter.removeFooter();
                        // Add new data into adapter
                        mSearchAdapter.dataList.addAll(response.getData());
                        mSearchAdapter.addFooter();
                        mSearchAdapter.notifyDataSetChanged();
                        searchView.showSuggestions();
                    }
                    // The stored pagination is what loadMore reads next_page from.
                    searchView.updatePagination(response.getPagination());
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showToastLong(getActivity(), error.getMessage());
            }
        });
    }

    /**
     * Empties the search results in place. It does nothing before initSearchBar has created the
     * adapter.
     */
    public void clearSuggestion() {
        if (mSearchAdapter != null) {
            mSearchAdapter.dataList.clear();
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // A missing extra gives 0, which maps to the first constant of MenuSearchFor.
        mMenuItem = MenuSearchFor.values()[getIntent().getIntExtra("BUNDLE_OBJECT", 0)];
        mCollectionsModel = new CollectionsModel();
    }

    private void initView() {
        initToolbar();

        mArticleCollectionsRV.setLayoutManager(new THLinearLayoutManager(this));

        // The adapter gets the model's own data list, so later changes to that list show after a
        // notify.
        mArticleCollectionsAdapter = new ArticleCollectionsAdapter(this, mCollectionsModel.getData(), mMenuItem);
        mArticleCollectionsAdapter.setHasHeader(true);
        mArticleCollectionsAdapter.setHasFooter(false);

        mArticleCollectionsRV.setAdapter(mArticleCollectionsAdapter);
        // The promotion request starts here, before the first refresh has been posted.
        getPromotion();
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(mToolbar);

        // Packages and any other type fall to the default case, which shows a generic title and
        // hides the search view.
        switch (mMenuItem) {
            case Hotel:
                this.setTitle(R.string.cho_o);
                break;
            case Restaurant:
                this.setTitle(R.string.restaurants);
                break;
            case ThingToDo:
                this.setTitle(R.string.article_relax);
                break;
            default:
                setTitle(R.string.package_type);
                searchView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Second step of a refresh. getTopPlaces calls it on success, on failure and on an exception,
     * and its onCompleted is what stops the spinner.
     */
    private void getArticleCollections() {
        IApiCallback callback = new IApiCallback<CollectionsModel>() {
            @Override
            public void onSuccess(CollectionsModel response) {
                // Invalid items are dropped through the iterator before the response is merged.
                if (response != null && CollectionUtils.isNotEmpty(response.getData())) {
                    Iterator<CollectionItemModel> it = response.getData().iterator();
                    while (it.hasNext()) {
                        CollectionItemModel collectionsModel = it.next();
                        if (!collectionsModel.isDataValid()) {
                            it.remove();
                        }
                    }
                }

                // initData has already created mCollectionsModel, so the response is normally
                // appended to the existing list rather than adopted.
                if (mCollectionsModel == null) {
                    mCollectionsModel = response;
                }
                // Collections are appended after whatever getTopPlaces left at the front of the
                // list, and the pagination is taken from this response.
                mCollectionsModel.getData().addAll(response.getData());
                mCollectionsModel.setPagination(response.getPagination());
                mArticleCollectionsAdapter.setItems(mCollectionsModel.getData());
                mArticleCollectionsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertDialog(ArticleCollectionsActivity.this, "", error.getMessage());
            }

            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        // Packages use the combo collections endpoint; every other type asks for article
        // collections with page 0.
        if (mMenuItem == MenuSearchFor.Packages) {
            ApiWrapper.getComboCollections(ArticleCollectionsActivity.this, callback);
        } else {
            int mPage = 0;

            ApiWrapper.getArticleCollections(ArticleCollectionsActivity.this, mPage, mMenuItem, callback);
        }
    }

    private void getTopPlaces() {
        // The spinner is turned on through a post on the refresh layout.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));

        // When there is no current location, 0.0 is sent for both coordinates.
        double latitude = 0.0;
        double longtitude = 0.0;
        if (!isNull(currentLocation)) {
            latitude = currentLocation.getLatitude();
            longtitude = currentLocation.getLongitude();
        }

        ApiWrapper.getTopPlaces(ArticleCollectionsActivity.this, "", latitude, longtitude,
                "", new IApiCallback<CollectionsDetailsModel>() {
                    @Override
                    public void onSuccess(CollectionsDetailsModel response) {
                        // Any exception while building the top-places collection skips that
                        // collection, but the other collections still load.
                        try {
                            CollectionItemModel collectionItemModel = response.getObject();
                            collectionItemModel.setItems(response.getData());
                            collectionItemModel.setTitle(getTopDestinationTitle());
                            // The list is cleared and the top places become its only entry, so
                            // they are always first.
                            mCollectionsModel.getData().clear();
                            mCollectionsModel.getData().add(collectionItemModel);

                            // refresh list
                            mArticleCollectionsRV.post(()->{
                                mArticleCollectionsAdapter.notifyDataSetChanged();
                                // Collections are fetched only after the notify has run, so they
                                // are appended behind the top-places entry.
                                getArticleCollections();
                            });
                        } catch (Exception e) {
                            getArticleCollections();
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        getArticleCollections();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Title for the top-places collection. Each known menu type has its own string, and anything
     * else gets the generic one.
     */
    private String getTopDestinationTitle() {
        switch (mMenuItem) {
            case Packages:
                return getString(R.string.combos_in_popular_destinations);
            case Hotel:
                return getString(R.string.hote_top_destinations);
            case Restaurant:
                return getString(R.string.restaurant_top_destination);
            case ThingToDo:
                return getString(R.string.thing_to_do_top_destination);
            default:
                return getString(R.string.top_destinations);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a place picker result with RESULT_OK is handled. It carries a PlaceDataDto
        // under "BUNDLE_OBJECT".
        if (requestCode == SearchSelectPlaceActivity.REQUEST_RESULT && resultCode == RESULT_OK) {
            // Under RESULT_OK the intent is expected to carry the picked place under
            // "BUNDLE_OBJECT".
            PlaceDataDto placeDataDto = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
            searchForSelectedPlace(placeDataDto);
        }
    }

    private void searchForSelectedPlace(PlaceDataDto placeDataDto) {
        // The three article types open discover details for their type, and Packages opens
        // TabPackagesActivity. Other types do nothing. The navigation is posted, so it runs after
        // onActivityResult returns.
        switch (mMenuItem) {
            case Hotel:
                moveDiscoverDetails(placeDataDto, ArticleType.ArticleTypeHotel);
                break;
            case Restaurant:
                moveDiscoverDetails(placeDataDto, ArticleType.ArticleTypeRestaurant);
                break;
            case ThingToDo:
                moveDiscoverDetails(placeDataDto, ArticleType.ArticleTypeThingsToDo);
                break;
            case Packages:
                mSwipeRefreshLayout.post(() -> TabPackagesActivity.start(getActivity(), placeDataDto));
                break;
        }
    }

    private void moveDiscoverDetails(PlaceDataDto pdd, ArticleType articleType) {
        mArticleCollectionsRV.post(()-> Common.moveDiscoverDetails(getActivity(), articleType, pdd));
    }

    @Override
    public void onRefresh() {
        getTopPlaces();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is added only when the type is not Packages, and its item is handed to
        // the search view so the view can control it.
        if (mMenuItem != MenuSearchFor.Packages) {
            getMenuInflater().inflate(R.menu.menu_search, menu);
            MenuItem item = menu.findItem(R.id.action_search);
            item.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87), PorterDuff.Mode.SRC_IN);
            searchView.setMenuItem(item);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void getPromotion() {
        EServiceType eServiceType = null;
        // Only Hotel, Tour and Packages map to a service type. Every other menu type leaves it
        // null and no promotion is requested.
        switch (mMenuItem) {
            case Hotel:
                eServiceType = EServiceType.Hotel;
                break;
            case Tour:
                eServiceType = EServiceType.Tour;
                break;
            case Packages:
                eServiceType = EServiceType.Package;
                break;
        }

        if (eServiceType != null) {
            ApiWrapper.getPromotions(getActivity(), null, eServiceType, 0, 1, new IApiCallback<List<PromoCodeModel>>() {
                @Override
                public void onSuccess(List<PromoCodeModel> response) {
                    // Only the first promotion in the response is given to the adapter; an empty
                    // or null list changes nothing.
                    if (CollectionUtils.isNotEmpty(response)) {
                        mArticleCollectionsAdapter.setPromotion(response.get(0));
                        mArticleCollectionsAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    CommonDialog.showToastLong(getActivity(), error.getMessage());
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }
}
