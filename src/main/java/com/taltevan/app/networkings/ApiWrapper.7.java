package com.taltevan.app.networkings;
import android.content.Context;
import android.text.TextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.hatikaflight.HaTiKaFlightInfo;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static wrappers around RestClient.getGowApi calls. Every request is enqueued asynchronously, and
 * a listener's onSuccess is reached only after handleOnResponseCompleted has returned true for the
 * response.
 */
public class ApiWrapper {

    /**
     * An empty path builds the query from filterMap, prices, stars and amenities. Otherwise the
     * path is appended to the v2 places items URL and the filter arguments are not used. filterMap
     * is changed in place.
     */
    public static void searchHotel(Context context, int placeId, Map<String, String> filterMap, String[] amenities, String[][] prices, String path, IApiCallback<SearchResultModel> listener){
        Call<SearchResultModel> call = null;
        if(TextUtils.isEmpty(path)){
            // The default is two rows of nine nulls; row 0 and row 1 are sent as separate price
            // arguments.
            if(prices == null)
                prices = new String[2][9];
            // With no star filter, four null entries are sent.
            String[] stars = new String[4];
            if( filterMap.get(Common.ApiKey.FILTER_STAR) != null){
                // "3,4" becomes {"3", "4"}.
                stars = filterMap.get(Common.ApiKey.FILTER_STAR).split(",");
                // The star entry is removed so the value is sent only through the stars argument,
                // not also through the map.
                filterMap.remove(Common.ApiKey.FILTER_STAR);
            }
            call = RestClient.getGowApi(context).searchHotelPlace(String.valueOf(placeId), String.valueOf(ArticleType.ArticleTypeHotel.getType()), filterMap, prices[0], prices[1], stars, amenities);
        }else {
            String placesUrl = "/api/v2/places/{id}/{article_type}/items";
            // With placeId 12 this yields "/api/v2/places/12/<hotel type>/items". A path of
            // "?page=2" is then appended as-is.
            String apiKey = placesUrl.replace("{id}", String.valueOf(placeId)).replace("{article_type}", String.valueOf(ArticleType.ArticleTypeHotel.getType()));
            call = RestClient.getGowApi(context).searchPlaceV2(apiKey + path);
        }
        call.enqueue(new Callback<SearchResultModel>() {
            @Override
            public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body());
                }
            }
            @Override
            public void onFailure(Call<SearchResultModel> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    /**
     * Refreshes the cached USD to VND rate at most about once a day. A stored timestamp of 0 means
     * no rate has been saved yet, so the request always runs.
     */
    public static void getUSDExchange(final Context context){
        long delta = UserSettings.INSTANCE.getUSDExchangeUpdatedAt();

        // toDays rounds down, so any gap under 24 hours counts as 0 days and skips the call. For
        // example, a timestamp saved 20 hours ago gives 0 and returns, and one saved 25 hours ago
        // gives 1 and fetches.
        if(delta != 0 && TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - delta) < 1)
            return;
        RestClient.getGowApi(context).getUSDExchange().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The rate is saved only when the body has a USD_VND key. Any other body is
                // dropped without touching the stored value.
                if(response.body() != null && response.body().has("USD_VND"))
                    UserSettings.INSTANCE.saveUSDExchangeValue(response.body().get("USD_VND").getAsFloat());
            }

            // Failures are ignored on purpose; no value is stored and nothing is reported.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private static void initSearchFlightInfoViaHaTiKa(final Context context, String url, HashMap<String, String> fields, final IApiCallback<List<FlightInfoModel>> listener, final ICallback callback){
        RestClient.getGowApi(context)
                .initSearchFlightInfoViaHaTiKa(url, fields)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    public static Call getFlightInfoViaHaTiKa(final Context context, final String originCode, final String destinationCode, List<Calendar> dates, final int pax, final boolean isRoundTrip, final IApiCallback<List<FlightInfoModel>> listener){
        return getFlightInfoViaHaTiKa(context, originCode, destinationCode, dates, pax, isRoundTrip, null, listener);
    }

