/*
 * Searches hotels near the combo destination and stores the result for the trip. It then asks the
 * VLeisure partner for rates on hotels that carry a VLeisure ad. If the partner call succeeds, the
 * stored result is replaced with only the priced hotels, ranked by Utils.suggestionHotelTopList.
 * After that, it posts LoadPrepareComboEvent with itself as the result and updates the combo
 * budget. Exceptions are printed and rethrown, so the job queue retries the whole job.
 */
package com.taltevan.app.jobqueue;

import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;
import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetHotelJob extends Job {
    public static final String TAG = "GetHotelJob";

    /**
     * Set only by the two-argument constructor. onRun needs both fields, including a non-null
     * destination in mMetadataSearch.
     */
    private TripModel mTripModel;
    private MetadataSearch mMetadataSearch;

    public GetHotelJob() {
        super(new Params(1).requireNetwork().persist().addTags(TAG));
    }

    public GetHotelJob(TripModel tripModel, MetadataSearch metadataSearch) {
        this();
        this.mTripModel = tripModel;
        this.mMetadataSearch = metadataSearch;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            Log.d("ComboJobManager", getClass().getName() + " run");
            Map<String, String> params = new HashMap<>();
            String currentTerm = "";
            if (!TextUtils.isEmpty(currentTerm)) {
                params.put(Common.ApiKey.SEARCH_TEXT, currentTerm);
            }
            // Requests the first page of 6 hotels, sorted by distance from the coordinates added
            // below.
            params.put(Common.ApiKey.PER_PAGE, "6");
            params.put(Common.ApiKey.PAGE, "0");
            params.put(Common.ApiKey.SORT_BY, "distance");
            PlaceDataDto suggestItem = mMetadataSearch.getDestination();

            // Coordinates are sent only when present. Without them the request relies on the
            // destination id in the path.
            if (!TextUtils.isEmpty(suggestItem.lat)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, suggestItem.lat);
            }
            if (!TextUtils.isEmpty(suggestItem.lng)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, suggestItem.lng);
            }

            if (!TextUtils.isEmpty(suggestItem.lat)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LAT, suggestItem.lat);
            }
            if (!TextUtils.isEmpty(suggestItem.lng)) {
                params.put(Common.ApiKey.FILTER_DISTANCE_LNG, suggestItem.lng);
            }

            params.put("ads_type", EPartnerType.VLEISURE.getType());
            SearchResultModel searchResultModel = RestClient.getGowApi(getApplicationContext()).searchHotelPlace(String.valueOf(suggestItem.id), String.valueOf(ArticleType.ArticleTypeHotel.getType()),
                    params, new String[0], new String[0], new String[0], Common.getHotelOnly()).execute().body();
            if (searchResultModel != null) {
                // The first save keeps the plain search result flagged as not VLeisure-only. If
                // the partner step fails or returns no success, this result stays stored.
                searchResultModel.setVleisureOnly(false);
                UserSettings.INSTANCE.comboSaveHotel(mTripModel, mMetadataSearch, searchResultModel);

                // VLeisure partner id -> hotel, used to match the partner rates below
                TreeMap<String, PlaceDataDto> cacheHotels = new TreeMap<>();
                JsonArray hotelIds = new JsonArray();
                for (PlaceDataDto p : searchResultModel.getData()) {
                    // Places without advertisements cannot be matched to partner rates, so they
                    // are skipped.
                    if (p.advertisements == null) continue;
                    for (AdsDto ads : p.advertisements) {
                        if (EPartnerType.equalPartnerType(ads.ads_type) == EPartnerType.VLEISURE) {
                            hotelIds.add(ads.partner_id);
                            cacheHotels.put(ads.partner_id, p);
                        }
                    }
                }

                JsonObject jsonObject = new JsonObject();
                jsonObject.add("hotel_ids", hotelIds);
                // Check-in and check-out dates are sent as month/day/year strings.
                jsonObject.addProperty("check_in_at", DateTimeUtil.getDateTime(mMetadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
                jsonObject.addProperty("check_out_at", DateTimeUtil.getDateTime(mMetadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
                jsonObject.addProperty("language", UserSettings.INSTANCE.getLanguageCode(getApplicationContext()));
                jsonObject.add("room_guests", mMetadataSearch.generateParamsRoomGuest());

                VLeisureResponseModel vLeisureResponseModel = RestClient.getGowApi(getApplicationContext()).getHotelPartnerVLeisure(jsonObject).execute().body();
                // An unsuccessful or missing partner response leaves the first save in place.
                if (vLeisureResponseModel != null && vLeisureResponseModel.isSuccess()) {
                    List<PlaceDataDto> vLeisureData = new ArrayList<>();
                    for (VLHotelDetailModel detailModel : vLeisureResponseModel.getHotels()) {
                        // Partner hotels that match no searched place are ignored.
                        PlaceDataDto placeDataDto = cacheHotels.get(detailModel.getHotelId());
                        if (placeDataDto != null) {
                            // Only the first VLeisure ad of a place gets the daily rate and
                            // becomes its lowest ad. The break adds the place once for each
                            // partner hotel that matches it.
                            for (AdsDto adsDto : placeDataDto.advertisements) {
                                if (adsDto.getPartnerType() == EPartnerType.VLEISURE) {
                                    adsDto.setVLeisureDailyRate(detailModel);
                                    placeDataDto.setLowestAds(adsDto);
                                    vLeisureData.add(placeDataDto);
                                    break;
                                }
                            }
                        }
                    }
                    // The second save overwrites the first even when no hotel matched, leaving an
                    // empty VLeisure-only list.
                    searchResultModel.setVleisureOnly(true);
                    searchResultModel.setData(Utils.suggestionHotelTopList(vLeisureData));
                    UserSettings.INSTANCE.comboSaveHotel(mTripModel, mMetadataSearch, searchResultModel);
                }
            }

            Log.d("ComboJobManager", getClass().getName() + " done");
            THEvent.LoadPrepareComboEvent event = new THEvent.LoadPrepareComboEvent();
            event.setResult(this);
            THEvents.getEventBus().post(event);
            // The budget is updated after the event, whether or not any hotel was found.
            ComboJobManager.INSTANCE.updateBudgetCombo();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Retries use a delay that grows with runCount from 1000 ms. Each rerun repeats both
        // requests and both saves.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
