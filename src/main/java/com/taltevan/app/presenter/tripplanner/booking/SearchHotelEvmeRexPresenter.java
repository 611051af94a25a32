/*
 * Runs a paged hotel search, hands the places found to SearchHotelViaPartnerPresenter for partner
 * rates, then reduces each place to its lowest allowed rate and shows the page. A request sequence
 * number drops responses from searches that cancelAllRequest has superseded. The isWorking flag
 * blocks a second request while one is in flight. A null nextKey starts a fresh search and clears
 * state, while a non-null one loads the next page.
 */
package com.taltevan.app.presenter.tripplanner.booking;

import android.app.Activity;
import android.content.Context;

import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelViaPartnerPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SearchHotelEvmeRexPresenter implements SearchHotelViaPartnerPresenter.View {
    private Context mContext;
    private View mView;
    private boolean isWorking = false;
    /**
     * Incremented by cancelAllRequest. Each search captures the current value, and a callback
     * whose captured value differs is ignored: a search that captured 3, followed by a cancel that
     * moves it to 4, drops the late response.
     */
    private int mRequestSeq = 0;
    private DataSource mData;
    private SearchHotelViaPartnerPresenter mSearchHotelViaPartnerPresenter;

    public SearchHotelEvmeRexPresenter(Context context, View view) {
        mContext = context;
        mView = view;
        mSearchHotelViaPartnerPresenter = new SearchHotelViaPartnerPresenter(mContext, this);
        mData = new DataSource();
    }

    public void search(int page, Map<String, String> params, final SortFilterDto pFilterDto, final MetadataSearch metadataSearch, final String nextKey) {
        if (nextKey == null) {
            // A fresh search cancels everything first, which also clears isWorking, so the guard
            // below lets the new request through.
            cancelAllRequest();
        } else {
            mData.isLoadMore = true;
        }
        mData.isSearching = params.containsKey(Common.ApiKey.SEARCH_TEXT);
        if (pFilterDto != null) {
            mData.setFilter(pFilterDto);
        }
        // While a search is in flight, a further call only updates the filter and flags and sends
        // nothing.
        if (!isWorking) {
            isWorking = true;
            final int requestSeq = mRequestSeq;
            ApiWrapper.searchHotel(mContext, page, params, Common.getHotelOnly(), filterMinPriceParameters(pFilterDto), nextKey, new IApiCallback<SearchResultModel>() {
                @Override
                public void onSuccess(SearchResultModel data) {
                    if (requestSeq != mRequestSeq) return;
                    queryDataFromPartner(pFilterDto, data, metadataSearch, nextKey != null);
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    if (requestSeq != mRequestSeq) return;
                    isWorking = false;
                    mView.onSearchHotelShowError(error);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    public void queryDataFromPartner(final SortFilterDto sortDto,
                                     SearchResultModel result,
                                     MetadataSearch metadataSearch,
                                     boolean isLoadMore) {
        if (!isLoadMore) {
            mData.clear();
            // Resets the partner presenter's data directly, through its mDataSource field.
            mSearchHotelViaPartnerPresenter.mDataSource.clear();
        } else {
            mData.isLoadMore = true;
        }
        if (sortDto != null) {
            mData.setFilter(sortDto);
        }
        if (result != null && result.getData() != null && !result.getData().isEmpty()) {
            mData.mPagination = result.getPagination();
            // isWorking stays true until onSearchHotelViaPartnerCompleted delivers the page.
            mSearchHotelViaPartnerPresenter.searchHotelsForPackage(result.getData(), metadataSearch);
        } else {
            isWorking = false;
            mData.mPagination = null;
            SearchResultModel searchResult = new SearchResultModel();
            // Results are shown only while the Activity is alive; a context that is not an
            // Activity never gets the display callback.
            if (mContext instanceof Activity && !Utils.isDestroyedOrFinishing((Activity)mContext))
                mView.onSearchHotelDisplay(mData, searchResult);
        }
    }

    @Override
    public void onSearchHotelViaPartnerCompleted(SearchHotelViaPartnerPresenter.DataSource data,
                                                 Map<Integer, PlaceDataDto> result) {
        List<PlaceDataDto> listPlaceData = new ArrayList<>();
        for (PlaceDataDto place : data.mHotelItem) {
            PlaceDataDto placeDataDto = result.get(place.id);
            // Skips places with no partner result, with null ads, or whose id is already in the
            // output list.
            if (placeDataDto != null && placeDataDto.advertisements != null && !checkExit(listPlaceData, placeDataDto)) {
                AdsDto rate = placeDataDto.getLowestRate(data.mMetaDataSearch);
                // Drops places with no lowest rate and places whose lowest rate comes from either
                // of the two partner types listed here.
                if (rate != null
                        && rate.getPartnerType() != EPartnerType.BOOKING
                        && rate.getPartnerType() != EPartnerType.AGODA) {
                    List<AdsDto> lowestRates = new ArrayList<>();
                    lowestRates.add(rate);
                    // This mutates the shared PlaceDataDto, so afterwards its advertisements hold
                    // only the lowest rate, which it also keeps as its lowest offer for the combo
                    // price.
                    placeDataDto.advertisements = lowestRates;
                    placeDataDto.setLowestAds(rate);
                    listPlaceData.add(placeDataDto);
                }
            }
        }
        SearchResultModel searchResult = new SearchResultModel();
        // The pagination comes from the hotel search response, not from the partner lookup.
        searchResult.setPagination(mData.mPagination);
        searchResult.setData(listPlaceData);
        isWorking = false;
        if (mContext instanceof Activity && !Utils.isDestroyedOrFinishing((Activity)mContext))
            mView.onSearchHotelDisplay(mData, searchResult);
    }

    public void cancelAllRequest() {
        // Bumping the sequence invalidates every search callback still in flight.
        mRequestSeq++;
        isWorking = false;
        if (mData != null) {
            mData.clear();
        }
        mSearchHotelViaPartnerPresenter.cancel();
        mSearchHotelViaPartnerPresenter.mDataSource.clear();
    }

    private boolean checkExit(List<PlaceDataDto> list, PlaceDataDto place) {
        Comparator<PlaceDataDto> comparator = new Comparator<PlaceDataDto>() {
            @Override
            public int compare(PlaceDataDto o1, PlaceDataDto o2) {
                // Subtracting the ids gives zero exactly when the ids are equal, which is the only
                // outcome checkExit tests.
                return o1.id - o2.id;
            }
        };
        // the list keeps the result order, so it is not sorted by id
        for (PlaceDataDto item : list) {
            if (comparator.compare(item, place) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Builds parallel min and max arrays indexed like the price filters for the user's currency.
     * Only checked filters fill their slot, and a "0" bound leaves it null. For example, with
     * three filters and only the second checked at min 500000 and max 0, the result is min
     * [null,"500000",null] and max all null. With no filter the method returns null.
     */
    public String[][] filterMinPriceParameters(SortFilterDto sortFilterDto) {
        if (sortFilterDto != null) {
            List<FilterDto> lstCheck = sortFilterDto.getFilterPrice(UserSettings.INSTANCE.getCurrency());
            String[] minCustom = new String[lstCheck.size()];
            String[] maxCustom = new String[lstCheck.size()];
            for (FilterDto isCheck : lstCheck) {
                if (isCheck.isCheck) {
                    if (!isCheck.value_sub.equals("0")) {
                        minCustom[lstCheck.indexOf(isCheck)] = isCheck.value_sub;
                    }
                    if (!isCheck.value.equals("0")) {
                        maxCustom[lstCheck.indexOf(isCheck)] = isCheck.value;
                    }
                }
            }
            return new String[][]{minCustom, maxCustom};
        }
        return null;
    }

    public static class DataSource {
        public FilterDto mFilterPrice;
        public boolean isLoadMore;
        public PlacePaginationDto mPagination;
        private SortFilterDto mFilter;
        public boolean isSearching;

        public void setFilter(SortFilterDto pFilter) {
            mFilter = pFilter;
            // Keeps the first checked price filter for the current currency, or null when none is
            // checked.
            List<FilterDto> filterPrice = pFilter.getFilterPrice(UserSettings.INSTANCE.getCurrency());
            mFilterPrice = null;
            for (FilterDto filterDto : filterPrice) {
                if (filterDto.isCheck) {
                    mFilterPrice = filterDto;
                    break;
                }
            }
        }

        /**
         * Leaves isSearching untouched; search sets it again on every call.
         */
        public void clear() {
            mFilter = null;
            mFilterPrice = null;
            isLoadMore = false;
            mPagination = null;
        }
    }

    public interface View {
        void onSearchHotelShowError(CommonErrorModel error);

        void onSearchHotelDisplay(DataSource data, SearchResultModel result);
    }
}
