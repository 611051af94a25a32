/*
 * Shows a paged, filterable hotel search around a trip-plan destination and lets the user add a
 * hotel to the plan. openForResult passes a MetadataSearch and an addable flag, and onCreate wires
 * the injected views, adapter, presenter, load-more listener and search bar and loads sort and
 * filter settings into mSetting. Every search goes through onStartSearch, which builds query
 * parameters from mSetting, the place chosen on the filter screen and the typed text, calls
 * ApiWrapper.searchHotel and hands a successful response to the presenter. Results arrive in
 * onSearchHotelDisplay, while onFailure calls onSearchHotelShowError directly. onRefresh restarts
 * from the first page, scrolling appends next_page results, and adding a hotel posts a bus event
 * whose success or failure handler closes the progress dialog.
 */
package com.taltevan.app.activity.tripPlanner;

import android.app.Activity;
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
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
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
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the listener for its own pieces: the metadata header, swipe refresh, search
 * place view, row clicks and the adapter's add and deal buttons all call back into it.
 */
public class PlanOverviewAddHotelActivity extends CommonActivity
        implements
        SearchHotelPresenter.View,
        MetadataSearchHotelView.MetadataSearchListener,
        SwipeRefreshLayout.OnRefreshListener,
        SearchPlaceView.OnSearchPlaceListener,
        ItemClickSupport.OnItemClickListener,
        HotelSearchAdapter.OnListener {

    /**
     * These view fields are package-private because PlanOverviewAddHotelActivity$$ViewInjector
     * writes them directly during ButterKnife.inject.
     */
    Toolbar toolbar;
    ShimmerFrameLayout mHotelSearchShimmerFrameLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    MetadataSearchHotelView mMetadataSearchHotelView;
    View mHotelSearchButtonBottom;
    MaterialSearchView searchView;

    private HotelSearchAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private SearchHotelPresenter mPresenter;

    /**
     * Resting translation of the bottom button, captured in onCreate and restored by
     * showButtonBottom(true).
     */
    private float mButtonBottomDy = 0;

    /**
     * Place returned by the filter screen; when set, its lat and lng replace the destination's
     * coordinates in putParams.
     */
    private PlaceDataDto mSelectedItemFilter;
    private static final int REQUEST_CODE_FILTER = 101;
    private PlaceDataDto mPlaceDetails;
    /**
     * Last query text seen; it starts empty, so an empty query change does not trigger a refresh.
     */
    private String mSearchText = "";
    /**
     * Sort and filter settings read by putParams and passed to the presenter with each search and
     * each response.
     */
    private SortFilterDto mSetting;
    private TinyDB mTinyDB;


    public static final int RC_ADD_HOTEL = 10;

    /**
     * The extras are read back in onCreate (the MetadataSearch) and in isAddable (the flag), and
     * the result returns under RC_ADD_HOTEL.
     */
    public static void openForResult(Activity activity, boolean isAddable, MetadataSearch metadataSearch) {
        Intent intent = new Intent(activity, PlanOverviewAddHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        intent.putExtra("BUNDLE_BOOLEAN", isAddable);
        activity.startActivityForResult(intent, RC_ADD_HOTEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_change_hotel_layout);
        // Injection must come before any use of the view fields below, which are null until then.
        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        setTitle(R.string.hotel);

        // Registering lets the onEvent methods receive add-to-plan outcomes; onDestroy
        // unregisters.
        THEvents.getEventBus().register(this);

        // The MetadataSearch extra is required, since getDestination is called on it without a
        // null check.
        MetadataSearch metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mPlaceDetails = metadataSearch.getDestination();
        mMetadataSearchHotelView.setMetadataSearch(metadataSearch);
        // Only when the dates are not in the past and adding is allowed, the date picker is
        // limited to the range from check-in to check-out.
        if (!metadataSearch.checkDateTimeInPassed() && isAddable()) {
            mMetadataSearchHotelView.getDatePickerOptions().setCalendarMin(metadataSearch.getCheckIn());
            mMetadataSearchHotelView.getDatePickerOptions().setCalendarMax(metadataSearch.getCheckOut());
        }

        mAdapter = new HotelSearchAdapter(this, mMetadataSearchHotelView.getMetadataSearch());
        mAdapter.setOnListener(this);
        // The add button is shown under the same condition that limits the date picker above.
        mAdapter.setShowAddButton(!metadataSearch.checkDateTimeInPassed() && isAddable());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(getActivity()));
        // A zero change duration makes changed rows redraw in place instead of cross-fading.
        if (mRecyclerView.getItemAnimator() != null)
            mRecyclerView.getItemAnimator().setChangeDuration(0);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);

        mPresenter = new SearchHotelPresenter(this, this);
        mMetadataSearchHotelView.setListener(this);

        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mTinyDB = new TinyDB(context);
        // Removing the stored key here makes the following initFilter load the default settings
        // from the raw JSON resource each time the screen is created.
        mTinyDB.remove("SETTING_SORT_FILTER");

        initFilter();

        initLoadMore();

        initSearchBar();

        // Read after injection so the value is the layout's own offset, which showButtonBottom
        // uses to bring the button back.
        mButtonBottomDy = mHotelSearchButtonBottom.getTranslationY();

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);

        mMetadataSearchHotelView.notifyDataChanged(false);
    }

    /**
     * Defaults to false when the extra is absent.
     */
    private boolean isAddable() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    /**
     * A null next_page means a fresh first-page search, which shows the shimmer; a next_page token
     * means load-more, which keeps the list visible and appends.
     */
    private void onStartSearch(final String next_page) {
        if (next_page == null) {
            startLoading(true);
        }
        // Captured before the request so the response is paired with the search that produced it,
        // even if the header changes meanwhile.
        final MetadataSearch metadataSearch = mMetadataSearchHotelView.getMetadataSearch();
        ApiWrapper.searchHotel(
                this,
                mPlaceDetails.id,
                putParams(),
                Common.getHotelOnly(),
                mPresenter.filterMinPriceParameters(mSetting),
                next_page,
                new IApiCallback<SearchResultModel>() {
                    @Override
                    public void onSuccess(SearchResultModel searchResultModel) {
                        // The last argument tells the presenter whether this response is a further
                        // page, so display appends instead of replacing.
                        mPresenter.queryDataFromPartner(
                                mSetting,
                                searchResultModel,
                                metadataSearch,
                                !TextUtils.isEmpty(next_page)
                        );
                    }

                    @Override
                    public void onFailure(CommonErrorModel e) {
                        onSearchHotelShowError(e);
                    }

                    // Loading state is ended in the display and error handlers, so nothing is
                    // needed here.
                    @Override
                    public void onCompleted() {

                    }
                }
        );
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, where the empty adapter triggers the first
        // search; returning later to a non-empty list does not reload it.
        if (!mPresenter.isWorking()) {
            if (mAdapter != null && mAdapter.getItems().isEmpty())
                onRefresh();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //add action search button
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // SRC_IN recolours the search icon to the given colour while keeping its shape.
        item.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87),
                PorterDuff.Mode.SRC_IN);

        // Links the toolbar's search action to the search view so tapping it opens the search bar.
        searchView.setMenuItem(item);

        return super.onCreateOptionsMenu(menu);
    }

    //------------------------------------------------------------------------------------------------- FILTER

    private void initFilter() {
        // With the key present the stored settings are read; otherwise defaults come from the raw
        // resource and are stored. When called again after the filter screen returns, any value
        // now stored under the key is read instead of the defaults.
        if (!mTinyDB.checkKey("SETTING_SORT_FILTER")) {
            mSetting = new JSONResourceReader(getResources(), R.raw.json_sort_filter).constructUsingGson(SortFilterDto.class);
            mTinyDB.putObject("SETTING_SORT_FILTER", mSetting);
        } else {
            mSetting = mTinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        }
    }

    //------------------------------------------------------------------------------------------------- INFINITE LOAD MORE

    private void initLoadMore() {
        // The cast requires the layout manager set in onCreate to be a LinearLayoutManager, so
        // this must run after setLayoutManager.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Load-more stops when pagination was cleared by a refresh or an error, or when
                // the last page had no next_page.
                if (mAdapter.getPagination() == null)
                    return;
                if (TextUtils.isEmpty(mAdapter.getPagination().next_page))
                    return;
                onStartSearch(mAdapter.getPagination().next_page);
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    //------------------------------------------------------------------------------------------------- SEARCH

    private void initSearchBar() {
        searchView.setHint(getString(R.string.hotel_hint_search));
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.cursor_edittext);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since each text change has already started a
                // search.
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Searches only when the text really differs from the last one, so repeated
                // identical callbacks cause one refresh.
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
                // The bottom button is moved off-screen while the search bar is open and restored
                // when it closes.
                showButtonBottom(false);
            }

            @Override
            public void onSearchViewClosed() {
                showButtonBottom(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and only leaves the screen when none is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    //------------------------------------------------------------------------------------------------- LOADING

    private void showButtonBottom(boolean show) {
        // Hiding moves the button down by the display height instead of changing its visibility,
        // so it leaves the screen without affecting layout.
        if (show) {
            mHotelSearchButtonBottom.setTranslationY(mButtonBottomDy);
        } else {
            mHotelSearchButtonBottom.setTranslationY(DeviceDimensionsHelper.getDisplayHeight(getActivity()));
        }
    }

    /**
     * While loading, the bottom button is hidden and the shimmer's parent container is shown;
     * stopping reverses both.
     */
    private void startLoading(boolean start) {
        showButtonBottom(!start);
        if (start) {
            mHotelSearchShimmerFrameLayout.startShimmer();
            ((View) mHotelSearchShimmerFrameLayout.getParent()).setVisibility(View.VISIBLE);
        } else {
            mHotelSearchShimmerFrameLayout.stopShimmer();
            ((View) mHotelSearchShimmerFrameLayout.getParent()).setVisibility(View.GONE);
        }
    }

    //------------------------------------------------------------------------------------------------- FILTER EVENTS

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because the shimmer is the loading indicator.
        mSwipeRefreshLayout.setRefreshing(false);

        // Clearing pagination blocks onLoadMore until the new first page arrives, and resetting
        // the scroll listener restarts its page counting from the top.
        mAdapter.setPagination(null);
        mRecyclerView.scrollToPosition(0);
        mEndlessRecyclerOnScrollListener.reset();

        onStartSearch(null);
    }

    /**
     * Bound to the filter button by the injector; the outcome arrives in onActivityResult under
     * REQUEST_CODE_FILTER.
     */
    public void onFilterClicked() {
        Intent intent = new Intent(this.context, FilterActivity.class);
        intent.putExtra("KEY_TYPE", ArticleType.ArticleTypeHotel.getType());
        intent.putExtra("BUNDLE_PLACE_ID", mPlaceDetails.id);
        this.startActivityForResult(intent, REQUEST_CODE_FILTER);
    }

    //------------------------------------------------------------------------------------------------- FILTER API

    /**
     * prepare params
     */
    private Map<String, String> putParams() {
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty("")) {
            params.put(Common.ApiKey.SEARCH_TEXT, "");
        }

        // Page size and page index are fixed here; further pages are requested through the
        // next_page argument of searchHotel instead.
        params.put(Common.ApiKey.PER_PAGE, "10");
        params.put(Common.ApiKey.PAGE, "0");

        // Order by
        loop:
        for (FilterDto item : mSetting.sort) {
            if (!item.isCheck)
                continue;

            // Distance sorting also sends the destination's coordinates when present, ascending.
            if (item.value.equals("distance")) {
                PlaceDataDto placeDataDto = mMetadataSearchHotelView.getMetadataSearch().getDestination();
                if (!TextUtils.isEmpty(placeDataDto.lat)) {
                    params.put(Common.ApiKey.FILTER_DISTANCE_LAT, placeDataDto.lat);
                }
                if (!TextUtils.isEmpty(placeDataDto.lng)) {
                    params.put(Common.ApiKey.FILTER_DISTANCE_LNG, placeDataDto.lng);
                }
                params.put(Common.ApiKey.SORT_BY, item.value);
                params.put(Common.ApiKey.SORT_DIR, "asc");

            } else if (!item.value.equals("pop")) {
                params.put(Common.ApiKey.SORT_BY, item.value);
                params.put(Common.ApiKey.SORT_DIR, "asc");
            }
            break loop;
        }

        // Price
        for (FilterDto item : mSetting.getFilterPrice(UserSettings.INSTANCE.getCurrency())) {
            if (item.isCheck) {
                if (!item.value_sub.equals("0"))
                    params.put(Common.ApiKey.FILTER_MIN_PRICE, item.value_sub);
                else {
                    params.put(Common.ApiKey.FILTER_MAX_PRICE, "1000");
                }
                if (!item.value.equals("0")) {
                    params.put(Common.ApiKey.FILTER_MAX_PRICE, item.value);
                } else {
                    params.remove(Common.ApiKey.FILTER_MAX_PRICE);
                }
            }
        }

        // Every checked star item writes the same key, so when several are checked the last one
        // wins.
        for (FilterDto item : mSetting.filter_star) {
            if (item.isCheck) {
                params.put(Common.ApiKey.FILTER_STAR, item.value);
            }
        }

        for (FilterDto item : mSetting.filter_rate) {
            if (item.isCheck) {
                // A checked rating of "0" adds no rating filter.
                if (!item.value.equals("0"))
                    params.put(Common.ApiKey.FILTER_RATE, item.value);
            }
        }

        // These coordinates are always sent, whatever the sort, and overwrite those written by a
        // distance sort.
        if (mSelectedItemFilter != null) {
            params.put(Common.ApiKey.FILTER_DISTANCE_LAT, String.valueOf(mSelectedItemFilter.lat));
            params.put(Common.ApiKey.FILTER_DISTANCE_LNG, String.valueOf(mSelectedItemFilter.lng));
        } else {
            PlaceDataDto placeDataDto = mMetadataSearchHotelView.getMetadataSearch().getDestination();
            if (!TextUtils.isEmpty(placeDataDto.lat)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, placeDataDto.lat);
            }
            if (!TextUtils.isEmpty(placeDataDto.lng)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, placeDataDto.lng);
            }
        }

        if (!TextUtils.isEmpty(mSearchText)) {
            // The typed text goes under the literal key "search_text".
            params.put("search_text", mSearchText);
        }

        return params;
    }

    //------------------------------------------------------------------------------------------------- MetadataSearchHotelView

    @Override
    public void onMetadataSearchChanged() {
        // Closing the search bar first brings back the bottom button before the new search starts.
        searchView.closeSearch();
        onRefresh();
    }

    //------------------------------------------------------------------------------------------------- SearchHotelPresenter
    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource dataSource, SearchResultModel searchResultModel) {
        // Pull-to-refresh is disabled while results are shown and re-enabled by the error handler.
        mSwipeRefreshLayout.setEnabled(false);
        startLoading(false);

        mAdapter.setMetadataSearch(mMetadataSearchHotelView.getMetadataSearch());
        mAdapter.setPagination(searchResultModel.getPagination());
        // Load-more pages are appended and announced as an inserted range; a first page replaces
        // all items.
        if (dataSource.isLoadMore) {
            int positionStart = mAdapter.getItems().size();
            mAdapter.getItems().addAll(searchResultModel.getData());
            mAdapter.notifyItemRangeInserted(positionStart, searchResultModel.getData().size());
        } else {
            mAdapter.setItems(searchResultModel.getData());
            mAdapter.notifyDataSetChanged();
        }

        // With fewer than 4 items and more pages reported, the next page is fetched at once, since
        // a short list may not scroll far enough to trigger onLoadMore.
        if (mAdapter.hasLoadMore() && mAdapter.getItems().size() < 4) {
            onStartSearch(mAdapter.getPagination().next_page);
        }
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel error) {
        // Clearing pagination stops further load-more attempts until the next refresh.
        mSwipeRefreshLayout.setEnabled(true);
        mAdapter.setPagination(null);
        mAdapter.notifyItemRangeChanged(mAdapter.getItemCount() - 2, mAdapter.getItemCount());
        startLoading(false);
        // The server's message is shown as a long toast.
        CommonDialog.showToastLong(this, error.getMessage());
    }


    //------------------------------------------------------------------------------------------------- OnItemClickListener

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Positions without an item are ignored.
        PlaceDataDto item = mAdapter.getItem(position);
        if (item != null) {
            goHotelDetail(item);
        }
    }

    @Override
    public void onSearchPlaceClicked(View titleView) {
        SearchSelectPlaceActivity.open(this, getString(R.string.city_place));
    }

    private void goHotelDetail(PlaceDataDto item) {
        DetailArticleActivity.launch(getActivity(), item, mMetadataSearchHotelView.getMetadataSearch());
    }


    //------------------------------------------------------------------------------------------------- onActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; the extra is read without a null check, so an OK
        // result from the filter screen must carry data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILTER: {
                    // An absent place extra makes mSelectedItemFilter null, so putParams falls
                    // back to the destination's coordinates.
                    mSelectedItemFilter = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                    // Settings are reloaded before refreshing so the new search uses them.
                    initFilter();
                    onRefresh();
                    break;
                }
                // Date picker results belong to the metadata view and are passed to it
                // unchanged.
                case DatePickerActivity.REQUEST_CODE: {
                    mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    @Override
    public void OnAddToPlanClicked(PlaceDataDto placeDataDto) {
        // The progress dialog shown below stays open until an OnAddItemSuccess or OnAddItemFailed
        // event dismisses it.
        String actionTrack = "TripPlanTab_AddMoreItem_ClickItem_Article_" + getString(R.string.cho_o);
        TrackingManager.INSTANCE.trackEvent("TripPlanTab", actionTrack);

        CommonDialog.showProgressDialog(this, getString(R.string.adding));

        MetadataSearch metadataSearch = mMetadataSearchHotelView.getMetadataSearch();
        THEvent.OnAddItemForTripPlan event = new THEvent.OnAddItemForTripPlan();
        // The event carries exactly two dates, check-in then check-out, taken from the header's
        // current search.
        List<Date> listDate = new ArrayList<>(Arrays.asList(metadataSearch.getCheckIn().getTime(), metadataSearch.getCheckOut().getTime()));
        event.dateList = listDate;
        event.setResult(placeDataDto);
        THEvents.getEventBus().post(event);
    }

    @Override
    public void OnViewDealClicked(int position) {
        // Treated like a row tap; the null view is fine because onItemClicked does not use it.
        onItemClicked(mRecyclerView, position, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, after which no add-to-plan events reach this
        // activity.
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Hotels are reported against the trip plan as a whole. Other items, and a null item meaning
     * free time, name the day at mTripDayIndex of the first route. An out-of-range index or
     * missing route is logged and the progress dialog is dismissed.
     */
    public void onEvent(THEvent.OnAddItemSuccess result) {
        try {

            PlaceDataDto item = result.getResult();
            String articleName;
            String dayName;
            if (item != null) {
                if (item.getArticleType() == ArticleType.ArticleTypeHotel)
                    dayName = getString(R.string.trip_plan);
                else
                    dayName = result.mTripPlan.getFirstPlanRoute().getTripDays().get(result.mTripDayIndex).getName();
                articleName = item.name;
            } else {
                articleName = getString(R.string.txt_free_time);
                dayName = result.mTripPlan.getFirstPlanRoute().getTripDays().get(result.mTripDayIndex).getName();
            }
            // The success format takes the article name first and then the day or plan name.
            CommonDialog.showSnackBar(mRecyclerView, getString(R.string.successfully_added_format, articleName, dayName), 0);
            CommonDialog.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            CommonDialog.dismissProgressDialog();
        }
    }

    /**
     * The alert has an empty title and shows the failure text carried by the event.
     */
    public void onEvent(THEvent.OnAddItemFailed result) {
        CommonDialog.dismissProgressDialog();
        CommonDialog.showAlertDialog(getActivity(), "", result.getResult());
    }
}
