/*
 * Fetches live rates for the VLEISURE, BED_LINKER and EZCLOUD ads of a hotel list and writes them
 * back into those ads. Each public search picks out the ads of each partner type, builds one
 * RxApiWapper observable per partner, and zips them so that mergeData runs once every kept source
 * has answered. mergeData changes the AdsDto objects in place and returns the same list. The
 * observer from getObserver then hands a list to Callback.onEZCloudCompleted on the main thread
 * and clears isWorking, which each search sets before it starts; the presenter reads that flag to
 * tell whether a search is in flight.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.content.Context;

import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.networkings.observables.RxApiWapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class EvmeRexApi {

    /**
     * Set by each search and cleared by whichever observer callback reports, so it reads true
     * while a zip is in flight.
     */
    private boolean isWorking;
    /**
     * Receives each search's one result, on the main thread because of
     * observeOn(AndroidSchedulers.mainThread()).
     */
    private Callback mView;
    private Context mContext;

    public EvmeRexApi(Context pContext, Callback pCallback) {
        mView = pCallback;
        mContext = pContext;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * List search across all three partners. Only one city id is sent to BED_LINKER per search,
     * taken from the first hotel that carries a BED_LINKER ad.
     */
    public void searchHotels(List<PlaceDataDto> pData, MetadataSearch pMetaDataSearch) {
        List<AdsDto> vleisureList = filterAds(pData, EPartnerType.VLEISURE);
        List<AdsDto> bedLinkerList = filterAds(pData, EPartnerType.BED_LINKER);
        List<AdsDto> ezCloudList = filterAds(pData, EPartnerType.EZCLOUD);
        isWorking = true;
        // zip waits for one item from each kept source and passes them to mergeData as an Object
        // array, which mergeData sorts out by element type rather than by position.
        Observable.zip(createAndFilterObservable(RxApiWapper.vleisureCheckRoomAvail(mContext, vleisureList, pMetaDataSearch),
                RxApiWapper.bedLinkerHotelAvail(cityIDOfBedLinker(pData), bedLinkerList, pMetaDataSearch, false),
                RxApiWapper.ezcloudHotelAvail(mContext, ezCloudList, pMetaDataSearch)),
                os -> mergeData(pData, pMetaDataSearch, os)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(getObserver(pData));
    }

    /**
     * Same flow as searchHotels but with no EZCLOUD source, so EZCLOUD ads are neither queried nor
     * given new rates here.
     */
    public void searchHotelsForPackage(List<PlaceDataDto> pData, MetadataSearch pMetaDataSearch) {
        List<AdsDto> vleisureList = filterAds(pData, EPartnerType.VLEISURE);
        List<AdsDto> bedLinkerList = filterAds(pData, EPartnerType.BED_LINKER);
        isWorking = true;
        Observable.zip(createAndFilterObservable(RxApiWapper.vleisureCheckRoomAvail(mContext, vleisureList, pMetaDataSearch),
                RxApiWapper.bedLinkerHotelAvail(cityIDOfBedLinker(pData), bedLinkerList, pMetaDataSearch, false)),
                os -> mergeData(pData, pMetaDataSearch, os)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(getObserver(pData));
    }

    /**
     * Detail search for one hotel. The hotel is wrapped in a mutable list so the list-based
     * helpers and mergeData can be reused; VLEISURE uses its detail call, and BED_LINKER is asked
     * with its last flag set to true.
     */
    public void searchHotelDetail(PlaceDataDto pData, MetadataSearch pMetaDataSearch) {
        isWorking = true;
        List<PlaceDataDto> data = new ArrayList(Arrays.asList(pData));
        List<AdsDto> vleisureList = filterAds(data, EPartnerType.VLEISURE);
        List<AdsDto> bedLinkerList = filterAds(data, EPartnerType.BED_LINKER);
        List<AdsDto> ezCloundList = filterAds(data, EPartnerType.EZCLOUD);
        Observable.zip(createAndFilterObservable(RxApiWapper.vleisureHotelDetails(mContext, vleisureList, pMetaDataSearch),
                RxApiWapper.bedLinkerHotelAvail(cityIDOfBedLinker(data), bedLinkerList, pMetaDataSearch, true),
                RxApiWapper.ezcloudHotelDetail(mContext, ezCloundList.isEmpty() ? null : ezCloundList.get(0), pMetaDataSearch)),
                os -> mergeData(data, pMetaDataSearch, os)).
                onErrorReturnItem(data).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(getObserver(data));
    }

    /**
     * Drops each source that is the very object Observable.empty() returns, compared by reference.
     * If every source is dropped, zip over the empty list completes without an item, and the
     * observer's onComplete handles that case.
     */
    private List<Observable<?>> createAndFilterObservable(Observable<?>... pObservables) {
        List<Observable<?>> rResult = new ArrayList<>();
        for (Observable pObservable : pObservables) {
            if (pObservable == Observable.empty()) {
                continue;
            }
            rResult.add(pObservable);
        }
        return rResult;
    }

    /**
     * Collects the ads whose partner type equals pPartnerType across all hotels, in list order.
     * Hotels with null or empty advertisements add nothing, and the result is an empty list rather
     * than null.
     */
    private List<AdsDto> filterAds(List<PlaceDataDto> pHotels, EPartnerType pPartnerType) {
        List<AdsDto> result = new ArrayList<>();
        for (PlaceDataDto item : pHotels) {
            if (CollectionUtils.isNotEmpty(item.advertisements)) {
                for (AdsDto adsDto : item.advertisements) {
                    if (adsDto.getPartnerType() == pPartnerType) {
                        result.add(adsDto);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the city id of the first hotel that has a BED_LINKER ad. It returns an empty string
     * when no hotel has one, or when that hotel's place is null.
     */
    private String cityIDOfBedLinker(List<PlaceDataDto> pHotels) {
        for (PlaceDataDto item : pHotels) {
            if (!CollectionUtils.isNotEmpty(item.advertisements)) {
                continue;
            }
            for (AdsDto adsDto : item.advertisements) {
                if (adsDto.getPartnerType() == EPartnerType.BED_LINKER) {
                    return item.place == null ? "" : item.place.getBedLinkerCityID();
                }
            }
        }
        return "";
    }

    /**
     * Builds a fresh observer for each search. Every path clears isWorking and reports once:
     * onNext reports the merged list, while onError and an itemless onComplete report pHotels as
     * passed in.
     */
    private Observer<List<PlaceDataDto>> getObserver(List<PlaceDataDto> pHotels) {
        return new Observer<List<PlaceDataDto>>() {
            // Set by onNext so that the onComplete following it does not report a second time.
            private boolean mDelivered;

            @Override
            public void onError(Throwable e) {
                // Reports the hotels as passed in; any rate already attached to their ads stays.
                isWorking = false;
                mView.onEZCloudCompleted(pHotels);
            }

            @Override
            public void onComplete() {
                // A zip that finishes without a result still reports the original hotels.
                if (!mDelivered) {
                    isWorking = false;
                    mView.onEZCloudCompleted(pHotels);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<PlaceDataDto> data) {
                mDelivered = true;
                isWorking = false;
                mView.onEZCloudCompleted(data);
            }
        };
    }

    /**
     * Runs once per zip, with one response for each kept source. It matches each response to ads
     * by hotel id, writes rates into those ads, then keeps only the cheapest ad per partner icon,
     * and returns pHotels itself, changed in place.
     */
    private List<PlaceDataDto> mergeData(List<PlaceDataDto> pHotels, MetadataSearch pMetaDataSearch, Object[] pRespons) {
        List<VLHotelDetailModel> vleisureModels = null;
        List<BedLinkerHotelModel> bedLinkerModels = null;
        List<EZHotelDetail> ezClound = null;
        // Responses are classified by the runtime type of their first element. An empty list is
        // skipped and leaves that partner null, so its ads stay untouched, and a bare
        // EZHotelDetail is wrapped into a one-item list. A later response of the same type
        // replaces an earlier one.
        for (Object resp : pRespons) {
            if (resp instanceof List) {
                if (((List) resp).isEmpty())
                    continue;

                if (((List) resp).get(0) instanceof VLHotelDetailModel) {
                    vleisureModels = (List) resp;
                } else if (((List) resp).get(0) instanceof BedLinkerHotelModel) {
                    bedLinkerModels = (List) resp;
                } else if (((List) resp).get(0) instanceof EZHotelDetail) {
                    ezClound = (List) resp;
                }
            } else if (resp instanceof EZHotelDetail) {
                ezClound = new ArrayList(Arrays.asList((EZHotelDetail) resp));
            }
        }
        for (PlaceDataDto item : pHotels) {
            if (CollectionUtils.isNotEmpty(item.advertisements)) {
                for (AdsDto adsDto : item.advertisements) {
                    // The first model whose id matches ends the scan even when its rate is not
                    // positive. Only a rate above zero is attached, so for a zero-rate answer
                    // setVLeisureDailyRate is never called and the ad is left as it was.
                    if (vleisureModels != null && adsDto.getPartnerType() == EPartnerType.VLEISURE) {
                        for (VLHotelDetailModel itemModel : vleisureModels) {
                            if (adsDto.equalHotelID(itemModel.getHotelId())) {
                                if (itemModel.getDailyRate(pMetaDataSearch) > 0) {
                                    adsDto.setVLeisureDailyRate(itemModel);
                                }
                                break;
                            }
                        }
                    }

                    // Same rule as VLEISURE: the first id match ends the scan, and the model is
                    // attached only when its daily rate is above zero.
                    if (bedLinkerModels != null && adsDto.getPartnerType() == EPartnerType.BED_LINKER) {
                        for (BedLinkerHotelModel itemModel : bedLinkerModels) {
                            if (adsDto.equalHotelID(itemModel.getHotelId())) {
                                if (itemModel.getDailyRate(pMetaDataSearch) > 0) {
                                    adsDto.setBedLinkerHotelModel(itemModel);
                                }
                                break;
                            }
                        }
                    }
                    // EZCLOUD ids are turned into strings for the compare, and room availability
                    // rather than a rate decides whether the model is attached.
                    if (ezClound != null && adsDto.getPartnerType() == EPartnerType.EZCLOUD) {
                        for (EZHotelDetail itemModel : ezClound) {
                            if (adsDto.equalHotelID(String.valueOf(itemModel.getId()))) {
                                if (itemModel.isRoomAvailable()) {
                                    adsDto.setEZHotelDetail(itemModel);
                                }
                                break;
                            }
                        }
                    }
                }
                // Keeps one ad per partner icon: ads whose partner types share an icon resource
                // compete, the cheapest positive daily rate wins, and the loser's partner type has
                // its rate cleared on the hotel. Example: a 120 ad then a 90 ad on one icon stores
                // 120 first, then 90 < 120 replaces it and clears the 120 partner; on a tie the
                // later ad is cleared. Any exception ends this pass for that hotel and is
                // swallowed.
                try {
                    Map<Integer, AdsDto> temp = new HashMap<>();
                    for (AdsDto adsDto : item.advertisements) {
                        int pIcon = adsDto.getPartnerType().getResIcon();
                        AdsDto oldAdsDto = temp.get(pIcon);
                        // An ad without a positive rate never enters the map and is never cleared
                        // here.
                        if (adsDto.getDailyRate(pMetaDataSearch) > 0) {
                            if (oldAdsDto == null) {
                                temp.put(pIcon, adsDto);
                            } else {
                                float oldPrice = oldAdsDto.getDailyRate(pMetaDataSearch);
                                float newPrice = adsDto.getDailyRate(pMetaDataSearch);
                                // Skips the pair when the stored ad's rate, read again here, now
                                // comes out as zero.
                                if (oldPrice == 0 || newPrice == 0) {
                                    continue;
                                }
                                if (newPrice < oldPrice) {
                                    temp.put(pIcon, adsDto);
                                    item.clearDailyRate(oldAdsDto.getPartnerType());
                                } else {
                                    item.clearDailyRate(adsDto.getPartnerType());
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }

            }
        }
        return pHotels;
    }

    /**
     * Implemented by the presenter. Its one method is called once per search, with the merged
     * hotels, or with the hotels as passed in after an error or an empty zip.
     */
    public interface Callback {

        void onEZCloudCompleted(List<PlaceDataDto> pHotels);
    }
}
