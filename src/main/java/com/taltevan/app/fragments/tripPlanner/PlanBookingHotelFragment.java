/*
 * Searches hotels for a trip's destination and dates and shows them in a sticky-header list.
 * Section 0 holds the hotels already placed in the trip's days, and section 1 holds the search
 * results. A fresh search starts from `onMakeCallApi(null)`. That happens when the search header
 * changes, when a place or filter screen returns, after a stale resume, or on refresh. Scrolling
 * near the end requests the next page. Query parameters come from the sort/filter settings kept in
 * `TinyDB`, and either of two presenters runs the query, depending on `isMultiPartner`. Results
 * return through the presenter callbacks into `handleResult`. Adding a hotel is posted on the
 * event bus, and the outcome arrives through `addHotelSuccessful` or `addHotelFailed`.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripPlanBookingsActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.hotels.MapItemsActivity;
import com.taltevan.app.adapter.section.HotelBookingsAdapter;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.PickTripDayDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelPresenter;
import com.taltevan.app.presenter.tripplanner.booking.SearchHotelEvmeRexPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.JSONResourceReader;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.DividerDecoration;
import com.evmerex.datepicker.DatePickerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Implements both presenters' View interfaces, whose display callbacks are overloads told apart by
 * their `DataSource` type; both lead to the same result handling.
 */
