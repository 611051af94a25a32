/*
 * Lists hotels for a destination and lets the user pick one, returning the choice through activity
 * results. onCreate reads the intent extra and wires the adapter, presenter and search views.
 * onRefresh resets paging and calls onStartSearch, which builds query parameters from the
 * sort/filter settings, the search text and the destination; the presenter answers through
 * onSearchHotelDisplay or onSearchHotelShowError. Scrolling fetches further pages through the
 * pagination token held by the adapter. A tapped hotel leads either to the room screen or to hotel
 * detail, and onActivityResult relays that screen's result and finishes.
 */
package com.taltevan.app.activity.tripPlanner.combo;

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
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.hotels.HotelDetailActivity;
import com.taltevan.app.adapter.combo.ComboChangeHotelAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.customviews.shimmer.ShimmerFrameLayout;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.presenter.tripplanner.booking.SearchHotelEvmeRexPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Common.ApiKey;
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

/**
 * Hotel picker with two modes. With a ComboModel (BUNDLE_OBJECT), tapping a hotel opens its rooms
 * for the combo. With only a MetadataSearch (BUNDLE_OBJECT_2nd), it opens hotel detail and relays that
 * result back to the caller.
 */
public class ComboChangeHotelActivity extends CommonActivity implements SearchHotelEvmeRexPresenter.View,
        MetadataSearchHotelView.MetadataSearchListener, SwipeRefreshLayout.OnRefreshListener,
        SearchPlaceView.OnSearchPlaceListener, ItemClickSupport.OnItemClickListener {

    /**
     * Request code that openForResult(Activity, ComboModel) uses, and also the code for opening
     * hotel detail in onItemClicked when the hotel has no bed-linker rate; onActivityResult relays
     * results that arrive under it.
     */
    public static final int RC_CHANGE_HOTEL = 11;
    /**
     * Hotel-detail request code that onItemClicked chooses when the hotel has a bed-linker daily
     * rate; onActivityResult treats it like RC_CHANGE_HOTEL.
     */
    public static final int RC_CHANGE_HOTEL_BED_LINKER = 12;

    private static final int REQUEST_CODE_FILTER = 300;
    /**
     * Views assigned by ButterKnife.inject in onCreate; they are null before that call.
     */
    Toolbar toolbar;
    ShimmerFrameLayout mHotelSearchShimmerFrameLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    MetadataSearchHotelView mMetadataSearchHotelView;
    View mHotelSearchButtonBottom;
    MaterialSearchView searchView;

    private ComboChangeHotelAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Sort and filter choices that putParams reads; initFilter loads them.
     */
    private SortFilterDto mSetting;
    private TinyDB mTinyDB;
    private PlaceDataDto mPlaceDetails;
    /**
     * Place picked on the filter screen; when set, putParams uses its coordinates for the distance
     * filter instead of the destination's.
     */
    private PlaceDataDto mSelectedItemFilter;
    /**
     * Bottom button's translation, recorded in onCreate and restored whenever the button is shown
     * again.
     */
    private float mButtonBottomDy = 0;
    private SearchHotelEvmeRexPresenter mSearchHotelPresenter;
    /**
     * Set only when the screen is opened with BUNDLE_OBJECT; it stays null in the
     * BUNDLE_OBJECT_2nd mode, where goHotelDetail is not reached.
     */
    private ComboModel mComboModel;
    /**
     * Current text of the search bar, sent as search_text when it is non-empty.
     */
    private String mSearchText = "";

    /**
     * Opens in combo mode: a tapped hotel leads to its rooms, and the result comes back under
     * RC_CHANGE_HOTEL.
     */
    public static void openForResult(Activity activity, ComboModel comboModel) {
        Intent intent = new Intent(activity, ComboChangeHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        activity.startActivityForResult(intent, RC_CHANGE_HOTEL);
    }

    /**
     * Opens in choose-another-hotel mode with a request code the caller picks; the result carries
     * the hotel detail screen's data plus the search under BUNDLE_OBJECT_3rd.
     */
    public static void openForResult(Activity activity, MetadataSearch metadataSearch, int code) {
        Intent intent = new Intent(activity, ComboChangeHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_change_hotel_layout);
        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        setTitle(R.string.change_hotel);

        // Either extra supplies the search and the destination used for the hotel query; the
        // adapter receives mComboModel, which is null in the second mode.
        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            mComboModel = (ComboModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            mPlaceDetails = mComboModel.getMetadataSearch().getDestination();
            mMetadataSearchHotelView.setMetadataSearch(mComboModel.getMetadataSearch());
        } else {
            MetadataSearch metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
            mPlaceDetails = metadataSearch.getDestination();
            mMetadataSearchHotelView.setMetadataSearch(metadataSearch);
        }

        // The adapter's callback sends a tap from inside an item to onItemClicked with no view,
        // the same path a tap on the row takes.
        mAdapter = new ComboChangeHotelAdapter(this, mComboModel, mMetadataSearchHotelView.getMetadataSearch(), new ICallback<Integer>() {
            @Override
            public void onCallback(Integer position) {
                onItemClicked(mRecyclerView, position, null);
            }
        });
        mAdapter.setChooseAnotherHotel(isChooseAnotherHotel());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(getActivity()));

        mSearchHotelPresenter = new SearchHotelEvmeRexPresenter(this, this);
        mMetadataSearchHotelView.setListener(this);

        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mTinyDB = new TinyDB(context);
        // Clearing the stored settings makes initFilter fall back to the defaults in
        // json_sort_filter, so each opening starts with the default sort and filters.
        mTinyDB.remove("SETTING_SORT_FILTER");

        initFilter();
        initLoadMore();
        initSearchBar();

        // Read after setContentView, so it holds the layout's own translation, which
        // showButtonBottom restores.
        mButtonBottomDy = mHotelSearchButtonBottom.getTranslationY();
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);
        mMetadataSearchHotelView.notifyDataChanged(false);
    }

    private void goHotelDetail(PlaceDataDto placeDataDto) {
        // Works on a clone, so mComboModel stays as received until the room screen returns a
        // result.
        ComboModel comboModel = mComboModel.clone();
        comboModel.setHotelDetail(placeDataDto);
        AdsDto lowestAds = placeDataDto.getLowestAds();
        // When the cheapest offer has a daily rate, its top room is preset as the chosen room;
        // otherwise the clone keeps the room it already carried.
        if (lowestAds != null && lowestAds.getVLeisureDailyRate() != null) {
            comboModel.setRoomRateDetails(lowestAds.getVLeisureDailyRate().getTopRoom());
        }
        comboModel.setMetadataSearch(mMetadataSearchHotelView.getMetadataSearch());
        // Called only after hotel, room and search are all set, so the total reflects all three.
        comboModel.updateTotalPrice();
        ComboChooseRoomActivity.openChangeRoom(getActivity(), comboModel, null);
    }

    private boolean isChooseAnotherHotel() {
        return getIntent().hasExtra("BUNDLE_OBJECT_2nd");
    }

    @Override
    protected void onResume() {
        // Starts a search when the list is empty and none is running, as on first display; a list
        // that is already filled is kept when returning from another screen.
        if (!mSearchHotelPresenter.isWorking() && mAdapter != null && mAdapter.getItems().isEmpty()) {
            onRefresh();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black_87), PorterDuff.Mode.SRC_IN);

        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    private void initFilter() {
        // Because onCreate cleared the key, the first call reads the raw JSON defaults and stores
        // them; when called again after the filter screen returns, it re-reads whatever is stored
        // under the key.
        if (mTinyDB.checkKey("SETTING_SORT_FILTER")) {
            mSetting = mTinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        } else {
            JSONResourceReader reader = new JSONResourceReader(getResources(), R.raw.json_sort_filter);
            mSetting = reader.constructUsingGson(SortFilterDto.class);
            mTinyDB.putObject("SETTING_SORT_FILTER", mSetting);
        }
    }

    private void initLoadMore() {
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Another page is fetched only when the adapter holds a non-empty next_page token,
                // so cleared pagination stops paging.
                if (mAdapter.getPagination() != null && !TextUtils.isEmpty(mAdapter.getPagination().next_page)) {
                    onStartSearch(mAdapter.getPagination().next_page);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    private void onStartSearch(String value) {
        // A null value means a fresh first-page search, which shows the shimmer; a next-page token
        // loads more without it.
        if (value == null) {
            startLoading(true);
        }
        mSearchHotelPresenter.search(mPlaceDetails.id, putParams(), mSetting, mMetadataSearchHotelView.getMetadataSearch(), value);
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelEvmeRexPresenter.DataSource dataSource, SearchResultModel searchResultModel) {
        // Pull-to-refresh is turned off once results arrive and turned back on by an error, so the
        // user can retry by pulling.
        mSwipeRefreshLayout.setEnabled(false);
        startLoading(false);
        mAdapter.setPagination(searchResultModel.getPagination());
        // An appended page is inserted after the current last item, while a fresh search replaces
        // the whole list.
        if (dataSource.isLoadMore) {
            int lastPosition = mAdapter.getItems().size();
            mAdapter.getItems().addAll(searchResultModel.getData());
            mAdapter.notifyItemRangeInserted(lastPosition, searchResultModel.getData().size());
        } else {
            mAdapter.setItems(searchResultModel.getData());
            mAdapter.notifyDataSetChanged();
        }
        // Short results chain another request. If a first page brings 3 hotels and a next page
        // exists, that page is fetched at once, and this repeats until at least 4 items are listed
        // or no next page remains.
        if (mAdapter.hasLoadMore() && mAdapter.getItems().size() < 4) {
            onStartSearch(mAdapter.getPagination().next_page);
        }
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel commonErrorModel) {
        mSwipeRefreshLayout.setEnabled(true);
        // Clearing pagination stops the load-more listener from requesting again, and the last two
        // positions are redrawn to reflect the change.
        mAdapter.setPagination(null);
        mAdapter.notifyItemRangeChanged(mAdapter.getItemCount() - 2, mAdapter.getItemCount());
        startLoading(false);
        CommonDialog.showToastLong(ComboChangeHotelActivity.this, commonErrorModel.getMessage());
    }

    private void showButtonBottom(boolean show) {
        if (show) {
            mHotelSearchButtonBottom.setTranslationY(mButtonBottomDy);
        } else {
            // Hiding moves the button down by the full display height, off screen, rather than
            // changing its visibility.
            mHotelSearchButtonBottom.setTranslationY(DeviceDimensionsHelper.getDisplayHeight(getActivity()));
        }
    }

    private void startLoading(boolean show) {
        // The bottom button is hidden while the shimmer runs and shown again when loading ends.
        showButtonBottom(!show);
        if (show) {
            mHotelSearchShimmerFrameLayout.startShimmer();
            ((View) mHotelSearchShimmerFrameLayout.getParent()).setVisibility(View.VISIBLE);
        } else {
            mHotelSearchShimmerFrameLayout.stopShimmer();
            ((View) mHotelSearchShimmerFrameLayout.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMetadataSearchChanged() {
        // A changed stay or destination closes the search bar, then searches again with the new
        // values.
        searchView.closeSearch();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once because the shimmer shows loading instead.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setPagination(null);
        mRecyclerView.scrollToPosition(0);
        // Resetting the scroll listener together with the pagination makes paging start over from
        // the first page of the new results.
        mEndlessRecyclerOnScrollListener.reset();
        onStartSearch(null);
    }

    public void onFilterClicked() {
        int ArticleTypeHotel = ArticleType.ArticleTypeHotel.getType();
        Intent detailsIntent = new Intent(context, FilterActivity.class);
        detailsIntent.putExtra("KEY_TYPE", ArticleTypeHotel);
        detailsIntent.putExtra("BUNDLE_PLACE_ID", mPlaceDetails.id);
        startActivityForResult(detailsIntent, REQUEST_CODE_FILTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from any screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_FILTER) {
            mSelectedItemFilter = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
            // Re-reads the stored settings, then clears paging, so the list reflects the new
            // filter.
            initFilter();
            onRefresh();
        } else if (requestCode == DatePickerActivity.REQUEST_CODE) {
            // Date picker results go to the stay bar view, which handles its own update.
            mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == ComboChooseRoomActivity.RC_RESULT_CHANGE_ROOM) {
            // Returns the room screen's result: the clone built in goHotelDetail, with its room.
            setResult(RESULT_OK, data);
            setAnimateTransaction(false);
            finish();
        } else if (requestCode == RC_CHANGE_HOTEL || requestCode == RC_CHANGE_HOTEL_BED_LINKER) {
            // This is the result from hotel detail, opened in choose-another-hotel mode. It is
            // passed on with the current search attached, so the caller also receives any stay or
            // destination change made here.
            data.putExtra("BUNDLE_OBJECT_3rd", mMetadataSearchHotelView.getMetadataSearch());
            setResult(RESULT_OK, data);
            setAnimateTransaction(false);
            finish();
        }

    }

    private Map<String, String> putParams() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(""))
            map.put(ApiKey.SEARCH_TEXT, "");

        // Every request asks for 10 items; the page itself comes from the token passed to the
        // presenter.
        map.put(Common.ApiKey.PER_PAGE, "10");
        map.put(Common.ApiKey.PAGE, "0");

        // Only the first checked sort option counts. distance also sends the destination's
        // coordinates, while pop sends no sort keys at all.
        for (FilterDto item : mSetting.sort) {
            if (item.isCheck) {
                if (item.value.equals("distance")) {
                    PlaceDataDto destination = mMetadataSearchHotelView.getMetadataSearch().getDestination();
                    if (!TextUtils.isEmpty(destination.lat)) {
                        map.put(ApiKey.FILTER_DISTANCE_LAT, destination.lat);
                    }
                    if (!TextUtils.isEmpty(destination.lng)) {
                        map.put(ApiKey.FILTER_DISTANCE_LNG, destination.lng);
                    }
                    map.put(ApiKey.SORT_BY, item.value);
                    map.put(ApiKey.SORT_DIR, "asc");
                } else if (!item.value.equals("pop")) {
                    map.put(ApiKey.SORT_BY, item.value);
                    map.put(ApiKey.SORT_DIR, "asc");
                }
                break;
            }
        }

        // Price range comes from the checked options for the user's currency. value_sub "500" with
        // value "0" sends only min 500. value_sub "0" with value "2000" sends max 2000,
        // overwriting the 1000 put just before. Both "0" put 1000 and then remove it, so no price
        // bound is sent.
        for (FilterDto item : mSetting.getFilterPrice(UserSettings.INSTANCE.getCurrency())) {
            if (item.isCheck) {
                if (!item.value_sub.equals("0")) {
                    map.put(ApiKey.FILTER_MIN_PRICE, item.value_sub);
                } else {
                    map.put(ApiKey.FILTER_MAX_PRICE, "1000");
                }
                if (!item.value.equals("0")) {
                    map.put(ApiKey.FILTER_MAX_PRICE, item.value);
                } else {
                    map.remove(ApiKey.FILTER_MAX_PRICE);
                }
            }
        }

        // Each checked star or rating option overwrites the previous one, so only the last checked
        // value is sent; a rating of "0" is skipped.
        for (FilterDto item : mSetting.filter_star) {
            if (item.isCheck) {
                map.put(ApiKey.FILTER_STAR, item.value);
            }
        }
        for (FilterDto item : mSetting.filter_rate) {
            if (item.isCheck && !item.value.equals("0")) {
                map.put(ApiKey.FILTER_RATE, item.value);
            }
        }

        // These coordinates replace any that the distance sort set, and the filter screen's place
        // takes precedence over the destination.
        if (mSelectedItemFilter != null) {
            map.put(ApiKey.FILTER_DISTANCE_LAT, String.valueOf(mSelectedItemFilter.lat));
            map.put(ApiKey.FILTER_DISTANCE_LNG, String.valueOf(mSelectedItemFilter.lng));
        } else {
            PlaceDataDto destination = mMetadataSearchHotelView.getMetadataSearch().getDestination();
            if (!TextUtils.isEmpty(destination.lat)) {
                map.put(ApiKey.FILTER_DISTANCE_LAT, destination.lat);
            }
            if (!TextUtils.isEmpty(destination.lng)) {
                map.put(ApiKey.FILTER_DISTANCE_LNG, destination.lng);
            }
        }
        // Text from the search bar narrows the hotel query.
        if (!TextUtils.isEmpty(mSearchText)) {
            map.put("search_text", mSearchText);
        }
        return map;
    }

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

        //Handle to search view
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because the search already ran as the text
                // changed.
                Common.hide_keyboard(context);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each real change of text restarts the search from the first page; repeated
                // events with the same text are ignored.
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
                // The bottom button stays hidden while the search bar is open.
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
        // Back first closes an open search bar; only a second press leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // A position with no hotel yields null, and such taps are ignored.
        PlaceDataDto placeDataDto = mAdapter.getItem(position);
        if (placeDataDto == null) {
            return;
        }
        if (isChooseAnotherHotel()) {
            int code = RC_CHANGE_HOTEL;
            // Hotels with a bed-linker daily rate open detail under RC_CHANGE_HOTEL_BED_LINKER;
            // onActivityResult relays either code back the same way.
            if (placeDataDto.getBedLinkerDailyRate() != null) {
                code = RC_CHANGE_HOTEL_BED_LINKER;
            }
            HotelDetailActivity.open(this, placeDataDto, mMetadataSearchHotelView.getMetadataSearch(), null, code);
        } else {
            // In combo mode the tap skips hotel detail and goes straight to room choice.
            goHotelDetail(placeDataDto);
        }
    }
}
