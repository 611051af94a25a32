/*
 * Looks up partner rates for a batch of hotel places and rechecks room availability for one
 * package hotel. The batch path collects each place's partner ad ids, starts one detail search per
 * partner API, and merges the results into the places keyed by id. For each ad it keeps the
 * partner with the lower daily rate, and it tells the view once no partner search is still
 * running. The recheck path uses one partner to refresh the package model's hotel and room. The
 * presenter is the callback for both API objects. mResult and the inner DataSource are state
 * shared between subscribe and the two completion callbacks, and both entry points clear
 * DataSource first, which cancels queued calls.
 */
package com.taltevan.app.presenter.tripplanner.booking;

import android.content.Context;
import android.text.TextUtils;

import com.taltevan.app.R;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfoBedLinker;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.BedLinkerApi;
import com.taltevan.app.presenter.metaSearch.hotel.VLeisureApi;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class PackageHotelPresenter implements VLeisureApi.Callback, BedLinkerApi.Callback {
    private Context mContext;
    private View mView;
    private DataSource mDataSource;
    private VLeisureApi mVLeisureApi;
    private BedLinkerApi mBedLinkerApi;
    /**
     * Set only by checkRoomAvail and reset by its callbacks or by DataSource.clear; the partner
     * searches report their own busy state through the API objects.
     */
    private boolean isWorking = false;
    /**
     * Holds the places from the last subscribe whose advertisements list was non-null, keyed by
     * place id and iterated in ascending id order. It is null until subscribe first runs, and both
     * completion callbacks iterate it.
     */
    private Map<Integer, PlaceDataDto> mResult;

    public PackageHotelPresenter(Context context, View view) {
        this.mContext = context;
        this.mView = view;
        mDataSource = new DataSource();
        mVLeisureApi = new VLeisureApi(this);
        mBedLinkerApi = new BedLinkerApi(this);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public boolean isWorking() {
        // Reports busy if any one of the three flags is set. For example, when the own flag is
        // false but the BedLinker search is still running, the result is true.
        return isWorking ? true : mVLeisureApi.isWorking() || mBedLinkerApi.isWorking();
    }

    public void setWorking(boolean isWorking) {
        this.isWorking = isWorking;
    }

    public void searchDetails(List<PlaceDataDto> hotelItems, MetadataSearch metaDataSearch) {
        subscribe(hotelItems, metaDataSearch);
    }

    private void subscribe(final List<PlaceDataDto> hotelItems, MetadataSearch metaDataSearch) {
        // This must run before the assignment below. clear() replaces mHotelItem with a new list,
        // so it would drop the caller's list. The list is held, not copied, and clear() leaves
        // the caller's list untouched.
        mDataSource.clear();
        mDataSource.mHotelItem = hotelItems;
        mDataSource.searchDetails = true;
        // Records whether any partner request was started. If none was, the view is notified
        // synchronously at the end instead of by a completion callback.
        boolean isCall = false;
        mResult = new TreeMap<>();
        List<String> listVLeisure = new ArrayList<>();
        List<String> listBedLinker = new ArrayList<>();
        // Only one city id is sent for the whole batch: each BedLinker ad overwrites it, so the
        // place of the last BedLinker ad found decides the city.
        String bedLinkerCityID = "";
        for (PlaceDataDto item : hotelItems) {
            if (item.advertisements != null) {
                for (AdsDto ads : item.advertisements) {
                    if (EPartnerType.equalPartnerType(ads.ads_type) == EPartnerType.VLEISURE) {
                        listVLeisure.add(ads.partner_id);
                    } else if (EPartnerType.equalPartnerType(ads.ads_type) == EPartnerType.BED_LINKER) {
                        listBedLinker.add(ads.partner_id);
                        bedLinkerCityID = item.place.getBedLinkerCityID();
                    }
                }
                // A place with null advertisements is left out of mResult but stays in mHotelItem,
                // so the view receives it in the list without a merged entry.
                mResult.put(item.id, item);
            }
        }
        mDataSource.mVleisureListID = listVLeisure;
        mDataSource.mMetaDataSearch = metaDataSearch;
        if (!listVLeisure.isEmpty()) {
            // Each returned Call is queued so that a later DataSource.clear can cancel it.
            mDataSource.mRequestQueue.add(mVLeisureApi.search(mContext, listVLeisure, metaDataSearch));
            isCall = true;
        }
        if (!listBedLinker.isEmpty()) {
            mDataSource.mRequestQueue.add(mBedLinkerApi.searchDetailViaBedLinker(mContext, bedLinkerCityID, listBedLinker, metaDataSearch));
            isCall = true;
        }
        // When no place carried a partner ad, the view gets the places unchanged, right away.
        if (!isCall) {
            mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
        }
    }
    /**
     * check roomAvail
     * - Nếu room has data rate return data rate
     * - Nếu room has null data rate and has package recheck avail
     *
     * @param pPackageHotelModel
     * @param pCallback
     */
    public void checkRoomAvail(PackageHotelModel pPackageHotelModel, final IApiCallback<Boolean> pCallback) {
        // Cancels any outstanding search calls and resets shared search state before the recheck
        // starts.
        mDataSource.clear();
        mDataSource.mMetaDataSearch = pPackageHotelModel.getMetadataSearch();
        // Stays true until a callback's onCompleted runs or an early-exit branch below resets it.
        isWorking = true;
        if (pPackageHotelModel.getAdsType() == EPartnerType.VLEISURE) {
            final VLHotelDetailModel hotelDetailModel = pPackageHotelModel.getHotelDetail();
            final RoomRateDetailsList room = pPackageHotelModel.getRoom();
            final MetadataSearch metaData = pPackageHotelModel.getMetadataSearch();
            IApiCallback<VLHotelDetailModel> callback = new IApiCallback<VLHotelDetailModel>() {

                @Override
                public void onSuccess(VLHotelDetailModel data) {
                    if (data != null) {
                        // The try guards only the bed-type copy: any exception, such as
                        // getTopRoom() giving nothing to set on, skips the copy and the success
                        // path still runs.
                        try {
                            if (room.getBedTypes() != null) {
                                data.getTopRoom().setBedTypes(room.getBedTypes());
                            }
                        } catch (Exception ex) {
                            // bed types are optional
                        }
                        // Replaces the package's hotel and room with the rechecked response, so
                        // later booking steps see the fresh room and rate.
                        pPackageHotelModel.setData(pPackageHotelModel.getPlace(), data, data.getTopRoom());
                        pCallback.onSuccess(true);
                    } else {
                        pCallback.onFailure(new CommonErrorModel(HttpURLConnection.HTTP_BAD_REQUEST,
                                mContext.getString(R.string.msg_package_hotel_empty_rooms)));
                    }
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    if (error != null) {
                        pCallback.onFailure(error);
                    } else {
                        pCallback.onFailure(new CommonErrorModel(HttpURLConnection.HTTP_BAD_REQUEST,
                                mContext.getString(R.string.msg_package_hotel_empty_rooms)));
                    }
                }

                @Override
                public void onCompleted() {
                    pCallback.onCompleted();
                    isWorking = false;
                }
            };
            PackagesAdvertisement packagesAds = pPackageHotelModel.getPackagesAds();
            // Prefers the full stored detail, which needs hotel, room and metadata all present.
            // Otherwise it falls back to the package info if that allows a recheck, and failing
            // both it ends at once.
            if (hotelDetailModel != null && room != null && metaData != null) {
                ApiWrapper.getRoomsAvailableViaVLeisure(mContext, hotelDetailModel, room, metaData, callback);
            } else if (packagesAds != null && packagesAds.getPackageInfo() != null && packagesAds.getPackageInfo().isCanCheckRoomAvail()) {
                packagesAds = pPackageHotelModel.getPackagesAds();
                ApiWrapper.checkRoomAvail(mContext, packagesAds.getAdvertisement().getPartnerID(), packagesAds.getPackageInfo(), callback);
            } else {
                // Early exit with no network call: the flag is reset, and the caller gets
                // onCompleted before onFailure.
                isWorking = false;
                pCallback.onCompleted();
                pCallback.onFailure(new CommonErrorModel(HttpURLConnection.HTTP_BAD_REQUEST,
                        mContext.getString (R.string.msg_package_hotel_empty_rooms)));
            }
        } else if (pPackageHotelModel.getAdsType() == EPartnerType.BED_LINKER) {
            final BedLinkerHotelModel bedLinkerHotelDetail = pPackageHotelModel.getBedLinkerHotelDetail();
            PackagesAdvertisement packagesAds = pPackageHotelModel.getPackagesAds();
            String hotelOptionID;
            String searchKey;
            List<BedLinkerRoom> hotelRoom;
            // Prebook inputs come either from the stored BedLinker detail (its first option and
            // first room group) or from the BedLinker part of the package info.
            if (bedLinkerHotelDetail != null) {
                // Requires non-empty option and room lists; an empty list makes get(0) throw here.
                HotelOption hotelOption = bedLinkerHotelDetail.getHotelOption().get(0);
                hotelOptionID = hotelOption.getHotelOptionId();
                searchKey = bedLinkerHotelDetail.getSearchKey();
                hotelRoom = hotelOption.getHotelRooms().get(0);
            } else if (packagesAds != null && packagesAds.getPackageInfo() != null && packagesAds.getPackageInfo().getBedLinker() != null) {
                PackageInfoBedLinker bedLinker = packagesAds.getPackageInfo().getBedLinker();
                hotelOptionID = bedLinker.getHotelOptionId();
                searchKey = bedLinker.getSearchKey();
                hotelRoom = bedLinker.getHotelRoom();
            } else {
                isWorking = false;
                pCallback.onCompleted();
                pCallback.onFailure(new CommonErrorModel(HttpURLConnection.HTTP_BAD_REQUEST,
                        mContext.getString(R.string.msg_package_hotel_empty_rooms)));
                return;
            }
            // Copies into final locals because the anonymous callback can only capture effectively
            // final variables.
            final String finalHotelOptionID = hotelOptionID;
            final List<BedLinkerRoom> finalHotelRoom = hotelRoom;
            final String finalSearchKey = searchKey;
            mBedLinkerApi.bedLinkerPreBook(mContext, hotelOptionID, searchKey, hotelRoom, new IApiCallback<PreBookRSModel>() {
                @Override
                public void onSuccess(PreBookRSModel data) {
                    // When the inputs came from the package info there is no stored detail, so one
                    // is built from the prebook response.
                    if (pPackageHotelModel.getBedLinkerHotelDetail() == null) {
                        // Uses the advertisement's partner id when the package ad exists,
                        // otherwise the hotel id of the place's BedLinker daily rate, otherwise an
                        // empty value that fails the check below.
                        String hotelID = pPackageHotelModel.getPackagesAds() != null && pPackageHotelModel.getPackagesAds().getAdvertisement() != null
                                ? pPackageHotelModel.getPackagesAds().getAdvertisement().getPartnerID() : pPackageHotelModel.getPlace().getBedLinkerDailyRate() != null ? pPackageHotelModel.getPlace().getBedLinkerDailyRate().getHotelId() : "";
                        if (TextUtils.isEmpty(hotelID)) {
                            pCallback.onFailure(new CommonErrorModel(0, mContext.getString(R.string.common_error)));
                            return;
                        }
                        HotelOption hotelOption = new HotelOption();
                        hotelOption.setHotelOptionId(finalHotelOptionID);
                        int i = 0;
                        // Room tokens are matched by position: the i-th returned room takes the
                        // token of the i-th requested room. The response must therefore list rooms
                        // in request order and have no more rooms than were requested, or get(i)
                        // throws.
                        for (BedLinkerRoom room : data.getHotelRooms()) {
                            room.setRoomToken(finalHotelRoom.get(i).getRoomToken());
                            room.setCurrencyCode("VND");
                            i++;
                        }
                        hotelOption.setHotelRooms(new ArrayList<>(Arrays.asList(data.getHotelRooms())));
                        BedLinkerHotelModel hotel = new BedLinkerHotelModel(hotelID, data.getTotalPrice(), Arrays.asList(hotelOption), finalSearchKey, "VND");
                        pPackageHotelModel.setBedLinkerHotelDetail(hotel);
                    }
                    // On both paths the prebook result is attached to the detail, and the package
                    // is set to the first room entry of the first option.
                    pPackageHotelModel.getBedLinkerHotelDetail().setPreBook(data);
                    pPackageHotelModel.setData(pPackageHotelModel.getPlace(), pPackageHotelModel.getBedLinkerHotelDetail(),
                            pPackageHotelModel.getBedLinkerHotelDetail().getHotelOption().get(0).getHotelRooms().get(0));
                    pCallback.onSuccess(true);
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    if (error != null) {
                        pCallback.onFailure(error);
                    } else {
                        pCallback.onFailure(new CommonErrorModel(HttpURLConnection.HTTP_BAD_REQUEST,
                                mContext.getString(R.string.msg_package_hotel_empty_rooms)));
                    }
                }

                @Override
                public void onCompleted() {
                    pCallback.onCompleted();
                    isWorking = false;
                    // Also resets the BedLinker API's own busy flag, so isWorking() can report
                    // idle once the prebook has finished.
                    mBedLinkerApi.setWorking(false);
                }
            });
        }
    }

    @Override
    public void onBedLinkerCompleted(List<BedLinkerHotelModel> list) {
        // Merges BedLinker results into every place, matching each BedLinker ad to a returned
        // model by hotel id.
        for (Map.Entry<Integer, PlaceDataDto> place : mResult.entrySet()) {
            PlaceDataDto item = place.getValue();
            for (AdsDto ads : place.getValue().advertisements) {
                if (EPartnerType.equalPartnerType(ads.ads_type) == EPartnerType.BED_LINKER) {
                    if (list != null && !list.isEmpty()) {
                        for (BedLinkerHotelModel BLModel : list) {
                            if (BLModel != null && ads.equalHotelID(BLModel.getHotelId())) {
                                if (item.getVLeisureDailyRate() != null) {
                                    // BedLinker replaces an existing VLeisure rate only when
                                    // strictly cheaper. For example, VLeisure at 900000 against
                                    // BedLinker at 850000 sets the BedLinker model and clears the
                                    // place's VLeisure rate. At equal rates VLeisure stays and
                                    // this ad's BedLinker model is nulled.
                                    if (item.getVLeisureDailyRate().getDailyRate(mDataSource.mMetaDataSearch) > BLModel.getDailyRate(mDataSource.mMetaDataSearch)) {
                                        ads.setBedLinkerHotelModel(BLModel);
                                        item.clearDailyRate(EPartnerType.VLEISURE);
                                    } else {
                                        ads.setBedLinkerHotelModel(null);
                                    }
                                } else {
                                    ads.setBedLinkerHotelModel(BLModel);
                                }
                            }
                        }
                    } else {
                        // An empty or null result list clears the BedLinker model on every
                        // BedLinker ad.
                        ads.setBedLinkerHotelModel(null);
                    }
                }
            }
        }
        // Whichever partner callback finishes while the other API is no longer busy notifies the
        // view.
        if (!mVLeisureApi.isWorking()) {
            mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
        }
    }

    @Override
    public void onVLeisureCompleted(List<VLHotelDetailModel> list) {
        for (Map.Entry<Integer, PlaceDataDto> place : mResult.entrySet()) {
            PlaceDataDto item = place.getValue();
            for (AdsDto ads : place.getValue().advertisements) {
                if (EPartnerType.equalPartnerType(ads.ads_type) == EPartnerType.VLEISURE) {
                    if (list != null && !list.isEmpty()) {
                        for (VLHotelDetailModel VLModel : list) {
                            if (VLModel != null && ads.equalHotelID(VLModel.getHotelId())) {
                                // A VLeisure hotel with no room rates is treated as unavailable,
                                // and the ad's rate is cleared.
                                if (!VLModel.getRoomRateDetailsList().isEmpty()) {
                                    if (item.getBedLinkerDailyRate() != null) {
                                        // Mirrors the BedLinker merge: VLeisure wins only when the
                                        // place's BedLinker rate is strictly higher; otherwise the
                                        // ad's VLeisure rate is nulled.
                                        if (item.getBedLinkerDailyRate().getDailyRate(mDataSource.mMetaDataSearch) > VLModel.getDailyRate(mDataSource.mMetaDataSearch)) {
                                            ads.setVLeisureDailyRate(VLModel);
                                            item.clearDailyRate(EPartnerType.BED_LINKER);
                                        } else {
                                            ads.setVLeisureDailyRate(null);
                                        }
                                    } else {
                                        ads.setVLeisureDailyRate(VLModel);
                                    }
                                } else {
                                    ads.setVLeisureDailyRate(null);
                                }
                            }
                        }
                    } else {
                        ads.setVLeisureDailyRate(null);
                    }
                }
            }
        }
        // The view is notified here only if the BedLinker search is no longer busy; otherwise the
        // BedLinker callback does it.
        if (!mBedLinkerApi.isWorking()) {
            mView.onSearchHotelViaPartnerCompleted(mDataSource, mResult);
        }
    }

    /**
     * Declared as an inner class rather than a static one so that clear() can reset the
     * presenter's own isWorking flag.
     */
    public class DataSource {
        /**
         * Holds the Calls returned by the partner searches so that clear() can cancel them.
         */
        public List<Call> mRequestQueue;
        /**
         * Set true by subscribe and false by clear; it marks data that came from a partner detail
         * search.
         */
        public boolean searchDetails;
        public List<PlaceDataDto> mHotelItem;
        public List<String> mVleisureListID;
        public List<String> mBedLinkerListID;
        public MetadataSearch mMetaDataSearch;

        public DataSource() {
            mRequestQueue = new ArrayList<>();
            mHotelItem = new ArrayList<>();
        }

        public void clear() {
            searchDetails = false;
            mMetaDataSearch = null;
            if (mRequestQueue != null) {
                // Pending calls are cancelled and removed from the queue.
                for (Call call : mRequestQueue) {
                    // Cancelling lets the superseded responses be dropped before they reach the
                    // merge callbacks.
                    call.cancel();
                }
                mRequestQueue.clear();
            }
            if (mHotelItem != null) {
                mHotelItem = new ArrayList<>();
            }
            if (mVleisureListID != null) {
                mVleisureListID.clear();
            }
            if (mBedLinkerListID != null) {
                mBedLinkerListID.clear();
            }
            // Resets the outer presenter's flag, so any clear, including the one at the start of
            // each entry point, marks the presenter idle.
            isWorking = false;
        }
    }

    public interface View {
        void onSearchHotelViaPartnerCompleted(DataSource data, Map<Integer, PlaceDataDto> result);
    }
}
