/*
 * Coordinates one hotel rate search across several partners and reports to a View. Each search
 * first clears the shared DataSource, which cancels any Retrofit calls still queued from the last
 * search. It then indexes the hotels by id in mResult and starts one request for each partner
 * group that has ads: Agoda and Booking as cancellable Calls kept in mRequestQueue, and the rest
 * through EvmeRexApi. Each partner callback writes rates into the ads of the PlaceDataDto objects
 * held in mResult and then calls the View. The View is therefore called once for each partner that
 * finishes, or once right away when no request is started.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.content.Context;
import android.text.TextUtils;

import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.HotelDailyRateModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookingHotel.BookingHotelDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Call;

public class SearchHotelViaPartnerPresenter implements AgodaApi.Callback, BookingComApi.Callback, EvmeRexApi.Callback {

    private Context mContext;
    private AgodaApi mAgodaApi;
    private BookingComApi mBookingComApi;
    private EvmeRexApi mEvmeRexApi;
    private SearchHotelViaPartnerPresenter.View mView;

    /**
     * Public so the View can read it; the same object is passed to every View callback.
     */
    public DataSource mDataSource;
    /**
     * Extra busy flag, written only through setWorking; no search method sets it.
     */
    private boolean isWorking = false;
    /**
     * Maps place id to hotel for the current search. As a TreeMap it iterates in ascending id
     * order, and each search replaces it, so partner callbacks always update whichever map the
     * latest search created.
     */
    private Map<Integer, PlaceDataDto> mResult;

    /**
     * Every partner client gets this presenter as its callback, so results come back through the
     * completion methods below.
     */
    public SearchHotelViaPartnerPresenter(Context pContext, SearchHotelViaPartnerPresenter.View pView) {
        mContext = pContext;
        mView = pView;
        mDataSource = new DataSource();
        mDataSource.mHotelItem = new ArrayList<>();
        mDataSource.mRequestQueue = new ArrayList<>();
        mAgodaApi = new AgodaApi(this);
        mBookingComApi = new BookingComApi(this);
        mEvmeRexApi = new EvmeRexApi(pContext, this);
    }

    public AgodaApi getAgodaApi() {
        return mAgodaApi;
    }

    public BookingComApi getBookingComApi() {
        return mBookingComApi;
    }

    public EvmeRexApi getEvmeRexApi() {
        return mEvmeRexApi;
    }

    /**
     * List search. Hotels whose advertisements are null are left out of mResult and get no
     * requests, ads with an empty hotel id are skipped, and partner types other than the five in
     * the switch are ignored. An id that appears twice is added twice.
     */
    public void search(List<PlaceDataDto> hotels, MetadataSearch pMetaDataSearch) {
        // Must come first: it cancels the previous search's queued calls and empties mHotelItem
        // before the new hotels are added.
        mDataSource.clear();
        mDataSource.mMetaDataSearch = pMetaDataSearch;
        mDataSource.mHotelItem.addAll(hotels);
        mResult = new TreeMap<>();
        List<String> rAgodaIDs = new ArrayList<>();
        List<String> rBookingIDs = new ArrayList<>();
        List<String> vleisureIDs = new ArrayList<>();
        List<String> bedLinkerIDs = new ArrayList<>();
        List<String> ezCloundIDs = new ArrayList<>();
        for (PlaceDataDto place : hotels) {
            if (place.advertisements != null) {
                for (AdsDto addItem : place.advertisements) {
                    if (TextUtils.isEmpty(addItem.getHotelId())) {
                        continue;
                    }
                    switch (addItem.getPartnerType()) {
                        case AGODA:
                            rAgodaIDs.add(addItem.getHotelId());
                            break;
                        case BOOKING:
                            rBookingIDs.add(addItem.getHotelId());
                            break;
                        case VLEISURE:
                            vleisureIDs.add(addItem.getHotelId());
                            break;
                        case BED_LINKER:
                            bedLinkerIDs.add(addItem.getHotelId());
                            break;
                        case EZCLOUD:
                            ezCloundIDs.add(addItem.getHotelId());
                            break;
                    }
                }
                // A later hotel with the same id replaces the earlier one in the map.
                mResult.put(place.id, place);
            }
        }
        mDataSource.mMetaDataSearch = pMetaDataSearch;
        boolean working = false;

        if (!rAgodaIDs.isEmpty()) {
            // Each Call is kept so that DataSource.clear can cancel it.
            mDataSource.mRequestQueue.add(mAgodaApi.search(mContext, rAgodaIDs, pMetaDataSearch));
            working = true;
        }

        if (!rBookingIDs.isEmpty()) {
            mDataSource.mRequestQueue.add(mBookingComApi.search(mContext, rBookingIDs, pMetaDataSearch));
            working = true;
        }

        // VLEISURE, BED_LINKER and EZCLOUD go out as one combined EvmeRex request built from
        // the full hotel list. The id lists only decide whether it is sent. The call is not added
        // to mRequestQueue.
        if (!vleisureIDs.isEmpty() || !bedLinkerIDs.isEmpty() || !ezCloundIDs.isEmpty()) {
            EvmeRexApi evmeRexApi = this.getEvmeRexApi();
            evmeRexApi.searchHotels(hotels, pMetaDataSearch);
            working = true;
        }

        // No request was started, so no callback will arrive; the View is called directly, with a
        // map that may be empty.
        if (!working) {
            mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
        }
    }

    /**
     * Package variant: Agoda and Booking ads are ignored, and empty hotel ids are not filtered. An
     * ad of any of the three EvmeRex types triggers the EvmeRex package search.
     */
    public void searchHotelsForPackage(List<PlaceDataDto> hotels, MetadataSearch pMetaDataSearch) {
        mDataSource.clear();
        mDataSource.mMetaDataSearch = pMetaDataSearch;
        mDataSource.mHotelItem.addAll(hotels);
        mResult = new TreeMap<>();

        List<String> vleisureIDs = new ArrayList<>();
        List<String> bedLinkerIDs = new ArrayList<>();
        List<String> ezCloundIDs = new ArrayList<>();
        for (PlaceDataDto place : hotels) {
            if (place.advertisements != null) {
                for (AdsDto addItem : place.advertisements) {
                    switch (addItem.getPartnerType()) {
                        case VLEISURE:
                            vleisureIDs.add(addItem.getHotelId());
                            break;
                        case BED_LINKER:
                            bedLinkerIDs.add(addItem.getHotelId());
                            break;
                        case EZCLOUD:
                            ezCloundIDs.add(addItem.getHotelId());
                            break;
                    }
                }
                mResult.put(place.id, place);
            }
        }
        mDataSource.mMetaDataSearch = pMetaDataSearch;

        // When the hotels carry no ad of the three EvmeRex types, the View is called right away.
        // Otherwise it is called only later, from onEZCloudCompleted.
        if (vleisureIDs.isEmpty() && bedLinkerIDs.isEmpty() && ezCloundIDs.isEmpty()) {
            mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
            return;
        }
        mEvmeRexApi.searchHotelsForPackage(hotels, pMetaDataSearch);
    }

    /**
     * Detail search for one hotel. clear resets searchDetails, so the flag is set after it, and
     * mHotelItem is replaced by a new one-element list rather than refilled.
     */
    public void searchDetails(PlaceDataDto hotel, MetadataSearch pMetaDataSearch) {
        mDataSource.clear();
        mDataSource.mMetaDataSearch = pMetaDataSearch;
        mDataSource.mHotelItem = new ArrayList(Arrays.asList(hotel));
        mDataSource.searchDetails = true;
        mResult = new TreeMap<>();
        List<String> rAgodaIDs = new ArrayList<>();
        List<String> rBookingIDs = new ArrayList<>();
        List<String> vleisureIDs = new ArrayList<>();
        List<String> bedLinkerIDs = new ArrayList<>();
        List<String> ezCloundIDs = new ArrayList<>();
        if (hotel.advertisements != null) {
            for (AdsDto addItem : hotel.advertisements) {
                if (TextUtils.isEmpty(addItem.getHotelId())) {
                    continue;
                }
                switch (addItem.getPartnerType()) {
                    case AGODA:
                        rAgodaIDs.add(addItem.getHotelId());
                        break;
                    case BOOKING:
                        rBookingIDs.add(addItem.getHotelId());
                        break;
                    case VLEISURE:
                        vleisureIDs.add(addItem.getHotelId());
                        break;
                    case BED_LINKER:
                        bedLinkerIDs.add(addItem.getHotelId());
                        break;
                    case EZCLOUD:
                        ezCloundIDs.add(addItem.getHotelId());
                        break;
                }

            }
            // The hotel enters mResult only when it has an advertisements list; without one, the
            // View later receives an empty map.
            mResult.put(hotel.id, hotel);
        }
        mDataSource.mMetaDataSearch = pMetaDataSearch;
        boolean working = false;

        // EvmeRex is started before Agoda and Booking here, and each still reports separately.
        if (!vleisureIDs.isEmpty() || !bedLinkerIDs.isEmpty() || !ezCloundIDs.isEmpty()) {
            mEvmeRexApi.searchHotelDetail(hotel, pMetaDataSearch);
            working = true;
        }

        if (!rAgodaIDs.isEmpty()) {
            mDataSource.mRequestQueue.add(mAgodaApi.search(mContext, rAgodaIDs, pMetaDataSearch));
            working = true;
        }

        if (!rBookingIDs.isEmpty()) {
            mDataSource.mRequestQueue.add(mBookingComApi.search(mContext, rBookingIDs, pMetaDataSearch));
            working = true;
        }

        if (!working) {
            mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
        }
    }

    /**
     * Walks every ad of every hotel in mResult and uses ads_type to find the AGODA ones. A null or
     * empty answer clears the Agoda rate on all of them. Otherwise an ad takes the first rate
     * whose hotel id matches, and an ad with no match keeps whatever rate it had.
     */
    @Override
    public void onAgodaCompleted(List<HotelDailyRateModel> data) {
        Set<Map.Entry<Integer, PlaceDataDto>> entries = mResult.entrySet();
        for (Map.Entry<Integer, PlaceDataDto> entry : entries) {
            for (AdsDto adsDto : entry.getValue().advertisements) {
                EPartnerType partnerType = EPartnerType.equalPartnerType(adsDto.ads_type);
                if (partnerType == EPartnerType.AGODA) {
                    if (data == null || data.isEmpty()) {
                        adsDto.setAgodaDailyRate(null);
                        continue;
                    }
                    for (HotelDailyRateModel dailyRateItem : data) {
                        if (adsDto.equalHotelID(dailyRateItem.getHotelId())) {
                            adsDto.setAgodaDailyRate(dailyRateItem);
                            break;
                        }
                    }
                }
            }
        }
        mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
    }

    /**
     * places is not read. EvmeRexApi writes partner rates into the ads of the same PlaceDataDto
     * objects held in mResult, so the map already carries them.
     */
    @Override
    public void onEZCloudCompleted(List<PlaceDataDto> places) {
        mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
    }

    /**
     * Booking counterpart of onAgodaCompleted. Booking hotel ids are turned into strings for the
     * compare, null or empty data clears the Booking detail on every Booking ad, and unmatched ads
     * keep their old detail.
     */
    @Override
    public void onBookingComCompleted(List<BookingHotelDetail> data) {
        Set<Map.Entry<Integer, PlaceDataDto>> entries = mResult.entrySet();
        for (Map.Entry<Integer, PlaceDataDto> entry : entries) {
            for (AdsDto adsDto : entry.getValue().advertisements) {
                EPartnerType partnerType = EPartnerType.equalPartnerType(adsDto.ads_type);
                if (partnerType == EPartnerType.BOOKING) {
                    if (CollectionUtils.isNotEmpty(data)) {
                        for (BookingHotelDetail detail : data) {
                            if (adsDto.equalHotelID(String.valueOf(detail.getHotelId()))) {
                                adsDto.setBookingHotelDetail(detail);
                                break;
                            }
                        }
                    } else {
                        adsDto.setBookingHotelDetail(null);
                    }
                }
            }
        }
        mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
    }

    /**
     * True while the flag is set, or while Agoda or EvmeRex is still working, so the view merges
     * the results once, after the last of them has answered. Booking is not consulted.
     */
    public boolean isWorking() {
        if (isWorking) {
            return true;
        }
        // Reads as: Agoda is working or EvmeRex is working.
        return !(!mAgodaApi.isWorking() && !mEvmeRexApi.isWorking());
    }

    public void setWorking(boolean pWorking) {
        isWorking = pWorking;
    }

    /**
     * Cancels and empties the queued Retrofit calls and empties the hotel list; mResult and the
     * busy flag are left as they are.
     */
    public void cancel() {
        if (mDataSource != null) {
            mDataSource.clear();
        }
    }

    /**
     * Per-search state handed to the View, held in public fields that the presenter writes.
     */
    public class DataSource {
        public List<PlaceDataDto> mHotelItem;
        public MetadataSearch mMetaDataSearch;
        public List<Call> mRequestQueue;
        public boolean searchDetails;

        /**
         * Empties the lists in place, so any holder of the same mHotelItem or mRequestQueue list
         * sees it emptied. Cancelled calls are removed, so a second clear does not cancel them
         * again.
         */
        public void clear() {
            searchDetails = false;
            mMetaDataSearch = null;
            if (mRequestQueue != null) {
                for (Call anApiCall : mRequestQueue) {
                    anApiCall.cancel();
                }
                mRequestQueue.clear();
            }
            if (mHotelItem != null) {
                mHotelItem.clear();
            }
        }
    }

    /**
     * Called once for each finished partner, with mResult as the data map.
     */
    public interface View {
        void onSearchHotelViaPartnerCompleted(DataSource mDataSource, Map<Integer, PlaceDataDto> data);
    }
}