    /**
     * dates.get(0) is the departure date. dates.get(1) is read only when isRoundTrip is true, so
     * round trips need at least two entries. Returns the enqueued call so the caller can cancel
     * it.
     */
    public static Call getFlightInfoViaHaTiKa(final Context context, final String originCode, final String destinationCode, List<Calendar> dates, final int pax, final boolean isRoundTrip,  String providerCode, final IApiCallback<List<FlightInfoModel>> listener){
        HashMap<String, String> fields = new HashMap<>();
        fields.put("origin_code", originCode);
        fields.put("destination_code", destinationCode);
        fields.put("departure_date", DateTimeUtil.convertDateToLocale(dates.get(0).getTime()));
        if(isRoundTrip)
            fields.put("return_date", DateTimeUtil.convertDateToLocale(dates.get(1).getTime()));
        fields.put("pax_count_code", String.valueOf(pax));
        // The shorter overload passes null here, so provider_code is sent only when a provider is
        // named.
        if(!TextUtils.isEmpty(providerCode)){
            fields.put("provider_code", providerCode);
        }
        fields.put("partner_type", EFlightPartner.HATIKA.getType());
        // The currency literal is repeated in mergeData below, and the two must stay the same.
        fields.put("currency", "VND");
        Call<HaTiKaFlightInfo> call = RestClient.getGowApi(context).getFlightInfoViaHaTiKa(fields);
        call.enqueue(new Callback<HaTiKaFlightInfo>() {
            @Override
            public void onResponse(Call<HaTiKaFlightInfo> call, Response<HaTiKaFlightInfo> response) {
                if(handleOnResponseCompleted(context, response, listener)){
                    // mergeData is handed the listener and the session key, so it delivers the
                    // result itself. This branch must not also call onSuccess.
                    response.body().mergeData(pax, "VND", response.body().getSessionKey(), listener);
                }
            }

            @Override
            public void onFailure(Call<HaTiKaFlightInfo> call, Throwable t) {
                // A cancelled search reports an empty list as a success instead of an error.
                // Callers can cancel through the returned Call without an error reaching the
                // listener.
                if(call.isCanceled()){
                    listener.onSuccess(new ArrayList<>());
                }else {
                    handleOnFailure(context, call, t, listener);
                }
            }
        });
        return call;
    }

