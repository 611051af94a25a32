/*
 * Hotel variant of the trip-plan add-item screen. search takes one of two paths, and both report
 * back through onSearchHotelDisplay or onSearchHotelShowError, which stop the loading indicators.
 * For nearby searches it fetches items through ApiWrapper and passes them to SearchHotelPresenter
 * for a partner lookup. Otherwise it sends the query, with any filter settings, straight to the
 * presenter. getMetadataSearch derives check-in and check-out dates from the hosting trip and
 * writes them back to UserSettings on every call.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TripPlanAddItemHotelFragment extends TripPlanAddItemFragment implements SearchHotelPresenter.View {

    private SearchHotelPresenter mSearchHotelPresenter;

    public TripPlanAddItemHotelFragment() {
    }

    public static TripPlanAddItemHotelFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_INT", ArticleType.ArticleTypeHotel.getType());
        TripPlanAddItemHotelFragment fragment = new TripPlanAddItemHotelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        mSearchHotelPresenter = new SearchHotelPresenter(getActivity(), true, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addItemIntoTripDay(PlaceDataDto dataDto) {
        super.addItemIntoTripDay(dataDto);
    }

    @Override
    public void search(String nextPage, String text) {
        // The placeholder animation runs only for a new search with an empty search box that was
        // not started by pull-to-refresh.
        if (!mSwipeRefreshLayout.isRefreshing() && TextUtils.isEmpty(nextPage) && TextUtils.isEmpty(mSearchView.getSearchText())) {
            mPlaceHolderView.startAnimation();
        }

        Map<String, String> query = new HashMap<>();
        // Paging is fixed at page 1 with 20 items; further pages are selected by the separate
        // nextPage token.
        query.put(Common.ApiKey.PER_PAGE, String.valueOf(20));
        query.put(Common.ApiKey.PAGE, String.valueOf(1));
        if (!TextUtils.isEmpty(text)) {
            query.put(Common.ApiKey.SEARCH_TEXT, text);
        }

        if (getParentActivity().isNearby()) {
            callItemsHotelNearby(nextPage, query);

        } else {
            // Filter parameters are added only when filter settings exist.
            if (setting != null) {
                putFilterParam(query);
            }

            mSearchHotelPresenter.search(getIdFilter(), query, setting, getMetadataSearch(), nextPage);
        }
    }

    private void callItemsHotelNearby(final String nextPage, Map<String, String> query) {
        ApiWrapper.getItemsNearby(getActivity(), getIdFilter(), mArticleType.getType(), query,
                nextPage, new IApiCallback<SearchResultModel>() {

            @Override
            public void onSuccess(SearchResultModel model) {
                // A non-empty nextPage marks the presenter result as a load-more, so it is
                // appended instead of replacing the list.
                mSearchHotelPresenter.queryDataFromPartner(setting, model, getMetadataSearch(), !TextUtils.isEmpty(nextPage));
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                onSearchHotelShowError(error);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private MetadataSearch getMetadataSearch() {
        MetadataSearch metadataSearch = UserSettings.INSTANCE.getMetadataSearch();

        // Without a host activity the stored metadata is returned as is, with no dates changed or
        // saved.
        if (getParentActivity() == null) {
            return metadataSearch;
        }

        // Check-in
        Calendar checkInCalendar = Calendar.getInstance();
        checkInCalendar.setTime(getParentActivity().getTripModel().getDateStart());
        metadataSearch.setCheckIn(checkInCalendar);

        // If check-in is before today, suggest dates for booking the hotel
        Calendar today = DateTimeUtil.getCalendarZeroTime(new Date());
        Calendar checkin = DateTimeUtil.getCalendarZeroTime(checkInCalendar);
        // When the trip starts before today, suggestionDate picks new dates. The check-out is then
        // set to the suggested check-in plus one day less than the first route's day number. For
        // example, a first route on day 3 gives check-in plus 2 days, and a route on day 1 gives
        // the check-in day itself.
        if (checkin.compareTo(today) < 0) {
            metadataSearch.suggestionDate();
            checkin = metadataSearch.getCheckIn();

            // Day number of the first route plan
            int viewPosition = getParentActivity().getTripModel().getFirstPlanRoute().getDayNumber();

            // Add more day with checkin
            if (viewPosition > 1) {
                checkin.add(Calendar.DAY_OF_MONTH, viewPosition - 1);
            }

            metadataSearch.setCheckOut(checkin);

        } else {
            // Check-out
            Calendar checkOutCalendar = Calendar.getInstance();
            // For a start today or later, check-out is the trip's return date.
            checkOutCalendar.setTime(getParentActivity().getTripModel().getDateReturn());
            metadataSearch.setCheckOut(checkOutCalendar);
        }

        // Saved so the next search and the adapter read the same dates.
        UserSettings.INSTANCE.setMetadataSearch(metadataSearch);
        return metadataSearch;
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource DataSource, SearchResultModel result) {
        mPlaceHolderView.stopAnimation();
        mSwipeRefreshLayout.setRefreshing(false);
        // Calls getMetadataSearch again, which recomputes the dates and saves them once more
        // before the adapter receives them.
        getSearchAdapter().setMetadataSearch(getMetadataSearch());
        // The load-more flag from the presenter decides whether handleResults appends or replaces.
        handleResults(DataSource.isLoadMore, result);
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel error) {
        mPlaceHolderView.stopAnimation();
        mSwipeRefreshLayout.setRefreshing(false);
        CommonDialog.showAlertDialog(getActivity(), error.getMessage());
    }
}
