/*
 * Runs a paged server hotel search, hands the returned places to SearchHotelViaPartnerPresenter to
 * fetch partner rates, and shows the merged list through View. Control flows from search through
 * the ApiWrapper callback into queryDataFromPartner, then to the partner presenter, and back into
 * onSearchHotelViaPartnerCompleted. The inner DataSource holds the state shared across these
 * steps: the filter, the pagination, the load-more flag and the hotels held back without a rate.
 * isWorking blocks a new server search until a failure, an empty result or a final partner
 * completion clears it.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHotelPresenter implements SearchHotelViaPartnerPresenter.View {
    public interface View {
        void onSearchHotelDisplay(DataSource dataSource, SearchResultModel searchResultModel);

        void onSearchHotelShowError(CommonErrorModel commonErrorModel);
    }

    private Context mContext;
    private View mView;
    private SearchHotelViaPartnerPresenter mSearchHotelViaPartnerPresenter;
    private DataSource mData;
    private boolean isWorking = false;

    /**
     * isMoreRoom selects keep-original mode, in which results are shown in server order with
     * advertisements merged in, instead of being split into priced and held-back hotels.
     */
    public SearchHotelPresenter(Context context, boolean isMoreRoom, View view) {
        this.mContext = context;
        this.mView = view;
        this.mSearchHotelViaPartnerPresenter = new SearchHotelViaPartnerPresenter(mContext, this);
        this.mData = new DataSource();
        this.mData.isKeepOriginalList = isMoreRoom;

        // Must be created here because DataSource.clear calls mAddtionalHotels.clear()
        // unconditionally.
        mData.mAddtionalHotels = new ArrayList<>();
    }

    public SearchHotelPresenter(Context context, View view) {
        this(context, false, view);
    }

    public void searchViaPartner(List<PlaceDataDto> placeDataDtoList, MetadataSearch metadataSearch) {
        this.mSearchHotelViaPartnerPresenter.search(placeDataDtoList, metadataSearch);
    }

    /**
     * An empty typeSearch starts a new search and resets DataSource. Any non-empty value is
     * treated as load-more, which keeps the held-back hotels from earlier pages.
     */
    public void search(int currentPage, final Map<String, String> parameters, final SortFilterDto filter, final MetadataSearch metadataSearch, String typeSearch) {
        if (TextUtils.isEmpty(typeSearch)) {
            this.mData.clear();
            this.mData.isLoadMore = false;
        } else
            this.mData.isLoadMore = true;

        // isSearching is true only when the parameters carry the search-text key.
        this.mData.isSearching = parameters.containsKey(Common.ApiKey.SEARCH_TEXT);

        if (filter != null) {
            mData.setFilter(filter);
        }

        // While a request is pending, a call still updates mData and its filter but sends no
        // request.
        if (!isWorking) {
            isWorking = true;
            ApiWrapper.searchHotel(mContext, currentPage, parameters,
                    getOnly(), filterMinPriceParameters(filter), typeSearch, new IApiCallback<SearchResultModel>() {
                        @Override
                        public void onSuccess(SearchResultModel data) {
                            // isWorking stays true after success. It is cleared later by
                            // queryDataFromPartner's empty-result path or by the partner
                            // completion.
                            queryDataFromPartner(filter, data, metadataSearch, mData.isLoadMore);
                        }

                        @Override
                        public void onFailure(CommonErrorModel commonErrorModel) {
                            isWorking = false;
                            mView.onSearchHotelShowError(commonErrorModel);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        }
    }

    /**
     * Public entry that the server callback also uses. It repeats the reset because it can be
     * called directly with an explicit isLoadMore value.
     */
    public void queryDataFromPartner(SortFilterDto filter, SearchResultModel data, MetadataSearch metadataSearch, boolean isLoadMore) {
        this.mData.metadataSearch = metadataSearch;

        if (!isLoadMore) {
            this.mData.clear();
            this.mData.isLoadMore = false;
        } else {
            this.mData.isLoadMore = true;
        }

        if (filter != null) {
            mData.setFilter(filter);
        }

        // No places means nothing to send to the partners, so this path clears isWorking, drops
        // the pagination and shows an empty result straight away.
        if (data == null || data.getData() == null || data.getData().isEmpty()) {
            this.isWorking = false;

            this.mData.mPagination = null;

            SearchResultModel resultModel = new SearchResultModel();
            sortBy(resultModel.getData());

            // The view is updated only while the context is an Activity that is neither destroyed
            // nor finishing.
            if (this.mContext instanceof Activity && !Utils.isDestroyedOrFinishing((Activity) this.mContext))
                this.mView.onSearchHotelDisplay(this.mData, resultModel);
            return;
        }

        // The pagination is stored so that the completion handler can attach it to the result and
        // detect the last page.
        this.mData.mPagination = data.getPagination();
        mSearchHotelViaPartnerPresenter.search(data.getData(), metadataSearch);
    }

    /**
     * This overload always starts fresh and sets no pagination, so the completion treats its
     * single batch as the last page and appends the held-back hotels at once.
     */
    public void queryDataFromPartner(List<PlaceDataDto> data, MetadataSearch metadataSearch) {
        this.mData.clear();
        this.mData.isLoadMore = false;
        this.mData.metadataSearch = metadataSearch;

        if (data == null || data.isEmpty()) {
            this.isWorking = false;

            this.mData.mPagination = null;

            SearchResultModel searchResultModel = new SearchResultModel();
            sortBy(searchResultModel.getData());

            if (this.mView != null && this.mContext instanceof Activity && !Utils.isDestroyedOrFinishing((Activity) this.mContext))
                this.mView.onSearchHotelDisplay(this.mData, searchResultModel);

            return;
        }

        this.mData.mPagination = null;
        mSearchHotelViaPartnerPresenter.search(data, metadataSearch);
    }

    @Override
    public void onSearchHotelViaPartnerCompleted(SearchHotelViaPartnerPresenter.DataSource dataSourceSearchViaPartner, Map<Integer, PlaceDataDto> placeDataDtoHashMap) {
        SearchResultModel searchResultModel = new SearchResultModel();
        searchResultModel.setPagination(this.mData.mPagination);

        if (!this.mData.isKeepOriginalList && !mSearchHotelViaPartnerPresenter.isWorking()) {
            List<PlaceDataDto> lstDto = new ArrayList<>();
            // Each hotel whose partner entry has advertisements and a daily rate is kept once per
            // id. Hotels without an entry, without advertisements or without a rate are held back.
            // For example, with A priced, B advertised but unpriced and C not in the map, a page
            // that has a next page shows only A and holds back B and C.
            for (PlaceDataDto item : dataSourceSearchViaPartner.mHotelItem) {
                PlaceDataDto pp = placeDataDtoHashMap.get(item.id);
                if (pp != null && pp.advertisements != null) {
                    if (!checkExit(lstDto, pp)) {
                        if (pp.checkHasRateDaily(this.mData.metadataSearch)) {
                            lstDto.add(pp);
                        } else {
                            this.mData.mAddtionalHotels.add(pp);
                        }
                    }
                } else
                    this.mData.mAddtionalHotels.add(item);
            }

            // Held-back hotels build up across load-more pages and are appended only on the last
            // page (next_page null) or when there is no pagination, so they end up after all
            // priced hotels.
            if(this.mData.mPagination == null || this.mData.mPagination.next_page == null) { //is lastPager
                if (!this.mData.mAddtionalHotels.isEmpty()) {
                    lstDto.addAll(this.mData.mAddtionalHotels);
                }
            }

            searchResultModel.setData(lstDto);
            sortBy(lstDto);
            isWorking = false;
        } else {
            // During load-more outside keep-original mode, interim updates are dropped. Only the
            // final filtered update is shown, so rows already on screen are not replaced with an
            // unfiltered page.
            if(this.mData.isLoadMore && !this.mData.isKeepOriginalList) {
                return;
            }

            // Advertisements are copied onto the original items in place, which keeps server order
            // for display.
            for (PlaceDataDto item : dataSourceSearchViaPartner.mHotelItem) {
                PlaceDataDto pp = placeDataDtoHashMap.get(item.id);
                if (pp != null && pp.advertisements != null) {
                    item.advertisements = pp.advertisements;
                }
            }

            searchResultModel.setData(dataSourceSearchViaPartner.mHotelItem);
            sortBy(dataSourceSearchViaPartner.mHotelItem);

            // Outside keep-original mode, isWorking is left set here because the filtered
            // completion that follows clears it.
            if(this.mData.isKeepOriginalList) {
                isWorking = false;
            }
        }

        if (this.mView != null && this.mContext instanceof Activity && !Utils.isDestroyedOrFinishing((Activity) this.mContext))
            this.mView.onSearchHotelDisplay(this.mData, searchResultModel);
    }

    /**
     * This also cancels the partner presenter's requests, through DataSource.clear.
     */
    public void clear() {
        if (this.mData != null) {
            this.mData.clear();
        }
    }

    private boolean checkExit(List<PlaceDataDto> placeDataDtoList, PlaceDataDto dto) {
        // The list is not sorted by id, so scan it linearly
        for (PlaceDataDto item : placeDataDtoList) {
            // Returns true as soon as an item with the same id is found, which is how duplicate
            // partner entries are dropped.
            if (item.id - dto.id == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean checkWorking() {
        // Returns true while any of the three partner API objects that it checks still has a
        // request marked as working.
        return this.mSearchHotelViaPartnerPresenter.getAgodaApi().isWorking()
                || this.mSearchHotelViaPartnerPresenter.getBookingComApi().isWorking()
                || this.mSearchHotelViaPartnerPresenter.getEvmeRexApi().isWorking();
    }

    public boolean isWorking() {
        return this.isWorking;
    }

    public String[] getOnly() {
        return Common.getHotelOnly();
    }

    public DataSource getData() {
        return this.mData;
    }

    /**
     * Builds two parallel arrays as long as the price options for the current currency. Each
     * checked option puts its value_sub and value at its own index unless that value is "0"; every
     * other slot stays null. For example, with three options where only the second is checked with
     * "100" and "200", the result is {null,"100",null} and {null,"200",null}. Returns null when
     * there is no filter.
     */
    public String[][] filterMinPriceParameters(SortFilterDto dto) {
        if (dto != null) {
            List<FilterDto> filterPrices = dto.getFilterPrice(UserSettings.INSTANCE.getCurrency());
            String[] sub = new String[filterPrices.size()];
            String[] price = new String[filterPrices.size()];
            for (FilterDto item : filterPrices) {
                if (item.isCheck) {
                    if (!item.value_sub.equals("0"))
                        sub[filterPrices.indexOf(item)] = item.value_sub;

                    if (!item.value.equals("0"))
                        price[filterPrices.indexOf(item)] = item.value;
                }
            }
            return new String[][]{sub, price};
        }
        return null;
    }

    private boolean isEnableFilterPrice() {
        return false;
    }

    // Sorting is currently disabled
    private void sortBy(List<PlaceDataDto> data) {
    }

    /**
     * An inner class, so clear can reach the enclosing presenter's partner presenter.
     */
    public class DataSource {
        /**
         * The first checked price option for the current currency, or null when none is checked.
         */
        public FilterDto mFilterPrice;
        private SortFilterDto mFilter;
        public PlacePaginationDto mPagination;
        public boolean isLoadMore;
        public MetadataSearch metadataSearch;
        /**
         * Hotels without a daily rate or partner advertisements. They build up across pages and
         * are emptied only by clear().
         */
        private List<PlaceDataDto> mAddtionalHotels;
        public boolean isSearching;
        public boolean isKeepOriginalList;

        /**
         * filter must not be null, because its price options are read straight away; each caller
         * checks for null first.
         */
        public void setFilter(SortFilterDto filter) {
            mFilter = filter;

            FilterDto filterDto = null;
            for (FilterDto item : mFilter.getFilterPrice(UserSettings.INSTANCE.getCurrency())) {
                if (item.isCheck) {
                    filterDto = item;
                    break;
                }
            }

            mFilterPrice = filterDto;
        }

        public void clear() {
            // Clearing also turns off the keep-original mode set by the constructor, so later
            // completions take the filtering branch.
            isKeepOriginalList = false;
            mAddtionalHotels.clear();
            mFilter = null;
            mFilterPrice = null;
            isLoadMore = false;
            mPagination = null;

            // Pending partner requests are cancelled so that their replies cannot mix with the
            // results of a new search.
            if (mSearchHotelViaPartnerPresenter != null)
                mSearchHotelViaPartnerPresenter.cancel();
        }
    }
}
