package com.taltevan.app.networkings;
import android.content.Context;
import android.text.TextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.profilephoto.ProfilePhotoItemDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.RoomGroup;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static request helpers. Each one builds its parameters, enqueues a Retrofit call asynchronously
 * and reports through IApiCallback. On Android, Retrofit runs the callbacks on the main thread.
 * Failures are routed to handleOnFailure.
 */
public class ApiWrapper {

    public static void getYourGuildTours(Context pContext, String locale, String countryCode, final IApiCallback<DataResult<TourModel>> callback){
        RestClient.getGowApi(pContext).getTours(TourModel.TOUR_GET_YOUR_GUILD, countryCode, locale).enqueue(new Callback<DataResult<TourModel>>() {
            @Override
            public void onResponse(Call<DataResult<TourModel>> call, Response<DataResult<TourModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TourModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Query values go over as strings, and pageIndex selects the page of the destination's tours.
     */
    public static void getDiViuTours(Context pContext, int destinationId, int pageIndex, final IApiCallback<DataResult<TourModel<DiVuiTour>>> callback){
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", String.valueOf(TourModel.TOUR_DIVUI));
        params.put("destinationid", String.valueOf(destinationId));
        params.put("pageindex", String.valueOf(pageIndex));
        RestClient.getGowApi(pContext).getDiVuiTours(params).enqueue(new Callback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onResponse(Call<DataResult<TourModel<DiVuiTour>>> call, Response<DataResult<TourModel<DiVuiTour>>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TourModel<DiVuiTour>>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * @param pContext application context
     * @param pUseEtag whether the cached ETag is sent with the request
     */
    public static void getActivityTripPlans(final Context pContext, final boolean pUseEtag, final Map<String, String> pLocationParams,
                                          final IApiCallback<DataResult<TripModel>> callback) {
        // When pUseEtag is false, an empty string is passed as the ETag argument to RestClient.
        String uriEtag = pUseEtag ? ETagInfo.INSTANCE.getETag(pContext, "ACTIVITY_TRIP_PLAN_ETAG_KEY") : "";
        // Only the listed trip fields are requested.
        Call<DataResult<TripModel>> tripPlanCall = RestClient.getGowApi(pContext, uriEtag).getTripPlans("/api/v1/plans", pLocationParams,Common.getTripsOnly(), new String[]{"id", "start_at", "end_at", "day_number", "source", "destination"}, Common.getTripsUserOnly(), Common.getTripsGuestsOnly());
        tripPlanCall.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                // The callback is reached only when handleOnResponseCompleted returns true.
                // Otherwise that helper has already dealt with the response.
                if (!handleOnResponseCompleted(pContext, response, callback)) {
                    return;
                }
                // A 304 means the server copy still matches the ETag that was sent, so no body is
                // cached and the callback gets null instead of data. The model stored under the
                // same key by the last full response is the one that matches that ETag.
                if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // The ETag and the model are saved under the same key, and both before the
                    // callback runs. A later 304 is only meaningful if the stored model belongs to
                    // the stored ETag, so neither save should move or be dropped alone.
                    ETagInfo.INSTANCE.saveKey(pContext, "ACTIVITY_TRIP_PLAN_ETAG_KEY", response.headers().get("ETag"));
                    ETagInfo.INSTANCE.saveModel(pContext, "ACTIVITY_TRIP_PLAN_ETAG_KEY", response.body());
                    callback.onSuccess(response.body());
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getLeaderBoard(final Context pContext, final boolean pUseEtag, String pNextPage,
                                            final IApiCallback<DataResult<UserObjectDto>> callback){
        String url = "/api/v1/users", etag = "";
        // The cached ETag applies to the first page only. When pNextPage is set, url becomes
        // "/api/v1/users" plus pNextPage, for example "?page=2" gives "/api/v1/users?page=2", and
        // no ETag is sent.
        String cachedEtag = pUseEtag ? ETagInfo.INSTANCE.getETag(pContext, "ACTIVITY_LEADER_BOARD_ETAG_KEY") : "";
        if (!TextUtils.isEmpty(pNextPage)) {
            url += pNextPage;
        } else {
            etag = cachedEtag;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", "leaders");
        // On the first request the page is pinned to 1. Next-page requests take their page from
        // the pNextPage string appended to the URL instead.
        if (TextUtils.isEmpty(pNextPage)) {
            params.put("page", "1");
        }
        Call<DataResult<UserObjectDto>> leaderBoardCall = RestClient.getGowApi(pContext, etag).getUser(url, params);
        leaderBoardCall.enqueue(new Callback<DataResult<UserObjectDto>>() {
            @Override
            public void onResponse(Call<DataResult<UserObjectDto>> call, Response<DataResult<UserObjectDto>> response) {
                if (!handleOnResponseCompleted(pContext, response, callback)) {
                    return;
                }
                // Only first-page responses update the cached ETag and model. Later pages go
                // straight to the callback, so they never overwrite the first-page cache or
                // produce a null 304 result.
                if (TextUtils.isEmpty(pNextPage)) {
                    if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        ETagInfo.INSTANCE.saveKey(pContext, "ACTIVITY_LEADER_BOARD_ETAG_KEY", response.headers().get("ETag"));
                        ETagInfo.INSTANCE.saveModel(pContext, "ACTIVITY_LEADER_BOARD_ETAG_KEY", response.body());
                        callback.onSuccess(response.body());
                    } else {
                        callback.onSuccess(null);
                    }
                }else {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<UserObjectDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getPhotosReview(final Context pContext, boolean pUseEtag, String pNextPage,
                                       final IApiCallback<DataResult<ProfilePhotoItemDto>> callback){
        String url = "/api/v1/photos", etag = "";
        // As with the leader board, the cached ETag is used only when pNextPage is empty. Paged
        // URLs are built as "/api/v1/photos" plus pNextPage and are never sent with an ETag.
        String cachedEtag = pUseEtag ? ETagInfo.INSTANCE.getETag(pContext, "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY") : "";
        if (!TextUtils.isEmpty(pNextPage)) {
            url += pNextPage;
        } else {
            etag = cachedEtag;
        }

        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(pNextPage)) {
            params.put("page", "1");
        }
        // The "user" include asks for each photo's user along with the photo.
        Call<DataResult<ProfilePhotoItemDto>> photoReviewCall = RestClient.getGowApi(pContext, etag).getPhotosReview(url, params, new String[]{"user"});
        photoReviewCall.enqueue(new Callback<DataResult<ProfilePhotoItemDto>>() {
            @Override
            public void onResponse(Call<DataResult<ProfilePhotoItemDto>> call, Response<DataResult<ProfilePhotoItemDto>> response) {
                if (!handleOnResponseCompleted(pContext, response, callback)) {
                    return;
                }
                // The cache key holds only the first page. Next-page bodies are passed through
                // without being saved.
                if (TextUtils.isEmpty(pNextPage)) {
                    if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        ETagInfo.INSTANCE.saveKey(pContext, "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY", response.headers().get("ETag"));
                        ETagInfo.INSTANCE.saveModel(pContext, "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY", response.body());
                        callback.onSuccess(response.body());
                    } else {
                        callback.onSuccess(null);
                    }
                }else {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<ProfilePhotoItemDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getPartnerData(Context pContext, int partnerType, String locale ,final IApiCallback<DataResult<TourModel>> callback){
        // Partner data is requested with an empty country code. Only the partner type and locale
        // select the results.
        RestClient.getGowApi(pContext).getTours(partnerType, "", locale).enqueue(new Callback<DataResult<TourModel>>() {
            @Override
            public void onResponse(Call<DataResult<TourModel>> call, Response<DataResult<TourModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TourModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getServices(Context pContext, String serviceType, String partnerType, String countryName, int placeId,
                                   String nextPage, final IApiCallback<DataResult<AdsDto>> callback){
        Call<DataResult<AdsDto>> servicesCall;
        // The first page is built from the query parameters. A next page reuses the pNextPage
        // string appended to "/api/v1/services", and the parameters are dropped.
        if(TextUtils.isEmpty(nextPage)) {
            Map<String, String> params = new HashMap<>();
            params.put("service_type", serviceType);
            params.put("partner_type", partnerType);
            params.put("country_name", countryName);
            // A placeId of zero or less leaves place_id out, so the query is not limited to one
            // place.
            if (placeId > 0) {
                params.put("place_id", String.valueOf(placeId));
            }
            servicesCall = RestClient.getGowApi(pContext).getServices(params);
        } else {
            servicesCall = RestClient.getGowApi(pContext).getServicesNextPage("/api/v1/services" + nextPage);
        }
        servicesCall.enqueue(new Callback<DataResult<AdsDto>>() {
            @Override
            public void onResponse(Call<DataResult<AdsDto>> call, Response<DataResult<AdsDto>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<AdsDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }


    public static void getItemHotels(Context pContext, int partnerType, List<String> externalIds, String checkIn,
                                     String checkOut, final IApiCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", String.valueOf(partnerType));
        params.put("check_in_at", checkIn);
        params.put("check_out_at", checkOut);
        // The guest count is fixed at two adults and no children, whatever the caller's search
        // holds. Use getItemHotelsViaAgoda for counts taken from a MetadataSearch.
        params.put("number_of_adult", "2");
        params.put("number_of_children", "0");
        params.put("currency", UserSettings.INSTANCE.getCurrency());
        Call<JsonObject> callRequest = RestClient.getGowApi(pContext).getItemsHotel(externalIds, params);
        callRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static Call<JsonObject> getItemHotelsViaAgoda(Context pContext, List<String> externalIds, MetadataSearch metadataSearch, final IApiCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", String.valueOf(EPartnerType.AGODA.getValue()));
        // Agoda requests send dates as yyyy-MM-dd. The V Leisure requests below send MM/dd/yyyy,
        // so the two formats must not be swapped.
        params.put("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd"));
        params.put("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd"));
        // Guest counts come from the search, unlike getItemHotels, which always sends two adults
        // and no children.
        params.put("number_of_adult", String.valueOf(metadataSearch.getAdults()));
        params.put("number_of_children", String.valueOf(metadataSearch.getChildren().getChildren()));
        params.put("currency", UserSettings.INSTANCE.getCurrency());
        Call<JsonObject> callRequest = RestClient.getGowApi(pContext).getItemsHotel(externalIds, params);
        callRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
        // The enqueued Call is returned so the caller can cancel it. A cancelled Retrofit call
        // reports through onFailure.
        return callRequest;
    }

    //region V Leisure
    public static Call<VLeisureResponseModel> getItemHotelsViaVLeisureDetails(Context context, String hotelId, MetadataSearch metadataSearch,
                                                                               final IApiCallback<VLHotelDetailModel> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("hotel_id", hotelId);
        // V Leisure expects dates as MM/dd/yyyy, unlike the yyyy-MM-dd used for the Agoda request.
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).getHotelPartnerVLeisureDetails(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    // The rooms are sorted in place before the callback runs, so callers always
                    // receive them in sortRooms order. Null hotel details skip sorting and are
                    // passed on as null.
                    final VLHotelDetailModel vlItems = response.body().getHotelDetails();
                    if (vlItems != null) {
                        vlItems.sortRooms();
                    }
                    if (callback != null) callback.onSuccess(vlItems);
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
        return callRequest;
    }

    public static Call<VLeisureResponseModel> getItemHotelsViaVLeisure(Context context, List<String> externalIds, MetadataSearch metadataSearch,
                                                                       final IApiCallback<List<VLHotelDetailModel>> callback) {
        JsonObject params = new JsonObject();

        JsonArray hotelIds = new JsonArray();
        // externalIds must be non-null. An empty list sends an empty hotel_ids array.
        for (String itemHotel : externalIds) {
            hotelIds.add(itemHotel);
        }
        params.add("hotel_ids", hotelIds);
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).getHotelPartnerVLeisure(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    // The list is passed as returned, including null when the body has no hotels.
                    final List<VLHotelDetailModel> vlItems = response.body().getHotels();
                    if (callback != null) callback.onSuccess(vlItems);
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
        return callRequest;
    }

    /**
     * Checks availability for one room rate of a hotel from an earlier V Leisure search. The hotel
     * supplies the city code and session id, and the rate details supply the codes, rate key and
     * token.
     */
    public static void getRoomsAvailableViaVLeisure(Context context, VLHotelDetailModel hotel, RoomRateDetailsList roomRateDetailsList, MetadataSearch metadataSearch,
                                                    final IApiCallback<VLHotelDetailModel> callback) {

        JsonObject params = new JsonObject();
        params.addProperty("hotel_id", hotel.getHotelId());

        JsonArray roomTypeCodes = new JsonArray();
        if (roomRateDetailsList.getRoomTypeCode() != null) {
            for (String roomTypeCode : roomRateDetailsList.getRoomTypeCode()) {
                roomTypeCodes.add(roomTypeCode);
            }
        }
        // room_type_code is always present and becomes an empty array when the list has no codes.
        params.add("room_type_code", roomTypeCodes);

        JsonArray rateCodes = new JsonArray();
        if (roomRateDetailsList != null && roomRateDetailsList.getRateCode() != null) {
            for (String rateCode : roomRateDetailsList.getRateCode()) {
                rateCodes.add(rateCode);
            }
        }
        // rate_code is always present and is empty when roomRateDetailsList or its rate codes are
        // null.
        params.add("rate_code", rateCodes);
        RateInfos rateInfos = roomRateDetailsList.getRateInfos();
        // When rateInfos is null or has no room group, the request carries no rate_key property at
        // all. It is not sent as an empty value.
        if (rateInfos != null && rateInfos.getRoomGroup() != null) {
            // only the first room group's rate key is sent
            for (RoomGroup roomGroup : rateInfos.getRoomGroup()) {
                params.addProperty("rate_key", roomGroup.getRateKey());
                break;
            }
        }
        params.addProperty("city_code", hotel.getCityCode());
        params.addProperty("session_id", hotel.getSessionId());
        params.addProperty("token", roomRateDetailsList.getToken());
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).checkRoomsAvailableViaVLeisure(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body().getHotelDetails());
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
    }

    /**
     * Availability check driven by a booked package instead of a search result. The session,
     * token, rate key and dates all come from packageInfo.
     */
    public static void checkRoomAvail(Context context, String itemHotelId, PackageInfo packageInfo, final IApiCallback<VLHotelDetailModel> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("hotel_id", itemHotelId);

        JsonArray roomTypeCodes = new JsonArray();
        // packageInfo must return non-null room type and rate code lists, because both loops
        // iterate them directly.
        for (String roomTypeCode : packageInfo.getRoomTypeCode()) {
            roomTypeCodes.add(roomTypeCode);
        }
        params.add("room_type_code", roomTypeCodes);

        JsonArray rateCodes = new JsonArray();
        for (String rateCode : packageInfo.getRateCode()) {
            rateCodes.add(rateCode);
        }
        params.add("rate_code", rateCodes);
        params.addProperty("rate_key", packageInfo.getRateKey());
        params.addProperty("city_code", "");
        params.addProperty("session_id", packageInfo.getSessionId());
        params.addProperty("token", packageInfo.getToken());

        // Dates and room guests come from the package's own metadata, not from a current user
        // search.
        MetadataSearch metadataSearch = packageInfo.generalMetadata();
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).checkRoomsAvailableViaVLeisure(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body().getHotelDetails());
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
    }

    //endregion

    public static void getPlanSuggestions(final Context pContext, final int pCountryId, final String pNextPage,final Map<String, String> map,
                                          final IApiCallback<DataResult<PlanSuggestionModel>> callback){
        Call<DataResult<PlanSuggestionModel>> callApi;
        // The first page is requested with the country id and the filter map. Next pages use only
        // "/api/v1/plan_suggestions" plus pNextPage, so the map is not re-sent and the filters
        // must already be in that string.
        if (TextUtils.isEmpty(pNextPage)) {
            callApi = RestClient.getGowApi(pContext).getPlanSuggestions(new int[]{pCountryId}, map);
        } else {
            callApi = RestClient.getGowApi(pContext).getPlanSuggestionsNextPage("/api/v1/plan_suggestions" + pNextPage);
        }
        callApi.enqueue(new Callback<DataResult<PlanSuggestionModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanSuggestionModel>> call,
                                   Response<DataResult<PlanSuggestionModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanSuggestionModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }
}
