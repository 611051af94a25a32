/*
 * Lists hotels for one place, searched with the stay details held by the metadata view, the stored
 * sort and filter settings and an optional typed query. Searches start in onStartSearch and go to
 * SearchHotelPresenter, which answers through onSearchHotelDisplay (replacing the list or
 * appending a next page) or through onSearchHotelShowError. onRefresh clears paging and asks for
 * the first page; pull-to-refresh, onResume, metadata changes, typed text and filter results all
 * lead to it. Settings live in TinyDB under SETTING_SORT_FILTER, which onCreate clears so that
 * initFilter reseeds them from a raw JSON resource.
 */
package com.taltevan.app.activity.hotels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.customviews.shimmer.ShimmerFrameLayout;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.JSONResourceReader;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.widget.DividerDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.MaterialSearchView;
import com.taltevan.app.widget.SearchPlaceView;
import com.evmerex.datepicker.DatePickerActivity;

import java.util.HashMap;
import java.util.Map;

public class HotelSearchActivity extends CommonLocationActivity implements SearchHotelPresenter.View, MetadataSearchHotelView.MetadataSearchListener,
        SwipeRefreshLayout.OnRefreshListener, SearchPlaceView.OnSearchPlaceListener {

    /**
     * Fields without a modifier are assigned by the generated view injector in onCreate and nulled
     * by its reset.
     */
    Toolbar toolbar;
    ShimmerFrameLayout mHotelSearchShimmerFrameLayout;

    SearchPlaceView mSearchPlaceBoxView;

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    MetadataSearchHotelView mMetadataSearchHotelView;
    View mHotelSearchButtonBottom;
    MaterialSearchView searchView;
    /**
     * The bottom button's translation right after inflation; showButtonBottom restores it to bring
     * the button back.
     */
    private float mButtonBottomDy = 0f;

    /**
     * Sort and filter choices loaded by initFilter; putParams turns their checked entries into
     * request parameters.
     */
    private SortFilterDto mSetting;
    /**
     * Place returned by FilterActivity. When set, its lat/lng take precedence over the device
     * location as the centre of the distance filter.
     */
    private PlaceDataDto mSelectedItemFilter;
    /**
     * Place being searched: its id goes to the presenter and the filter screen, and its name goes
     * into the place box.
     */
    private PlaceDataDto mPlaceDetails;
    private HotelSearchAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private SearchHotelPresenter mSearchHotelPresenter;
    private TinyDB mTinyDB;

    /**
     * Starts the screen only for a non-null place; the metadata view then starts from the metadata
     * saved in UserSettings.
     */
    public static void open(Context context, PlaceDataDto item) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        if (item != null) {
            intent.putExtra("BUNDLE_OBJECT", item);
            context.startActivity(intent);
        }
    }

    /**
     * Starts nothing when item is null, as above. The metadata passed here is used instead of the
     * one held in UserSettings.
     */
    public static void open(Context context, PlaceDataDto item, MetadataSearch metadata) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        intent.putExtra("BUNDLE_OBJECT", item);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadata);
        if (item != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Puts the "BUNDLE_BOOLEAN" flag in the intent; the link names no place, so the nearest
     * destination from the cached settings is searched. Starts nothing while the settings hold
     * none.
     */
    public static void openFromAppLink(Context context) {
        PlaceDataDto nearest = ProjectApplication.getInstance().getSettings().nearest_place;
        Intent intent = new Intent(context, HotelSearchActivity.class);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        intent.putExtra("BUNDLE_OBJECT", nearest);
        if (nearest != null) {
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search_layout);
        // Must follow setContentView, because the injector requires every bound id to exist in the
        // inflated layout.
        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        // Registered so that onEvent receives MetaSearchChangeEvent; it is unregistered in
        // onDestroy.
        THEvents.getEventBus().register(this);

        mPlaceDetails = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        // Each open method shown starts this screen only with a non-null place, and the place box
        // line below reads its name directly.
        if (mPlaceDetails != null) {
            TrackingManager.INSTANCE.trackEventPlaceFB(mPlaceDetails.id);
            THTracking.getInstance().trackPlace(mPlaceDetails.id);
        }

        mSearchPlaceBoxView.setText(mPlaceDetails.name);
        mSearchPlaceBoxView.setListener(this);
        mSearchPlaceBoxView.setThemeLight();

        // The adapter gets the view's metadata before setMetadataSearch runs at the end of
        // onCreate; onSearchHotelDisplay hands it the current one with every result.
        mAdapter = new HotelSearchAdapter(this, mMetadataSearchHotelView.getMetadataSearch());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(getActivity()));
        mSearchHotelPresenter = new SearchHotelPresenter(this, this);

        mMetadataSearchHotelView.setListener(this);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTinyDB = new TinyDB(context);
        // Removing the key makes initFilter below parse the defaults again, so each new screen
        // starts with default sort and filters rather than those of an earlier visit.
        mTinyDB.remove("SETTING_SORT_FILTER");

        // Order matters: initFilter must set mSetting before any search reads it, and initLoadMore
        // casts the layout manager set above.
        initFilter();
        initLoadMore();
        initSearchBar();

        // Captured after inflation, so showButtonBottom can return the button to its layout
        // position after sliding it off screen.
        mButtonBottomDy = mHotelSearchButtonBottom.getTranslationY();
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        PlaceDataDto item = mAdapter.getItem(position);
                        // A position for which the adapter returns no item opens nothing.
                        if (item != null) {
                            DetailArticleActivity.launch(getActivity(), item);
                        }
                    }
                });
        // Metadata passed through open(context, item, metadata) takes precedence over the copy
        // saved in UserSettings.
        if (getIntent().hasExtra("BUNDLE_OBJECT_2nd")) {
            mMetadataSearchHotelView.setMetadataSearch((MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd"));
        } else {
            mMetadataSearchHotelView.setMetadataSearch(UserSettings.INSTANCE.getMetadataSearch());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Searches again when onEvent has flagged the data as stale, or when no request is running
        // and the list is still empty, such as on a first resume.
        if (isNeedUpdate() || (!mSearchHotelPresenter.isWorking() && (mAdapter != null && mAdapter.getItems().isEmpty()))) {
            setNeedUpdate(false);
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared at pause time, so only metadata events that arrive after the pause
        // trigger a refresh on the next resume.
        setNeedUpdate(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // SRC_IN tints the icon's opaque pixels with the colour and keeps its shape.
        item.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87), PorterDuff.Mode.SRC_IN);
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    private void initFilter() {
        // The first call after onCreate finds no key, so it parses the defaults and stores them.
        // Later calls, such as after a filter result, read the stored object back, so any settings
        // written under the key are picked up.
        if (!mTinyDB.checkKey("SETTING_SORT_FILTER")) {
            JSONResourceReader reader = new JSONResourceReader(getResources(), R.raw.json_sort_filter);
            mSetting = reader.constructUsingGson(SortFilterDto.class);
            mTinyDB.putObject("SETTING_SORT_FILTER", mSetting);
        } else {
            mSetting = mTinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        }
    }

    private void initLoadMore() {
        // The cast relies on the THLinearLayoutManager set in onCreate being a
        // LinearLayoutManager.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page is ignored. The next page is fetched from the URL in the last
                // result's pagination, and nothing happens when that URL is null or empty.
                if ((mAdapter.getPagination() != null) && !TextUtils.isEmpty(mAdapter.getPagination().next_page)) {
                    onStartSearch(mAdapter.getPagination().next_page);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    /**
     * A null url means a fresh first-page search and shows the shimmer. A next-page url loads
     * quietly below the current items. Parameters, settings and metadata are rebuilt on every
     * call, so a page fetch uses the current filters.
     */
    private void onStartSearch(String url) {
        if (url == null) {
            startLoading(true);
        }
        mSearchHotelPresenter.search(mPlaceDetails.id, putParams(), mSetting, mMetadataSearchHotelView.getMetadataSearch(), url);
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource source, SearchResultModel resultModel) {
        // Pull-to-refresh is disabled once results arrive and is enabled again only by an error.
        mSwipeRefreshLayout.setEnabled(false);
        startLoading(false);
        mAdapter.setMetadataSearch(mMetadataSearchHotelView.getMetadataSearch());
        mAdapter.setPagination(resultModel.getPagination());
        mAdapter.setApiWorking(mSearchHotelPresenter.isWorking());
        // A load-more page is appended and only its range is notified. For example, 20 shown plus
        // 20 new inserts 20 rows at index 20.
        if (source.isLoadMore) {
            int index = mAdapter.getItems().size();
            mAdapter.getItems().addAll(resultModel.getData());
            mAdapter.notifyItemRangeInserted(index, resultModel.getData().size());
        } else {
            mAdapter.setItems(resultModel.getData());
            mAdapter.notifyDataSetChanged();
            // Tracking fires only for first-page results, and only when checkWorking returns
            // false.
            if (!mSearchHotelPresenter.checkWorking()) {
                TrackingManager.INSTANCE.trackHotelSearchEvent(mMetadataSearchHotelView.getMetadataSearch(), mPlaceDetails, resultModel.getData());
            }
        }
        // Keeps fetching while fewer than three items show and a next page exists. For example, a
        // first page of 2 hotels that has a next_page URL chains straight into the next page.
        if (mAdapter.hasLoadMore() && mAdapter.getItems().size() < 3) {
            onStartSearch(mAdapter.getPagination().next_page);
        }
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel error) {
        mSwipeRefreshLayout.setEnabled(true);
        mAdapter.setApiWorking(false);
        // Clearing pagination stops further load-more calls, since onLoadMore needs a next_page.
        mAdapter.setPagination(null);
        // Redraws the rows from the second-to-last position onward; with 22 items it starts at 20,
        // so the end of the list reflects that the API has stopped working.
        mAdapter.notifyItemRangeChanged(mAdapter.getItemCount() - 2, mAdapter.getItemCount());
        startLoading(false);
        CommonDialog.showToastLong(this, error.getMessage());
    }

    /**
     * Hiding moves the button down by the display height, which puts it below the screen without
     * changing its visibility; showing restores the captured translation.
     */
    private void showButtonBottom(boolean isShow) {
        if (isShow) {
            mHotelSearchButtonBottom.setTranslationY(mButtonBottomDy);
        } else {
            mHotelSearchButtonBottom.setTranslationY(DeviceDimensionsHelper.getDisplayHeight(getActivity()));
        }
    }

    /**
     * The bottom button is hidden while loading. The shimmer's parent container is shown or hidden
     * together with the animation.
     */
    private void startLoading(boolean isLoading) {
        showButtonBottom(!isLoading);
        if (isLoading) {
            mHotelSearchShimmerFrameLayout.startShimmer();
            ((View) mHotelSearchShimmerFrameLayout.getParent()).setVisibility(View.VISIBLE);
        } else {
            mHotelSearchShimmerFrameLayout.stopShimmer();
            ((View) mHotelSearchShimmerFrameLayout.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMetadataSearchChanged() {
        // Closes the text search first, then searches again with the new metadata.
        searchView.closeSearch();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The pull spinner stops at once; the shimmer started by onStartSearch shows progress
        // instead.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setPagination(null);
        mRecyclerView.scrollToPosition(0);
        // Pagination and the scroll listener are reset before the search, so load-more starts over
        // for the new list.
        mEndlessRecyclerOnScrollListener.reset();
        onStartSearch(null);
    }


    public void onFilterClicked() {
        // The result comes back to onActivityResult under REQUEST_CODE_FILTER.
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("KEY_TYPE", ArticleType.ArticleTypeHotel.getType());
        intent.putExtra("BUNDLE_PLACE_ID", mPlaceDetails.id);
        startActivityForResult(intent, REQUEST_CODE_FILTER);
    }

    public void onMapClicked() {
        // The current list reaches the map screen through UserSettings, not through the intent.
        UserSettings.INSTANCE.setDataHotelList(mAdapter.getItems());
        MapItemsActivity.open(this, mSearchPlaceBoxView.getText(), mPlaceDetails, mMetadataSearchHotelView.getMetadataSearch());
    }

    private static final int REQUEST_CODE_FILTER = 300;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILTER) {
                // A missing place extra yields null, and the distance filter then falls back to
                // the device location.
                mSelectedItemFilter = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                // Reads the settings stored under the key again, then searches with them.
                initFilter();
                onRefresh();
            } else if (requestCode == REQUEST_CODE_SELECT_PLACE) {
                // Changing the place updates the box text and notifies the metadata view, whose
                // listener (onMetadataSearchChanged) starts the new search.
                mPlaceDetails = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                mSearchPlaceBoxView.setText(mPlaceDetails.name);
                mMetadataSearchHotelView.notifyDataChanged();
            } else if (requestCode == DatePickerActivity.REQUEST_CODE) {
                // Date picker results are passed on unchanged to the metadata view.
                mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Builds the parameters for one search from the checked entries of mSetting, the device
     * location, the filter place and the typed text.
     */
    private Map<String, String> putParams() {
        Map<String, String> map = new HashMap<>();
        String keyword = "";
        if (!TextUtils.isEmpty(keyword)) {
            map.put(Common.ApiKey.SEARCH_TEXT, "");
        }
        // Twenty results per page. PAGE is always 0 here; later pages come from the next_page URL
        // passed to the presenter separately.
        map.put(Common.ApiKey.PER_PAGE, "20");
        map.put(Common.ApiKey.PAGE, String.valueOf(0));
        //add sort
        for (FilterDto filter : mSetting.sort) {
            if (filter.isCheck) {
                // Distance sort sends the device position only when it is known, but sets SORT_BY
                // in both cases. Only the first checked sort entry is used, because of the break
                // below, and "pop" adds no sort parameters.
                if (filter.value.equals("distance")) {
                    if (currentLocation != null) {
                        map.put(Common.ApiKey.SORT_DISTANCE_LAT, String.valueOf(currentLocation.getLatitude()));
                        map.put(Common.ApiKey.SORT_DISTANCE_LNG, String.valueOf(currentLocation.getLongitude()));
                    }
                    map.put(Common.ApiKey.SORT_BY, filter.value);
                    map.put(Common.ApiKey.SORT_DIR, "asc");
                } else if (filter.value.equals("pop")) {
                    // ignore
                } else {
                    map.put(Common.ApiKey.SORT_BY, filter.value);
                    map.put(Common.ApiKey.SORT_DIR, "asc");
                }
                break;
            }
        }
        //add filter price
        for (FilterDto filter : mSetting.getFilterPrice(UserSettings.INSTANCE.getCurrency())) {
            if (filter.isCheck) {
                // A "0" bound is left out. For example, value_sub "0" with value "100" sends only
                // a maximum price of 100.
                if (!filter.value_sub.equals("0")) {
                    map.put(Common.ApiKey.FILTER_MIN_PRICE, filter.value_sub);
                }
                if (!filter.value.equals("0")) {
                    map.put(Common.ApiKey.FILTER_MAX_PRICE, filter.value);
                }
            }
        }
        //add filter star
        for (FilterDto filter : mSetting.filter_star) {
            if (filter.isCheck) {
                if (map.get(Common.ApiKey.FILTER_STAR) != null) {
                    String star = map.get(Common.ApiKey.FILTER_STAR);
                    map.put(Common.ApiKey.FILTER_STAR, star + "," + filter.value);
                } else {
                    map.put(Common.ApiKey.FILTER_STAR, filter.value);
                }
            }
        }

        //add filter rate
        for (FilterDto filter : mSetting.filter_rate) {
            if (filter.isCheck) {
                if (!filter.value.equals("0")) { //"0" means no rate limit
                    map.put(Common.ApiKey.FILTER_RATE, filter.value);
                }
            }
        }

        // param distance filter
        if (currentLocation != null || mSelectedItemFilter != null) {
            for (FilterDto filter : mSetting.filter_distance) {
                if (filter.isCheck) {
                    if (!filter.value.equals("0")) { //"0" means no distance limit
                        map.put(Common.ApiKey.FILTER_DISTANCE_RADIUS, filter.value);
                        if (mSelectedItemFilter != null) {
                            map.put(Common.ApiKey.FILTER_DISTANCE_LAT, String.valueOf(mSelectedItemFilter.lat));
                            map.put(Common.ApiKey.FILTER_DISTANCE_LNG, String.valueOf(mSelectedItemFilter.lng));
                        } else if (currentLocation != null) {
                            map.put(Common.ApiKey.FILTER_DISTANCE_LAT, String.valueOf(currentLocation.getLatitude()));
                            map.put(Common.ApiKey.FILTER_DISTANCE_LNG, String.valueOf(currentLocation.getLongitude()));
                        }
                        break;
                    }
                }
            }
        }
        // Free text from the search bar, kept up to date by onQueryTextChange.
        if (!TextUtils.isEmpty(mSearchText)) {
            map.put("search_text", mSearchText);
        }
        return map;
    }

    private static final int REQUEST_CODE_SELECT_PLACE = 2;

    @Override
    public void onSearchPlaceClicked(View view) {
        SearchSelectPlaceActivity.open(this, getString(R.string.city_place));
    }

    private void initSearchBar() {
        searchView.setHint(getString(R.string.hotel_hint_search));
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        // Only the bar shows: the hotels of the text are listed below it, with the stay bar.
        ((View) searchView.swipeRefreshLayout.getParent()).setVisibility(View.GONE);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since the search already ran as the text
                // changed.
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to the text restarts the search from page one; the same text set
                // again does nothing.
                if (!TextUtils.equals(newText, mSearchText)) {
                    mSearchText = newText;
                    onRefresh();
                }
                return false;
            }

        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // The bottom button stays hidden while the search bar is open and shows again when
                // it closes.
                showButtonBottom(false);
            }

            @Override
            public void onSearchViewClosed() {
                showButtonBottom(true);
            }
        });

    }

    /**
     * Starts empty, so no search_text is sent until the user types.
     */
    private String mSearchText = "";

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar, and leaves the screen only when the bar is already
        // closed.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }


    /**
     * Receives metadata changes through the bus registered in onCreate. The view updates at once,
     * but the search waits for onResume, through the need-update flag.
     */
    public void onEvent(THEvent.MetaSearchChangeEvent event) {
        mMetadataSearchHotelView.setMetadataSearch(event.mResult);
        mMetadataSearchHotelView.notifyDataChanged();
        setNeedUpdate(true);
    }
}
