/*
 * Shows nearby places in four tabs, plus a search overlay that queries a nearby-search API around
 * the current location. onCreate reads the location from the launching intent and sets up the
 * toolbar and search bar, then checkAndGetData builds the tabs once a location exists, polling for
 * one until then. Typing calls getSearch, which fills one shared SearchAdapter; empty text shows a
 * fixed list of category shortcuts instead. Several shortcuts need mNearestPlace, and when it is
 * absent getNearestPlace fetches the configuration and then replays the click through onItemClick.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.adapter.SearchAdapter;
import com.taltevan.app.app.Foreground;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.ContactInfoDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.fragments.TabNearbyFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.MaterialSearchView;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyDiscoverActivity extends CommonLocationActivity implements AdapterView.OnItemClickListener {

    Toolbar toolbar;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    MaterialSearchView searchView;
    private SearchAdapter searchAdapter;
    /**
     * Nearest place to the user, taken from cached settings, a search response or a configuration
     * fetch; trip, tour and flight shortcuts cannot open without it.
     */
    private PlaceDataDto mNearestPlace;


    /**
     * The location travels under "KEY_LOCATION", which initData reads back; the caller receives
     * RESULT_OK through requestCode when the user leaves with back.
     */
    public static void open(Activity activity, Location location, int requestCode) {
        Intent intent = new Intent(activity, NearbyDiscoverActivity.class);
        intent.putExtra("KEY_LOCATION", location);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_discover);
        // Injection must come before initView, which uses tabLayout and viewPager. initData must
        // also run before initView, because checkAndGetData reads currentLocation.
        ButterKnife.inject(this);
        initData();
        initToolBar();
        initView();
    }

    private void initData() {
        currentLocation = getIntent().getParcelableExtra("KEY_LOCATION");
    }

    private void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.nearby);
        initSearchBar();
    }

    private void initView() {
        tabLayout.setMathParent(false);
        tabLayout.setCustomTabView(R.layout.tab_bar_trip_layout, R.id.mTabBarTextView);
        tabLayout.setColorItemInvisible(ContextCompat.getColor(getActivity(), R.color.black_87));
        tabLayout.setColorItemVisible(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Set custom tab
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int position) {
                // 0 is a fully transparent ARGB color, so the tab dividers are not visible.
                return 0;
            }
        });

        checkAndGetData();
    }

    /**
     * Builds one TabNearbyFragment per index 0 to 3. Fragment i is titled by getTitles()[i], so
     * the two orders must match: 0 all, 1 hotels, 2 restaurants, 3 things to do.
     */
    private void initViewPager() {
        List<Fragment> list_fragment = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            list_fragment.add(createFragment(i));
        }
        BaseListPagerAdapter baseListPagerAdapter =
                new BaseListPagerAdapter(getSupportFragmentManager(), list_fragment, getTitles());
        viewPager.setAdapter(baseListPagerAdapter);
        tabLayout.setMathParent(false);
        tabLayout.setViewPager(viewPager);
    }


    private TabNearbyFragment createFragment(int position) {
        return TabNearbyFragment.newInstance(position);
    }

    private String[] getTitles() {
        return new String[]{getString(R.string.tab_all),
                getString(R.string.hotels),
                getString(R.string.restaurants),
                getString(R.string.things_to_do)};
    }

    private void checkAndGetData() {
        // With a location, the tabs are built and the nearest place is taken from cached settings
        // if present. Otherwise it is fetched with position -1, which shows no progress dialog and
        // replays no click.
        if (!isNull(currentLocation)) {
            initViewPager();
            ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
            if (settings != null && settings.nearest_place != null) {
                mNearestPlace = settings.nearest_place;
            } else {
                getNearestPlace(-1);
            }
        } else {
            // Without a location, this asks for one and checks again after one second. If the
            // activity is still in the background it re-checks every second, and it calls back
            // into this method, which schedules another check if the location is still missing.
            getLocation();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentLocation = getCurrentLocation();
                    // Drops any pending copy of this runnable before it may re-post itself, so at
                    // most one check is queued at a time.
                    handler.removeCallbacks(this);
                    // don't load data while the app is in background
                    if (Utils.isDestroyedOrFinishing(getActivity()))
                        return;
                    if (!Foreground.get().isForeground()) {
                        handler.postDelayed(this, 1000);
                        return;
                    }
                    checkAndGetData();
                }
            }, 1000);
        }
    }

    private void initSearchBar() {
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setHint(getString(R.string.nearby));
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        searchView.setBackgroundColorLayout(getResources().getColor(R.color.search_bg));

        // A further page is requested only when the last response gave a non-empty next_page. It
        // reuses the text stored in searchView.searchText, not the live field.
        searchView.setLoadMoreListener(new InfiniteScrollListener(5) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (searchView.paginationSearch != null && !TextUtils.isEmpty(searchView.paginationSearch.next_page))
                    getSearch(searchView.paginationSearch.next_page, searchView.searchText, false);
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Results already load on each text change, so submitting only hides the keyboard.
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a fresh first-page search, because nextPage is null.
                getSearch(null, newText, false);
                return false;
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail_discovery, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87), PorterDuff.Mode.SRC_IN);
        // The search view is handed the menu item, so the item needs searchView from
        // initSearchBar, created in onCreate.
        searchView.setMenuItem(searchItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the map item is handled here; the map screen is opened with request code 100.
        if (id != R.id.action_map)
            return super.onOptionsItemSelected(item);

        Intent intent = new Intent(context, MapPlaceActivity.class);
        intent.putExtra("BUNDLE_OBJ_FLAG", "NearByActivity");
        intent.putExtra("KEY_TITLE", getTitle().toString());
        startActivityForResult(intent, 100);
        return true;
    }

    public void getSearch(final String nextPage, final String currentText, final boolean keepSuggestions) {
        // The latest text is recorded before any early return. Responses to older requests compare
        // against it and are dropped when it has changed.
        searchView.searchText = currentText;
        if (currentLocation == null)
            return;
        // Cleared text replaces the results with the category shortcuts and sends no request.
        if (!keepSuggestions && TextUtils.isEmpty(currentText)) {
            clearSuggestion();
            showListArticleType();
            return;
        }

        // A new query resets pagination, so a scroll cannot fetch the next page of the previous
        // query.
        if (!keepSuggestions && TextUtils.isEmpty(nextPage)) {
            searchView.updatePagination(null);
        }

        Map<String, String> params = new HashMap<>();
        // Search parameters are built only for the first page. For later pages params stays empty
        // and nextPage is passed on to ApiWrapper instead.
        if (TextUtils.isEmpty(nextPage)) {
            params.put(Common.ApiKey.SEARCH_TEXT, currentText);
            params.put(Common.ApiKey.PER_PAGE, "20");
            params.put(Common.ApiKey.PAGE, "1");
            params.put(Common.ApiKey.CURRENT_LAT, String.valueOf(currentLocation.getLatitude()));
            params.put(Common.ApiKey.CURRENT_LNG, String.valueOf(currentLocation.getLongitude()));
        }

        ApiWrapper.searchNearBy(this, params, nextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onSuccess(final SearchResultModel data) {
                // A first-page result for text that has since changed is dropped.
                if (TextUtils.isEmpty(nextPage) && !TextUtils.equals(currentText, searchView.searchText))
                    return;

                // A reply that arrives after the field was emptied is ignored, so it cannot
                // overwrite the shortcut list.
                if (TextUtils.isEmpty(searchView.getText().trim()))
                    return;

                // A first page replaces the list and restarts load-more counting, while later
                // pages are appended to what is already shown.
                if (TextUtils.isEmpty(nextPage)) {
                    clearSuggestion();
                    searchView.initLoadMore();
                }

                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    searchView.setSearchEmpty(false);
                    searchView.hideHeader();
                    // The footer row goes after each batch of results. An empty or null result
                    // shows only the footer.
                    data.getData().add(addFooter());
                    updateAdapter(data.getData());
                } else {
                    updateAdapter(Arrays.asList(addFooter()));
                }

                searchView.updatePagination(data != null ? data.getPagination() : null);

                if (data != null && data.getNearest_place() != null) {
                    mNearestPlace = data.getNearest_place();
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

    private void showListArticleType() {
        // The nearest place, when known, comes first and is flagged as nearest so onItemClick
        // opens it as a place detail. Six category shortcuts follow it.
        List<PlaceDataDto> list = new ArrayList<>();
        if (mNearestPlace != null) {
            mNearestPlace.setNearest(true);
            list.add(mNearestPlace);
        }
        list.add(createObj(ArticleType.ArticleTypeHotel, getString(R.string.nearby)));
        list.add(createObj(ArticleType.ArticleTypeFlight, getString(R.string.nearby)));
        list.add(createObj(ArticleType.ArticleTypeThingsToDo, getString(R.string.nearby)));
        list.add(createObj(ArticleType.ArticleTypeTourActivity, getString(R.string.nearby)));
        list.add(createObj(ArticleType.ArticleTypeRestaurant, getString(R.string.nearby)));
        list.add(createObj(ArticleType.ArticleTypeTripPlan, getString(R.string.nearby)));
        updateAdapter(list);
        searchView.updatePagination(null);
        searchView.setSearchEmpty(false);
    }

    /**
     * Creates the adapter on first use and otherwise appends to its list. It never replaces rows,
     * so callers clear the list first when they want fresh content.
     */
    private void updateAdapter(List<PlaceDataDto> data) {
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(this, this, true);
            searchAdapter.dataList.addAll(data);
            searchView.setAdapter(searchAdapter);
        } else {
            searchAdapter.dataList.addAll(data);
            searchAdapter.notifyDataSetChanged();
        }
        searchView.showSuggestions();
    }

    private void clearSuggestion() {
        if (searchAdapter != null) {
            searchAdapter.dataList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    public PlaceDataDto addFooter() {

        PlaceDataDto footer = new PlaceDataDto();
        footer.name = getString(R.string.footer_search_title);
        if (footer.contact_info == null)
            footer.contact_info = new ContactInfoDto();
        footer.contact_info.address = getString(R.string.footer_search_desc);
        // "FOOTER" is the marker onItemClick checks to open AddItemActivity for this row.
        footer.description = "FOOTER";
        return footer;
    }

    private void moveToArticle(int article_id, int position) {
        // Hotels need the nearest place from cached settings. Without it, the configuration is
        // fetched and the click at position is replayed; other types open DetailDiscoveryActivity
        // with their article id.
        if (ArticleType.from(article_id) == ArticleType.ArticleTypeHotel) {
            ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
            if (settings != null && settings.nearest_place != null) {
                HotelSearchActivity.open(getActivity(), settings.nearest_place);
            } else {
                getNearestPlace(position);
            }
        } else {
            Intent intent = new Intent(context, DetailDiscoveryActivity.class);
            intent.putExtra("KEY_ARTICLE_TYPE", article_id);
            startActivity(intent);
        }
    }


    private void getNearestPlace(final int position) {
        // A non-negative position means a user click is waiting, so a progress dialog is shown and
        // the click is replayed after the fetch. -1 is a silent prefetch.
        if (position >= 0)
            CommonDialog.showProgressDialog(NearbyDiscoverActivity.this);
        ApiWrapper.getConfiguration(this, new IApiCallback<ConfigDto>() {
            @Override
            public void onCompleted() {
                // Runs on every outcome, so the dialog is dismissed even when none was shown.
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(ConfigDto data) {
                if (data != null && data.object != null) {
                    mNearestPlace = data.object.nearest_place;
                } else {
                    // If the response has no config object, the cached settings are used as a
                    // fallback.
                    ConfigObjectDto dto = ProjectApplication.getInstance().getSettings();
                    if (dto != null && dto.nearest_place != null)
                        mNearestPlace = dto.nearest_place;
                }

                if (mNearestPlace != null && position >= 0) {
                    // Replays the original click with null parent and view; onItemClick reads only
                    // position, so this is enough to continue the pending navigation.
                    onItemClick(null, null, position, 0);
                }
            }

            @Override
            public void onFailure(final CommonErrorModel error) {
                CommonDialog.showAlertDialog(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the search overlay, and only a later one finishes the
        // activity with RESULT_OK.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from the shared searchAdapter, so position refers to the list currently shown,
        // either search results or shortcuts.
        PlaceDataDto item = searchAdapter.getItem(position);
        if (item == null)
            return;

        // "Detail_Suggest" rows are category shortcuts. Trip, tour and flight wait for
        // mNearestPlace, fetching it and replaying this click when it is missing.
        if ("Detail_Suggest".equals(item.searchable_type)) {
            TrackingManager.INSTANCE.filterSearchTrackEvent(item.searchable_type);
            switch (item.getArticleType()) {
                case ArticleTypeHotel:
                case ArticleTypeRestaurant:
                case ArticleTypeThingsToDo:
                case ArticleTypeTransport:
                    moveToArticle(item.getArticleType().getType(), position);
                    break;
                case ArticleTypeTripPlan:
                    if (mNearestPlace == null) {
                        getNearestPlace(position);
                        break;
                    }
                    NavigateActivity.pushSearchTrip(getActivity(), mNearestPlace, getString(R.string.tab_trip));
                    break;
                case ArticleTypeTourActivity:
                    if (mNearestPlace == null) {
                        getNearestPlace(position);
                        break;
                    }
                    TourActivity.open(getActivity(), mNearestPlace, false);
                    break;
                case ArticleTypeFlight:
                    if (mNearestPlace == null) {
                        getNearestPlace(position);
                        break;
                    }
                    FlightsActivity.open(getActivity(), mNearestPlace.atadiDestinationCode);
                    break;
            }
        } else {
            // Other rows are routed by type: a place or the nearest entry opens a place detail,
            // the footer opens item creation, and anything else opens an item detail.
            if ("place".equalsIgnoreCase(item.searchable_type) || item.isNearest()) {
                Common.goToDetailPlace(context, searchAdapter.getItem(position));
            } else if (TextUtils.equals(item.description, "FOOTER")) {
                AddItemActivity.open(getActivity());
            } else {
                Common.goToDetailItem(context, searchAdapter.getItem(position));
            }
        }
    }
}