    /**
     * Builds {"ticket":[departure, return]}, where each entry has id, firm_id and class.
     * departureInfo must be non-null. The return entry is appended second, and only when
     * returnInfo is non-null, so a one-way ticket yields a single-element array.
     */
    public static Call<SelectTicketModel> haTiKaSelectTicket(final Context context, String sessionKey, FlightRoundTripOneWayModel departureInfo, FlightRoundTripOneWayModel returnInfo, final IApiCallback<SelectTicketModel> listener){
        JsonObject jHaTiKaTicket = new JsonObject();
        JsonArray jHaTiKaTicketDetail = new JsonArray();
        JsonObject jHaTiKaTicketDepartureDetail = new JsonObject();
        jHaTiKaTicketDepartureDetail.addProperty("id", departureInfo.getFlightId());
        jHaTiKaTicketDepartureDetail.addProperty("firm_id", departureInfo.getFirmID());
        jHaTiKaTicketDepartureDetail.addProperty("class", departureInfo.getTicketClass());
        jHaTiKaTicketDetail.add(jHaTiKaTicketDepartureDetail);

        if(returnInfo != null){
            JsonObject jHaTiKaTicketReturningDetail = new JsonObject();
            jHaTiKaTicketReturningDetail.addProperty("id", returnInfo.getFlightId());
            jHaTiKaTicketReturningDetail.addProperty("firm_id", returnInfo.getFirmID());
            jHaTiKaTicketReturningDetail.addProperty("class", returnInfo.getTicketClass());
            jHaTiKaTicketDetail.add(jHaTiKaTicketReturningDetail);
        }

        jHaTiKaTicket.add("ticket", jHaTiKaTicketDetail);

        Call<SelectTicketModel> call = RestClient.getGowApi(context).selectTicketViaHaTiKa(sessionKey, jHaTiKaTicket);
        call.enqueue(new Callback<SelectTicketModel>() {
            @Override
            public void onResponse(Call<SelectTicketModel> call, Response<SelectTicketModel> response) {
                if(handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SelectTicketModel> call, Throwable t) {
                handleOnFailure(context, call, t, listener);
            }
        });
        return call;
    }

    public static void flightBookNow(final Context context, final String sessionKey, final JsonObject jBookNow, final IApiCallback<BookingModel> listener){
        RestClient.getGowApi(context)
                .bookNowViaHaTiKa(sessionKey, jBookNow)
                .enqueue(new Callback<DataResult<BookingModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            // The HTTP layer can succeed while the body's own code is 202. That
                            // case goes to onFailure with the server message. Any other code is a
                            // success with the body's object, which may itself be null.
                            switch (response.body().getCode()){
                                case 202:
                                    listener.onFailure(new CommonErrorModel(response.body().getCode(), response.body().getMessage()));
                                    break;
                                default:
                                    listener.onSuccess(response.body().getObject());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    public static void submitBookNowForCombo(final Context context, JsonObject jBookNow, final IApiCallback<BookingModel> listener){
        RestClient.getGowApi(context)
                .submitBookNowForCombo(jBookNow)
                .enqueue(new Callback<DataResult<BookingModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                        if(ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                            DataResult<BookingModel> dataResult = response.body();
                            // A body without an object is reported as a failure, carrying the
                            // body's code and message.
                            if(dataResult.getObject() != null)
                                listener.onSuccess(dataResult.getObject());
                            else
                                listener.onFailure(new CommonErrorModel(dataResult.getCode(), dataResult.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                        ApiWrapper.handleOnFailure(context, call, t, listener);
                    }
                });
    }
    

 
    /**
     * All booking fields are passed straight through to postMyBookings in this order. The result
     * object is delivered unchanged.
     */
    public static void submitBookings(Context context, String placeId, String fromDate, String toDate, String roomTypeId, String articleType, int adultCount, int childCount, int infantCount, int roomCount, String contactPhone, boolean needConsult, String orderLines, String emailReceipt, final IApiCallback<BookingModel> listener){
        RestClient.getGowApi(context).postMyBookings(placeId,
                                                                  fromDate,
                                                                  toDate,
                                                                  roomTypeId,
                                                                  articleType,
                                                                  adultCount,
                                                                  childCount,
                                                                  infantCount,
                                                                  roomCount,
                                                                  contactPhone,
                                                                  needConsult,
                                                                  orderLines,
                                                                  emailReceipt)
                .enqueue(new Callback<DataResult<BookingModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                        if(ApiWrapper.handleOnResponseCompleted(context, response, listener) && response.body() != null){
                            listener.onSuccess(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                        ApiWrapper.handleOnFailure(context, call, t, listener);
                    }
                });
    }

    /**
     * Fire-and-forget: sets planning_status to "finish" and ignores both the response and any
     * failure.
     */
    public static void planMakeAsFinish(Context context, int tripId){
        JsonObject jPlan = new JsonObject();
        jPlan.addProperty("planning_status", "finish");
        RestClient.getGowApi(context).updateTripPlan(tripId, jPlan).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {

            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Same pattern as searchHotel: an empty path queries with the filter map, and otherwise the
     * path is appended verbatim to the autocomplete URL.
     */
    public static void searchAirport(Context context, HashMap<String, String> filters, String path, final IApiCallback<DataResult<AirportModel>> listener){
        Call<DataResult<AirportModel>> cal = null;
        if(TextUtils.isEmpty(path)){
            cal = RestClient.getGowApi(context).searchAirport(filters, Common.getAirportOnly(), Common.getAirportPlaceOnly());
        }else {
            cal = RestClient.getGowApi(context).searchAirport("/api/v1/airports/autocomplete" + path);
        }
        cal.enqueue(new Callback<DataResult<AirportModel>>() {
            @Override
            public void onResponse(Call<DataResult<AirportModel>> call, Response<DataResult<AirportModel>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<AirportModel>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    /**
     * The hotel and flight variants pass null for the field they lack, and checkPromoCode leaves
     * empty values out of the query.
     */
    public static void checkPromoCodeHotel(final Context context, String code, float total_fee, String currencyCode, String placeId, final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.HOTEL_TYPE, total_fee, currencyCode, placeId,null, listener);
    }

    public static void checkPromoCodeFlight(final Context context, String code, float total_fee, String currencyCode, String airportCode,  final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.FLIGHT_TYPE, total_fee, currencyCode,null, airportCode, listener);
    }

    public static void checkPromoCodeCombo(final Context context, String code, float total_fee, String currencyCode, String placeId, String airportCode, final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.COMBO_TYPE, total_fee, currencyCode, placeId,airportCode, listener);
    }

    public static void checkPromoCodePackage(final Context context, String code, float total_fee, String currencyCode, String placeId, String airportCode, final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.PACKAGE_TYPE, total_fee, currencyCode, placeId,airportCode, listener);
    }

    /**
     * code must be non-null because it is upper-cased before sending, so "summer10" and "SUMMER10"
     * send the same value.
     */
    private static void checkPromoCode(final Context context, String code, EBookingType serviceType, float total_fee, String currencyCode, String placeId, String airportCode, final IApiCallback<DataResult<PromoCodeModel>> listener){
        HashMap<String, String> filterMap = new HashMap<>();
        filterMap.put("promotion_code", code.toUpperCase());
        filterMap.put("currency", currencyCode);
        filterMap.put("service_type", serviceType.getType());
        // String.valueOf(float) always adds a decimal part and switches to exponent form at ten
        // million. For example, 1500000f gives "1500000.0" and 15000000f gives "1.5E7".
        filterMap.put("total_fee", String.valueOf(total_fee));
        if(!TextUtils.isEmpty(placeId))
            filterMap.put("place_id", placeId);

        if(!TextUtils.isEmpty(airportCode))
            filterMap.put("airport_code", airportCode);

        RestClient.getGowApi(context).checkPromoCode(filterMap).enqueue(new Callback<DataResult<PromoCodeModel>>() {
            @Override
            public void onResponse(Call<DataResult<PromoCodeModel>> call, Response<DataResult<PromoCodeModel>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    DataResult<PromoCodeModel> result = response.body();
                    if(result != null && result.getObject() != null) {
                        // The discount amount arrives on the wrapper rather than on the promo
                        // object. It is copied onto the object so listeners can read it from
                        // there.
                        result.getObject().setDiscountAmount(result.getDiscountAmount());
                        listener.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PromoCodeModel>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    

    /**
     * Conditional fetch. The stored ETag for this path goes with the request, and the same key
     * string is used when saving the new ETag below. The listener may be null.
     */
    public static void getMyTribes(final Context context, final IApiCallback<List<TribeModel>> listener){
        String eTag = ETagInfo.INSTANCE.getETag(context, "/api/v1/users/me/tribes");
        HashMap<String, String> filterMap = new HashMap<>();
        RestClient.getGowApi(context, eTag).getMyTribes(filterMap)
                .enqueue(new Callback<DataResult<TribeModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<TribeModel>> call, Response<DataResult<TribeModel>> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            // A 304 means the cached copy is current, so the body is skipped and
                            // the list stored by an earlier call in GlobalInfo is delivered. Any
                            // other code stores the new ETag and list before delivering.
                            if(response.code() != 304){
                                ETagInfo.INSTANCE.saveKey(context, "/api/v1/users/me/tribes", response.headers().get("ETag"));
                                GlobalInfo.INSTANCE.saveMyTribes(response.body().getData());
                                if(listener != null)
                                    listener.onSuccess(response.body().getData());
                            }else if(listener != null)
                                listener.onSuccess(GlobalInfo.INSTANCE.getMyTribes());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<TribeModel>> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    public static void getMyFollowing(final Context context, final IApiCallback<List<UserObjectDto>> listener){
        // The ETag key is the literal template with "{id}" left unreplaced. It must stay identical
        // to the key used in the save below.
        String eTag = ETagInfo.INSTANCE.getETag(context, "/api/v1/users/{id}/following");
        HashMap<String, String> filterMap = new HashMap<>();
        RestClient.getGowApi(context, eTag).getMyFollowing(Common.getCurrentUserId(), filterMap)
                .enqueue(new Callback<DataResult<UserObjectDto>>() {
                    @Override
                    public void onResponse(Call<DataResult<UserObjectDto>> call, Response<DataResult<UserObjectDto>> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            // A 304 delivers the following list saved in GlobalInfo. Any other
                            // code refreshes both the ETag and the cached list.
                            if(response.code() != 304){
                                ETagInfo.INSTANCE.saveKey(context, "/api/v1/users/{id}/following", response.headers().get("ETag"));
                                GlobalInfo.INSTANCE.saveMyFollowing(response.body().getData());
                                if(listener != null)
                                    listener.onSuccess(response.body().getData());
                            }else if(listener != null)
                                listener.onSuccess(GlobalInfo.INSTANCE.getMyFollowing());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<UserObjectDto>> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    public static void getArticlePlaceDetail(final Context context, String promoCode, final IApiCallback<PlaceDataDto> listener){
        RestClient.getGowApi(context).getArticlePlaceDetail(promoCode).enqueue(new Callback<DataResult<PlaceDataDto>>() {
            @Override
            public void onResponse(Call<DataResult<PlaceDataDto>> call, Response<DataResult<PlaceDataDto>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlaceDataDto>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    public static void getItemCommentPhotos(final Context context, String itemId, final IApiCallback<List<PlaceDataPhotoDto>> listener){
        RestClient.getGowApi(context).getItemCommentPhotos(itemId).enqueue(new Callback<DataResult<PlaceDataPhotoDto>>() {
            @Override
            public void onResponse(Call<DataResult<PlaceDataPhotoDto>> call, Response<DataResult<PlaceDataPhotoDto>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlaceDataPhotoDto>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    public static void getPackageInPlan(final Context context, int id, String eTag, final IApiCallback<PackageResponse> listener){
        RestClient.getGowApi(context).getPackageInPlan(id).enqueue(new Callback<DataResult<PackageResponse>>() {
            @Override
            public void onResponse(Call<DataResult<PackageResponse>> call, Response<DataResult<PackageResponse>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    DataResult<PackageResponse> result = response.body();
                    // A 304, a missing body or a missing object all reach the listener as a
                    // success with null, so listeners must accept null.
                    if(response.code() != 304 && result != null && result.getObject() != null) {
                        PackageResponse packageResponse = result.getObject();
                        // The response ETag is kept on the returned object for the caller to hold.
                        packageResponse.setETag(response.headers().get("ETag"));
                        List<PackagesAdvertisement> packageList = packageResponse.getPackagesAdvertisements();

                        if(CollectionUtils.isNotEmpty(packageList)){
                            for(PackagesAdvertisement packageAdv : packageList){
                                PackageInfo packageInfo = packageAdv.getPackageInfo();
                                if(packageInfo != null){
                                    // bed_type comes either as an object with a description or as
                                    // a plain value, and both are flattened to a string. For
                                    // example, {"description":"1 king bed"} becomes "1 king bed",
                                    // and a number such as 2 becomes "2".
                                    Object objBedType = packageInfo.getBedType();
                                    if(objBedType != null){
                                        if(objBedType instanceof Map){
                                            packageInfo.setBedType(((Map) objBedType).get("description").toString());
                                        }else {
                                            packageInfo.setBedType(objBedType.toString());
                                        }
                                    }
                                }
                            }
                        }                    
                        // Reached for every non-304 response with an object, whether or not it has
                        // packages.
                        if(listener != null) listener.onSuccess(packageResponse);

                    }
                    else if(listener != null){
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PackageResponse>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

   
}
