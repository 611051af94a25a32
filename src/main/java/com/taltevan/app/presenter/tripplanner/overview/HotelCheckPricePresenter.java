/*
 * Refreshes prices for a package's hotels by querying partners for those whose cheapest offer is
 * missing, or is a Booking rate that needs a daily-rate check. search groups those hotels by the
 * string form of their search metadata and marks them as requesting. makeCallRequest then sends
 * one group at a time through SearchHotelPresenter. Each result or error callback updates the
 * hotels of that group, removes the group from mPackageHotelMap and starts the next, so the chain
 * stops when the map is empty. The Callback gets onReload after every change so the caller can
 * redraw.
 */
package com.taltevan.app.presenter.tripplanner.overview;

import android.content.Context;

import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class HotelCheckPricePresenter implements SearchHotelPresenter.View {
    Context mContext;
    SearchHotelPresenter mPresenter;
    Callback mCallback;
    /**
     * Pending request groups keyed by MetadataSearch.toString(); hotels whose metadata print the
     * same share one partner query.
     */
    private Map<String, List<PackageHotelModel>> mPackageHotelMap;
    private PackageModel mPackageModel;
    private List<PackageHotelModel> mPackageHotels;

    public static HotelCheckPricePresenter newInstance(Context context, Callback callback) {
        return new HotelCheckPricePresenter(context, callback);
    }

    public HotelCheckPricePresenter(Context pContext, Callback pCallback) {
        this.mContext = pContext;
        this.mCallback = pCallback;

        mPackageHotelMap = new HashMap<>();
        mPresenter = new SearchHotelPresenter(pContext, this);
    }

    public void setPackageModel(PackageModel pPackageModel) {
        this.mPackageModel = pPackageModel;
    }

    public void search(List<PackageHotelModel> pPackageHotels) {
        this.clear();

        mPackageHotels = pPackageHotels;
        for (PackageHotelModel ph : pPackageHotels) {
            PlaceDataDto place = ph.getPlace();
            AdsDto adsDto = place.getLowestRate(ph.getMetadataSearch());
            // A hotel is queried only when its search metadata is valid and it either has no offer
            // or its lowest offer comes from BOOKING and the place asks for a daily-rate check.
            boolean checkSearch = adsDto == null || (adsDto.getPartnerType() == EPartnerType.BOOKING && place.isShouldCheckDailyRate());
            if (!checkSearch || !ph.getMetadataSearch().checkDataValid()) {
                continue;
            }

            MetadataSearch m = ph.getMetadataSearch();
            if (mPackageHotelMap.get(m.toString()) != null) {
                mPackageHotelMap.get(m.toString()).add(ph);
            } else {
                List<PackageHotelModel> list = new ArrayList<>();
                list.add(ph);
                mPackageHotelMap.put(m.toString(),list);
            }

            ph.setRequesting(true);
        }

        mCallback.onReload();
        makeCallRequest();
    }

    private void makeCallRequest() {
        // Takes just one entry per call. Because this is a HashMap, the order in which groups are
        // sent is not defined. Each callback removes the finished group and calls this again.
        Iterator<Map.Entry<String, List<PackageHotelModel>>> it = mPackageHotelMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, List<PackageHotelModel>> item = it.next();
            List<PlaceDataDto> array = new ArrayList<>();
            MetadataSearch m = null;
            for (PackageHotelModel ph : item.getValue()) {
                m = ph.getMetadataSearch();
                array.add(ph.getPlace());
            }

            // m is the metadata of the last hotel in the group; all hotels in the group share the
            // same string key.
            if (m != null && !array.isEmpty()) {
                mPresenter.queryDataFromPartner(array, m);
            }
        }
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource dataSource, SearchResultModel dataLoaded) {
        // Results that arrive while the presenter still reports work in progress are ignored, and
        // the group stays in the map.
        if (mPresenter.checkWorking()) {
            return;
        }

        for (PlaceDataDto place : dataLoaded.getData()) {
            for (PackageHotelModel ph : mPackageHotels) {
                PlaceDataDto placeInChild = ph.getPlace();
                // A returned place is matched by id and by the same metadata string. Because of
                // the inner break, only the first matching package hotel takes the advertisements.
                if(placeInChild.id == place.id && ph.getMetadataSearch().toString().equals(dataSource.metadataSearch.toString())) {
                    placeInChild.advertisements = place.advertisements;
                    ph.setRequesting(false);
                    AdsDto adsDto = placeInChild.getLowestRate(ph.getMetadataSearch());
                    if (adsDto != null) {
                        // Only VLEISURE and BED_LINKER offers fill in room data, using the top
                        // room or the first room of the first hotel option. Other partner types,
                        // or offers without rooms, leave the hotel's data unchanged.
                        switch (adsDto.getPartnerType()) {
                            case VLEISURE:
                                VLHotelDetailModel vLeisureDailyRate = adsDto.getVLeisureDailyRate();
                                if (vLeisureDailyRate != null && CollectionUtils.isNotEmpty(vLeisureDailyRate.getRoomRateDetailsList())) {
                                    ph.setData(placeInChild, vLeisureDailyRate, vLeisureDailyRate.getTopRoom());
                                }
                                break;
                            case BED_LINKER:
                                BedLinkerHotelModel bedLinkerHotelModel = adsDto.getBedLinkerHotelModel();
                                if (bedLinkerHotelModel != null && CollectionUtils.isNotEmpty(bedLinkerHotelModel.getHotelOption()) && CollectionUtils.isNotEmpty(bedLinkerHotelModel.getHotelOption().get(0).getHotelRooms())) {
                                    ph.setData(placeInChild, bedLinkerHotelModel, bedLinkerHotelModel.getHotelOption().get(0).getHotelRooms().get(0));
                                }
                                break;
                        }
                    }

                    break;
                }
            }
        }
        mCallback.onReload();
        mPackageHotelMap.remove(dataSource.metadataSearch.toString());
        makeCallRequest();
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel data) {
        if(mPresenter.checkWorking()) {
            return;
        }

        for (PackageHotelModel ph : mPackageHotels) {
            // The error carries no metadata, so the failed group is identified from the
            // presenter's current data. Every hotel of that group, matched by reference, stops
            // requesting.
            List<PackageHotelModel> aChildren = mPackageHotelMap.get(mPresenter.getData().metadataSearch.toString());
            if(aChildren != null){
                for (PackageHotelModel phChild : aChildren){
                    if (ph == phChild){
                        ph.setRequesting(false);
                        break;
                    }
                }
            }

        }
        mCallback.onReload();
        mPackageHotelMap.remove(mPresenter.getData().metadataSearch.toString());
        makeCallRequest();
    }

    public interface Callback{
        void onReload();
    }

    /**
     * Resets the search presenter and drops pending groups. mPackageHotels is left as it is until
     * the next search replaces it.
     */
    public void clear() {
        mPresenter.clear();
        mPackageHotelMap.clear();
        mPresenter.clear();
    }
}