public class PlanBookingHotelFragment extends TripPlanBookingsFragment implements
        SearchHotelPresenter.View,
        MetadataSearchHotelView.MetadataSearchListener,
        HotelBookingsAdapter.OnListener,
        SearchHotelEvmeRexPresenter.View {

    /**
     * Lets `onActivityResult` tell the filter screen's result apart from the date picker and place
     * picker results.
     */
    private static final int REQUEST_CODE_FILTER = 300;
    /**
     * Supplies the destination, dates and trip days; `addHotelSuccessful` replaces it with the
     * trip plan carried by the event.
     */
    private TripModel mTripModel;
    private MetadataSearchHotelView mMetadataSearchHotelView;
    /**
     * Chooses `mPresenter` over `mVLeisurePresenter` in `onMakeCallApi`, and also decides how
     * `onItemClicked` opens a hotel.
     */
    private boolean isMultiPartner;
    /**
     * When non-empty, it is sent under both `SEARCH_TEXT` and the literal `search_text` key.
     */
    private String mSearchText = "";
    private SearchHotelPresenter mPresenter;
    private SearchHotelEvmeRexPresenter mVLeisurePresenter;
    private HotelBookingsAdapter mAdapter;
    /**
     * Sort and filter choices read by `putParams`; `initFilter` builds it from the raw JSON
     * resource or loads it from `TinyDB`.
     */
    private SortFilterDto mSetting;
    private TinyDB mTinyDB;
    private PickTripDayDialog mPickTripDayDialog;
    /**
     * Hotels found in the trip days; `handleResult` marks matching results as checked, and it is
     * also shown as section 0.
     */
    private List<PlaceDataDto> mHotelsSelected;

    //load more
    private int pageIndex = 0;
    /**
     * Kept from the latest `onLoadMore`, so the result or error callback can report completion or
     * exhaustion.
     */
    private PagedLoadScrollListener.LoadCompleteNotifier mLoadCompleteNotifier;
    /**
     * Time in milliseconds of a prepared combo's hotel result; 0 means there is none, so
     * `onResume` never refreshes for staleness.
     */
    private long updatedAt = 0L;
    /**
     * Place returned by the filter screen; its coordinates replace the destination's as the
     * distance centre in `putParams`.
     */
    private PlaceDataDto mSelectedItemFilter;
    /**
     * Separate presenter whose results fill section 0 only, without passing through
     * `handleResult`.
     */
    private SearchHotelPresenter mHotelSelectedPresenter;
    /**
     * Kept so `initLoadMore` can detach the old listener before adding a new one.
     */
    private PagedLoadScrollListener mLoadMoreListener;


    /**
     * The two argument keys are read back in `onCreate`, so the fragment must be built here for
     * `getArguments()` to be non-null.
     */
    public static PlanBookingHotelFragment newInstance(TripModel tripModel, boolean isMultiPartner) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", tripModel);
        args.putBoolean("BUNDLE_BOOLEAN", isMultiPartner);
        PlanBookingHotelFragment fragment = new PlanBookingHotelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTripModel = (TripModel) getArguments().getSerializable("BUNDLE_OBJECT");
        isMultiPartner = getArguments().getBoolean("BUNDLE_BOOLEAN", false);

        mTinyDB = new TinyDB(getActivity());
        // Removing the key first makes `initFilter` rebuild the settings from the raw JSON each
        // time the fragment is created. Later calls from `onActivityResult` read whatever is
        // stored under the key at that point.
        mTinyDB.remove("SETTING_SORT_FILTER");
        initFilter();
    }

    private void initFilter() {
        if (!mTinyDB.checkKey("SETTING_SORT_FILTER")) {
            JSONResourceReader jsonResourceReader = new JSONResourceReader(getResources(), R.raw.json_sort_filter);
            mSetting = jsonResourceReader.constructUsingGson(SortFilterDto.class);
            mTinyDB.putObject("SETTING_SORT_FILTER", mSetting);
        } else {
            mSetting = mTinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        additionalViews();
        //show progressbar
        mSwipeRefreshLayout.setProgressViewOffset(false, (int) mSwipeRefreshLayout.getY(), DeviceDimensionsHelper.convertDpToPixel(80, getActivity()));

        mAdapter = new HotelBookingsAdapter(getActivity(), mTripModel, false, this);
        mBaseRecyclerView.setAdapter(mAdapter);
        // `initLoadMore` casts this layout manager, so it must be set before `initLoadMore` runs
        // at the end of this method.
        mBaseRecyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        mBaseRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // Search metadata passed in the activity intent wins. Otherwise the destination comes from
        // the first plan route, and the dates only when the trip has not started.
        if (getActivity().getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
            MetadataSearch metadataSearch = (MetadataSearch) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
            mMetadataSearchHotelView.updateMetadata(metadataSearch.clone());
        } else {
            //init search date,...
            mMetadataSearchHotelView.getMetadataSearch().setDestination(mTripModel.getFirstPlanRoute().getDestination());
            if (isTripDateValid()) {
                Calendar checkIn = Calendar.getInstance();
                checkIn.setTime(DateTimeUtil.parseIso8601DateTime(mTripModel.getFirstPlanRoute().getStartAt()));
                Calendar checkOut = Calendar.getInstance();
                checkOut.setTime(DateTimeUtil.parseIso8601DateTime(mTripModel.getFirstPlanRoute().getEndAt()));

                MetadataSearch metadataSearch = mMetadataSearchHotelView.getMetadataSearch();
                metadataSearch.setCheckIn(checkIn);
                metadataSearch.setCheckOut(checkOut);
                mMetadataSearchHotelView.updateDateTime();
            }
        }
        mMetadataSearchHotelView.setHasChangeDestination(true);
        mMetadataSearchHotelView.setListener(this);

        mVLeisurePresenter = new SearchHotelEvmeRexPresenter(getActivity(), this);
        mPresenter = new SearchHotelPresenter(getActivity(), this);
        // Puts the selected hotels, with their queried data, into section 0 under a title naming
        // the trip destination; errors from this query are ignored.
        mHotelSelectedPresenter = new SearchHotelPresenter(getActivity(), new SearchHotelPresenter.View() {
            @Override
            public void onSearchHotelDisplay(SearchHotelPresenter.DataSource dataSource, SearchResultModel successHotels) {
                mAdapter.addSection(0, getString(R.string.hotel_selected, mTripModel.getFirstPlanRoute().getDestination().name), successHotels.getData());
                mAdapter.notifyAllSectionsDataSetChanged();
            }

            @Override
            public void onSearchHotelShowError(CommonErrorModel errorModel) {

            }
        });

        initLoadMore();
        initMetadataSearch();
    }

    /**
     * Returns true only when the first route's start is at or after the current moment, time of
     * day included; the two comparisons give the same answer. For example, a start one hour from
     * now gives true, and a start yesterday gives false.
     */
    private boolean isTripDateValid() {
        Calendar today = Calendar.getInstance();
        Calendar tripDate = Calendar.getInstance();
        tripDate.setTime(DateTimeUtil.parseIso8601DateTime(mTripModel.getFirstPlanRoute().getStartAt()));
        int compare = tripDate.compareTo(today);
        if (compare < 0) {
            return false;
        }
        return tripDate.compareTo(today) >= 0;
    }

    /**
     * Builds the search header at the top, places the swipe list and the placeholder below it, and
     * adds a bottom bar with filter and map buttons.
     */
    private void additionalViews() {
        mMetadataSearchHotelView = new MetadataSearchHotelView(getActivity());
        // A generated id is needed because the swipe and placeholder layout rules position
        // themselves below this view by id.
        mMetadataSearchHotelView.setId(ViewCompat.generateViewId());
        mBaseRootView.addView(mMetadataSearchHotelView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams swipeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeParam.addRule(RelativeLayout.BELOW, mMetadataSearchHotelView.getId());
        mSwipeRefreshLayout.setLayoutParams(swipeParam);

        RelativeLayout.LayoutParams phParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        phParam.addRule(RelativeLayout.BELOW, mMetadataSearchHotelView.getId());
        mPlaceHolderView.setLayoutParams(phParam);
        //alignParentBottom
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setGravity(Gravity.CENTER);

        // Inflated with no parent, so its size comes from the wrapping `LinearLayout`, which
        // centres it above the bottom margin.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_button_filter_map_layout, null);
        bottomView.setId(ViewCompat.generateViewId());
        linearLayout.addView(bottomView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.bottomMargin = (int) getResources().getDimension(R.dimen.padding_large);
        mBaseRootView.addView(linearLayout, lp);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and branches on the clicked view's id.
                if (v.getId() == R.id.mHotelSearchFilterButton) {
                    //filter
                    Intent intent = new Intent(getActivity(), FilterActivity.class);
                    intent.putExtra("KEY_TYPE", ArticleType.ArticleTypeHotel.getType());
                    intent.putExtra("BUNDLE_PLACE_ID", getDestination().id);
                    startActivityForResult(intent, REQUEST_CODE_FILTER);
                } else if (v.getId() == R.id.mHotelSearchMapButton) {
                    //map
                    //get all items
                    List<PlaceDataDto> items = new ArrayList<>();
                    for (SectionModel sectionModel : mAdapter.getSections()) {
                        items.addAll(sectionModel.getItems());
                    }
                    UserSettings.INSTANCE.setDataHotelList(items);

                    MapItemsActivity.open(getActivity(), getString(R.string.hotel_in, getDestination().name), getDestination(), mMetadataSearchHotelView.getMetadataSearch());
                }

            }
        };
        bottomView.findViewById(R.id.mHotelSearchFilterButton).setOnClickListener(clickListener);
        bottomView.findViewById(R.id.mHotelSearchMapButton).setOnClickListener(clickListener);

        // Raises the placeholder above the list and bottom bar so its loading or empty state stays
        // visible.
        mBaseRootView.bringChildToFront(mPlaceHolderView);
    }

    /**
     * Prefers the destination chosen in the search header and falls back to the first plan route's
     * destination.
     */
    private PlaceDataDto getDestination() {
        if (mMetadataSearchHotelView.getMetadataSearch() != null && mMetadataSearchHotelView.getMetadataSearch().getDestination() != null) {
            return mMetadataSearchHotelView.getMetadataSearch().getDestination();
        } else {
            return mTripModel.getFirstPlanRoute().getDestination();
        }
    }

    private void initMetadataSearch() {
        PrepareComboModel prepareCombo = UserSettings.INSTANCE.getPrepareCombo();
        // A prepared combo of this trip with hotels reuses its stored search result and timestamp
        // instead of making a request.
        if (prepareCombo != null && prepareCombo.checkTripPlan(mTripModel) && prepareCombo.isHasHotel()) {
            mMetadataSearchHotelView.setMetadataSearch(prepareCombo.getMetadataSearch());
            mMetadataSearchHotelView.setHasChangeDestination(true);
            mMetadataSearchHotelView.notifyDataChanged(false);

            SearchResultModel searchResultModel = prepareCombo.getSearchResultModel();
            // Passes `isLoadMore` and `isSearch` as false, so the stored results go into section 1
            // after the suggestion reordering.
            handleResult(searchResultModel.getData(), false, searchResultModel.getPagination(), false);
            updatedAt = prepareCombo.getHotelUpdatedAt();
        } else {
            if (!getActivity().getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
                MetadataSearch metadataSearch = mMetadataSearchHotelView.getMetadataSearch();
                // Compares the values from `getCalendarZeroTime` for the trip start and now, then
                // copies the trip's start and return dates into the search.
                if (DateTimeUtil.getCalendarZeroTime(mTripModel.getDateStart()).compareTo(DateTimeUtil.getCalendarZeroTime(Calendar.getInstance())) >= 0) {
                    Calendar checkIn = Calendar.getInstance();
                    checkIn.setTime(mTripModel.getDateStart());
                    Calendar checkOut = Calendar.getInstance();
                    checkOut.setTime(mTripModel.getDateReturn());
                    metadataSearch.setCheckIn(checkIn);
                    metadataSearch.setCheckOut(checkOut);
                    mMetadataSearchHotelView.setMetadataSearch(metadataSearch);
                }
            }
            mMetadataSearchHotelView.notifyDataChanged();
        }
    }

    /**
     * Replacing the listener restarts its page counting. Removing the old one first keeps two
     * listeners from requesting pages at once.
     */
    private void initLoadMore() {
        if (mLoadMoreListener != null) {
            mBaseRecyclerView.removeOnScrollListener(mLoadMoreListener);
        }
        mLoadMoreListener = new PagedLoadScrollListener((StickyHeaderLayoutManager) mBaseRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, LoadCompleteNotifier loadCompleteNotifier) {
                // Ignores repeated or older pages. With `pageIndex` at 2, a second call for page 2
                // does nothing, while page 3 sets `pageIndex` to 3 and requests the pagination's
                // `next_page` if the adapter shows a footer.
                if (page > pageIndex) {
                    pageIndex = page;
                    mLoadCompleteNotifier = loadCompleteNotifier;
                    if (mAdapter.isFooter()) {
                        onMakeCallApi(mAdapter.getPagination().next_page);
                    }
                }
            }
        };
        mBaseRecyclerView.addOnScrollListener(mLoadMoreListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads a prepared result that has gone stale. For example, a result fetched 51 minutes
        // ago gives 51 > 50 and triggers a fresh search; one fetched exactly 50 minutes ago does
        // not.
        if (updatedAt != 0 && TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - updatedAt) > 50) {
            onMakeCallApi(null);
        }
    }

    @Override
    protected void onMakeCallApi(String nextPage) {
        if (nextPage == null) {
            mPlaceHolderView.startAnimation();
            mAdapter.getSections().clear();
            pageIndex = 0;
            initLoadMore();

            hotelsSelectedCheckPriceDaily();
        }

        // Read after the fresh-search reset, so the request uses the destination currently in the
        // search header or the trip fallback.
        int destinationId = getDestination().id;
        if (isMultiPartner) {
             //call multi partner engine
            mPresenter.search(destinationId, putParams(), mSetting, mMetadataSearchHotelView.getMetadataSearch(), nextPage);
        } else {
            mVLeisurePresenter.search(destinationId, putParams(), mSetting, mMetadataSearchHotelView.getMetadataSearch(), nextPage);
        }
    }

    /**
     * Collects each distinct hotel in the first route's trip days and marks it checked. The list
     * goes to the selected-hotel presenter with a zeroed pagination, and its answer becomes
     * section 0.
     */
    private void hotelsSelectedCheckPriceDaily() {
        SearchResultModel resultModel = new SearchResultModel();
        resultModel.setPagination(new PlacePaginationDto(0, 0, null, null));
        // The list object is kept and cleared rather than replaced, so any holder of this list
        // sees the rebuilt contents.
        if (mHotelsSelected == null) {
            mHotelsSelected = new ArrayList<>();
        } else {
            mHotelsSelected.clear();
        }
        for (TripDayModel tripDayModel : mTripModel.getFirstPlanRoute().getTripDays()) {
            for (TripDayItemModel dayItemModel: tripDayModel.getTripDaysItems()) {
                // Skips day items with no item, items that are not hotels, and hotels whose id is
                // already collected, so a hotel booked on several days appears once.
                if (dayItemModel.getItem() != null && dayItemModel.getItem().getArticleType() == ArticleType.ArticleTypeHotel && !checkHotelSelectedExist(dayItemModel.getItem())) {
                    dayItemModel.getItem().setChecked(true);
                    mHotelsSelected.add(dayItemModel.getItem());
                }
            }
        }
        resultModel.setData(mHotelsSelected);

        mHotelSelectedPresenter.queryDataFromPartner(mSetting, resultModel, mMetadataSearchHotelView.getMetadataSearch(), false);
    }

    /**
     * Linear scan by id over the hotels collected so far.
     */
    private boolean checkHotelSelectedExist(PlaceDataDto placeDataDto) {
        for (PlaceDataDto selected : mHotelsSelected) {
            if (selected.id == placeDataDto.id) {
                return true;
            }
        }
        return false;
    }


    private Map<String, String> putParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mSearchText)) {
            params.put(Common.ApiKey.SEARCH_TEXT, mSearchText);
        }

        // Always asks for 20 items from page "0"; the next page is given to the presenter
        // separately as `nextPage`.
        params.put(Common.ApiKey.PER_PAGE, "20");
        params.put(Common.ApiKey.PAGE, "0");

        boolean isHasSort = false;
        // Only the first checked sort option counts. "pop" sends no sort keys but still counts as
        // a chosen sort, so the distance fallback below is skipped. Another value, such as
        // "price", sorts ascending by that field.
        for (FilterDto filterDto : mSetting.sort) {
            if (filterDto.isCheck) {
                if (!filterDto.value.equals("pop")) {
                    params.put(Common.ApiKey.SORT_BY, filterDto.value);
                    params.put(Common.ApiKey.SORT_DIR, "asc");
                }
                isHasSort = true;
                break;
            }
        }
        // With no checked sort option, results are sorted by distance from the destination's
        // coordinates, each sent only if non-empty.
        if (!isHasSort) {
            params.put(Common.ApiKey.SORT_BY, "distance");
            PlaceDataDto destination = getDestination();
            if (!TextUtils.isEmpty(destination.lat)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, destination.lat);
            }

            if (!TextUtils.isEmpty(destination.lng)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, destination.lng);
            }
        }

        List<FilterDto> filterDtoList = mSetting.getFilterPrice(UserSettings.INSTANCE.getCurrency());
        // Each checked price option sets a minimum from `value_sub` unless it is "0". For example,
        // `value_sub` "50" with `value` "0" sends min 50 and no max, and `value_sub` "0" with
        // `value` "100" sends max 100. A later checked option overwrites an earlier one's keys.
        for (FilterDto filterDto : filterDtoList) {
            if (filterDto.isCheck) {
                if (!filterDto.value_sub.equals("0")) {
                    params.put(Common.ApiKey.FILTER_MIN_PRICE, filterDto.value_sub);
                } else {
                    params.put(Common.ApiKey.FILTER_MAX_PRICE, "1000");
                }

                // This block always sets or removes the max price key for a checked option, so it
                // replaces any max price set just above. A max of "0" means no upper bound.
                if (!filterDto.value.equals("0")) {
                    params.put(Common.ApiKey.FILTER_MAX_PRICE, filterDto.value);
                } else {
                    params.remove(Common.ApiKey.FILTER_MAX_PRICE);
                }
            }
        }

        // All checked star options are joined with commas, so checked "3" and "5" give "3,5".
        for (FilterDto filterDto : mSetting.filter_star) {
            if (filterDto.isCheck) {
                if (params.get(Common.ApiKey.FILTER_STAR) != null) {
                    String value = params.get(Common.ApiKey.FILTER_STAR);
                    value += "," + filterDto.value;
                    params.put(Common.ApiKey.FILTER_STAR, value);
                } else {
                    params.put(Common.ApiKey.FILTER_STAR, filterDto.value);
                }
            }
        }

        // The last checked rating option other than "0" wins, and "0" adds no rating filter.
        for (FilterDto filterDto : mSetting.filter_rate) {
            if (filterDto.isCheck) {
                if (!filterDto.value.equals("0")) {
                    params.put(Common.ApiKey.FILTER_RATE, filterDto.value);
                }
            }
        }

        // Sets the distance centre whatever the sort: the filter-chosen place's coordinates if
        // any, otherwise the destination's non-empty coordinates.
        if (mSelectedItemFilter != null) {
            params.put(Common.ApiKey.FILTER_DISTANCE_LAT, String.valueOf(mSelectedItemFilter.lat));
            params.put(Common.ApiKey.FILTER_DISTANCE_LNG, String.valueOf(mSelectedItemFilter.lng));
        } else {
            PlaceDataDto destination = getDestination();
            if (!TextUtils.isEmpty(destination.lat)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, destination.lat);
            }

            if (!TextUtils.isEmpty(destination.lng)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, destination.lng);
            }
        }
        if (!TextUtils.isEmpty(mSearchText)) {
            params.put("search_text", mSearchText);
        }

        return params;
    }


    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource dataSource, SearchResultModel successHotels) {
        if (successHotels == null) {
            handleResult(null, dataSource.isLoadMore, dataSource.mPagination, dataSource.isSearching);
        } else {
            handleResult(successHotels.getData(), dataSource.isLoadMore, dataSource.mPagination, dataSource.isSearching);
        }
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelEvmeRexPresenter.DataSource dataSource, SearchResultModel successHotels) {
        if (successHotels == null) {
            handleResult(null, dataSource.isLoadMore, dataSource.mPagination, dataSource.isSearching);
        } else {
            handleResult(successHotels.getData(), dataSource.isLoadMore, dataSource.mPagination, dataSource.isSearching);
        }
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel errorModel) {
        mPlaceHolderView.stopAnimation();
        mSwipeRefreshLayout.setRefreshing(false);
        CommonDialog.showAlertDialog(getActivity(), errorModel.getMessage());
        mAdapter.setPagination(null);
        mAdapter.notifyAllSectionsDataSetChanged();
        if (mLoadCompleteNotifier != null) {
            mLoadCompleteNotifier.notifyLoadExhausted();
        }
    }

    /**
     * Any exception inside is printed and dropped, so the list keeps whatever state it had
     * reached. It marks results already in the trip as checked and reorders them when the result
     * is not from a text search. It then appends to the last section on load more, or adds section
     * 1 otherwise.
     */
    private void handleResult(List<PlaceDataDto> data, boolean isLoadMore, PlacePaginationDto pagination, boolean isSearch) {
        try {
            if (mLoadCompleteNotifier != null) {
                mLoadCompleteNotifier.notifyLoadComplete();
            }
            mPlaceHolderView.stopAnimation();
            mSwipeRefreshLayout.setRefreshing(false);
            // Checks each selected hotel against the results by id and stops at the first match,
            // e.g. selected id 7 checks the result with id 7.
            if (mHotelsSelected != null && data != null) {
                for (PlaceDataDto placeSelected : mHotelsSelected) {
                    for (PlaceDataDto placeDataDto : data) {
                        if (placeDataDto.id == placeSelected.id) {
                            placeDataDto.setChecked(true);
                            break;
                        }
                    }
                }
            }

            if (data != null && !isSearch) {
                data = Utils.suggestionHotelTopList(data);
            }

            if (isLoadMore) {
                mAdapter.getSections().get(mAdapter.getSections().size() - 1).getItems().addAll(data);
            } else {
                // Section 1 follows the selected section at 0, and its title always names the
                // trip's first destination, not the header's.
                mAdapter.addSection(1, getString(R.string.hotel_in, mTripModel.getFirstPlanRoute().getDestination().name), data);
                if (data == null || data.isEmpty()) {
                    mPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.no_availability_for_your_dates);
                }
            }

            // The new pagination holds the `next_page` read by the scroll listener for the
            // following request.
            mAdapter.setPagination(pagination);
            mAdapter.notifyAllSectionsDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMetadataSearchChanged() {
        onMakeCallApi(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILTER) {
                // The filter screen returns a place for the distance centre. The settings are
                // reloaded from `TinyDB` before the inherited refresh runs.
                mSelectedItemFilter = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                initFilter();
                onRefresh();
            } else if (requestCode == DatePickerActivity.REQUEST_CODE) {
                // Date picker results go only to the search header.
                mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == SearchSelectPlaceActivity.REQUEST_RESULT) {
                // After the header handles the chosen place, the destination is set from the same
                // extra and a fresh search runs.
                mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
                PlaceDataDto placeDataDto = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
                mMetadataSearchHotelView.getMetadataSearch().setDestination(placeDataDto);
                onMakeCallApi(null);
            }
        }
    }


    /**
     * Handles a successful add event. A returned item joins the selected list and section 0; with
     * no item, the selected hotels are rebuilt from the trip days and marked in section 1. Either
     * way, the progress shown by `onAddToTripPlanClicked` is closed here, or the open day-picker
     * dialog is updated.
     */
    public void addHotelSuccessful(THEvent.OnAddItemSuccess addSuccessEvent) {
        this.mTripModel = addSuccessEvent.mTripPlan;
        if (addSuccessEvent.mResult != null) {
            // The list is created here when no earlier fresh search has created it.
            if (mHotelsSelected == null) {
                mHotelsSelected = new ArrayList<>();
            }
            mHotelsSelected.add(addSuccessEvent.mResult);
            addSuccessEvent.mResult.setChecked(true);
            mAdapter.addSection(0, getTitleHotelSelectedSection(), mHotelsSelected);
            mAdapter.notifyAllSectionsDataSetChanged();
        } else {
            hotelsSelectedCheckPriceDaily();
            //update selected
            if (mHotelsSelected != null && mAdapter.getSections() != null && mAdapter.getSections().size() > 1) {
                for (PlaceDataDto place : mHotelsSelected) {
                    for (PlaceDataDto child : mAdapter.getSections().get(1).getItems()) {
                        if (child.id == place.id) {
                            child.setChecked(true);
                            break;
                        }
                    }
                }
            }
            mAdapter.notifyAllSectionsDataSetChanged();
        }
        // With the day picker open, each day's flag is refreshed for the added hotel and the
        // dialog gets the new trip plan; otherwise only the progress dialog is closed.
        if (mPickTripDayDialog != null && mPickTripDayDialog.isShowing()) {
            if (addSuccessEvent.mResult != null) {
                alreadyHasInTripDay(addSuccessEvent.mResult);
            }
            mPickTripDayDialog.onSuccessAddItem(mTripModel);
        } else {
            CommonDialog.dismissProgressDialog();
        }
    }

    /**
     * Closes the progress dialog from `onAddToTripPlanClicked` and shows the failure text.
     */
    public void addHotelFailed(THEvent.OnAddItemFailed addFailedEvent) {
        CommonDialog.dismissProgressDialog();
        CommonDialog.showAlertDialog(getActivity(), "", addFailedEvent.getResult());
    }

    @Override
    public void onAddToTripPlanClicked(PlaceDataDto placeDataDto) {
        CommonDialog.showProgressDialog(getActivity(), getString(R.string.adding));
        THEvent.OnAddItemForTripPlan mOnAddItemForTripPlan = new THEvent.OnAddItemForTripPlan();
        mOnAddItemForTripPlan.tripDayIndex = -1;
        mOnAddItemForTripPlan.tripDayItemIndex = -1;
        mOnAddItemForTripPlan.setResult(placeDataDto);
        THEvents.getEventBus().post(mOnAddItemForTripPlan);
    }

    @Override
    public void onItemClicked(PlaceDataDto placeDataDto) {
        if (placeDataDto != null) {
            // In the creation bookings activity without multi-partner mode, the item goes to the
            // bookViaEvmeRex flow. Everywhere else, the detail screen gets the current check-in
            // and check-out dates, which must both be set.
            if (getActivity() instanceof CreationTripPlanBookingsActivity && !isMultiPartner) {
                DetailArticleActivity.bookViaEvmeRex(getActivity(), placeDataDto);
            } else {
                DetailArticleActivity.launchFromTripPlan(getActivity(), placeDataDto, DateTimeUtil.convertDateToServer(mMetadataSearchHotelView.getMetadataSearch().getCheckIn().getTime()), DateTimeUtil.convertDateToServer(mMetadataSearchHotelView.getMetadataSearch().getCheckOut().getTime()));
            }

        }
    }

    /**
     * Clears each day's flag, then sets it when any item of that day has the added hotel's id,
     * e.g. only the days already holding hotel 12 stay flagged.
     */
    private void alreadyHasInTripDay(PlaceDataDto result) {
        for (TripDayModel tripDayModel : mTripModel.getFirstPlanRoute().getTripDays()) {
            tripDayModel.setHasTripDayItem(false);
            for (TripDayItemModel tripDayItemModel : tripDayModel.getTripDaysItems()) {
                if (tripDayItemModel.getItem() != null) {
                    if (tripDayItemModel.getItem().id == result.id) {
                        tripDayModel.setHasTripDayItem(true);
                    }
                }
            }
        }
    }

    /**
     * Same title as section 0 receives in the selected-hotel presenter callback.
     */
    private String getTitleHotelSelectedSection() {
        return getString(R.string.hotel_selected, mTripModel.getFirstPlanRoute().getDestination().name);
    }

}
