package com.taltevan.app.networkings;
import android.content.Context;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.dto.noti.NotiDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EArticleCollectionsType;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.ExtraInfo;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PlacesAutoComplete;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.bookings.BookingInfo;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.bookings.CompletedBookingModel;
import com.taltevan.app.models.hatikaflight.FlightExtraInfo;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that start Retrofit requests asynchronously through enqueue. Each one reports
 * through IApiCallback only after handleOnResponseCompleted returns true, and routes every
 * transport failure through handleOnFailure.
 */
public class ApiWrapper {

    public static void getPlanSuggestionDetails(Context pContext, String planId, IApiCallback<PlanSuggestionModel> callback) {
        Call<DataResult<PlanSuggestionModel>> call = RestClient.getGowApi(pContext).getPlanSuggestions(planId);
        call.enqueue(new Callback<DataResult<PlanSuggestionModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanSuggestionModel>> call, Response<DataResult<PlanSuggestionModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    // This is the only method here that tolerates a null callback. It also assumes
                    // a non-null body once handleOnResponseCompleted returns true.
                    if (callback != null) {
                        callback.onSuccess(response.body().getObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanSuggestionModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getNotifications(Context pContext, boolean getDataIfHasChanged, String nextPageUrl, IApiCallback<NotiDto> callback) {
        HashMap<String, String> headers = new HashMap<>();
        String endpoint = "/api/v1/notifications";
        // The first page sends a "page" header of "1". Later pages carry their position only in
        // nextPageUrl, which is appended directly to the endpoint.
        if (TextUtils.isEmpty(nextPageUrl)) {
            headers.put("page", "1");
        } else {
            endpoint = endpoint + nextPageUrl;
        }
        // The ETag is stored under the base notifications path, not the paged one, so it only
        // describes the first page. With getDataIfHasChanged false an empty tag is sent and the
        // server cannot answer 304.
        String cachedETag = getDataIfHasChanged ? ETagInfo.INSTANCE.getETag(pContext, "/api/v1/notifications") : "";

        Call<JsonObject> call = RestClient.getGowApi(pContext, cachedETag).getData(endpoint, headers);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (TextUtils.isEmpty(nextPageUrl)) {
                        // A 304 leaves the stored ETag untouched and reports success with null.
                        // Callers must read null as "first page unchanged", not as an empty list.
                        if (response.code() != 304) {
                            ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/notifications", response.headers().get("ETag"));
                            // Unlike getPlanSuggestionDetails, this callback is not null-checked,
                            // so a null callback throws once a response arrives.
                            callback.onSuccess(new Gson().fromJson(response.body(), NotiDto.class));
                        } else {
                            callback.onSuccess(null);
                        }
                    } else {
                        callback.onSuccess(new Gson().fromJson(response.body(), NotiDto.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getPlacesAutoComplete(Context pContext, String name, IApiCallback<ArrayList<PlacesAutoComplete>> callback) {
        Call<JsonObject> call = RestClient.getGowApi(pContext).getPlacesAutoComplete(name,
                UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString(),
                UserSettings.INSTANCE.getLanguage(pContext),
                "country:vn");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    ArrayList<PlacesAutoComplete> results = new ArrayList<>();

                    JsonObject responseObject = response.body();
                    if (responseObject != null) {
                        JsonArray jsonArray = responseObject.getAsJsonArray("predictions");
                        if (jsonArray != null) {
                            // Each prediction must carry description,
                            // structured_formatting.main_text and place_id. A null body or a
                            // missing "predictions" array yields an empty list, not a failure.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String desc = jsonArray.get(i).getAsJsonObject().get("description").getAsString();
                                String descShort = jsonArray.get(i).getAsJsonObject().get("structured_formatting").getAsJsonObject().get("main_text").getAsString();
                                String id = jsonArray.get(i).getAsJsonObject().get("place_id").getAsString();
                                results.add(new PlacesAutoComplete(desc, descShort, id));
                            }
                        }
                    }
                    callback.onSuccess(results);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getPlacesDetails(Context pContext, String placeId, IApiCallback<PlacesAutoComplete> callback) {
        Call<JsonObject> call = RestClient.getGowApi(pContext).getPlacesDetails(placeId, UserSettings.INSTANCE.getLanguage(pContext),
                UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    String address = "";
                    Double lat = null;
                    Double lng = null;
                    PlacesAutoComplete resultObj = new PlacesAutoComplete();
                    JsonObject responseObject = response.body();
                    // Without a "result" object this still reports success, with a
                    // PlacesAutoComplete that has no address or coordinates set. When "result"
                    // exists, geometry.location and formatted_address must also exist.
                    if (responseObject != null) {
                        JsonObject jsonObject = responseObject.getAsJsonObject("result");
                        if (jsonObject != null) {
                            JsonObject locationObject = jsonObject.getAsJsonObject("geometry").getAsJsonObject("location");
                            address = jsonObject.get("formatted_address").getAsString();
                            lat = locationObject.get("lat").getAsDouble();
                            lng = locationObject.get("lng").getAsDouble();
                            resultObj.setAddress(address);
                            resultObj.setLatitude(lat);
                            resultObj.setLongitude(lng);
                        }
                    }
                    callback.onSuccess(resultObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getFriendsViaFacebook(Context pContext, String accessToken, IApiCallback<List<UserObjectDto>> callback) {
        // The social provider is always "facebook"; accessToken must be a token from that
        // provider.
        Call<DataResult<UserObjectDto>> call = RestClient.getGowApi(pContext).getFriendsViaSocial(accessToken, "facebook");
        call.enqueue(new Callback<DataResult<UserObjectDto>>() {
            @Override
            public void onResponse(Call<DataResult<UserObjectDto>> call, Response<DataResult<UserObjectDto>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    callback.onSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult<UserObjectDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void getArticleCollections(Context pContext, int placeId, MenuSearchForView.MenuSearchFor menuSearchFor, IApiCallback<CollectionsModel> pCallback){
        // menuSearchFor must be non-null. Its toString() value selects the article type through
        // EArticleCollectionsType.from.
        EArticleCollectionsType type = EArticleCollectionsType.from(menuSearchFor.toString());
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        // Every collection request asks for at most 6 entries, sorted by order_number ascending,
        // with active ones only.
        queries.put("limit", "6");
        queries.put("article_type", type.getArticleCollections());
        // placeId 0 means no place filter; the "place_id" parameter is simply left out.
        if (placeId != 0){
            queries.put("place_id", String.valueOf(placeId));
        }

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getCollections(queries, new String[]{"items"});
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    // A null body invokes neither onSuccess nor onFailure, so the caller gets no
                    // callback at all for this request. The same applies in the other collection,
                    // like and notification-removal methods below.
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getComboCollections(Context pContext, IApiCallback<CollectionsModel> pCallback){
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        // Restricts results to collections shown in the package section. This is the only
        // collection request with no article_type and no place filter.
        queries.put("show_in[]", "package");
        queries.put("limit", "6");

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getCollections(queries, new String[]{"plans", "package"});
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getCollectionsThingToDo(Context pContext, int placeId, boolean exceptInterests, IApiCallback<CollectionsModel> pCallback) {
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        queries.put("limit", "6");
        queries.put("article_type", EArticleCollectionsType.THINGS_TO_DO.getArticleCollections());
        // except_interests is sent as the string "true" or "false".
        queries.put("except_interests", String.valueOf(exceptInterests));
        if (placeId != 0){
            queries.put("place_id", String.valueOf(placeId));
        }

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getCollections(queries, new String[]{"items"});
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getUserInterestesCollections(Context pContext, int placeId, MenuSearchForView.MenuSearchFor menuSearchFor, int[] interests, IApiCallback<CollectionsModel> pCallback){
        EArticleCollectionsType type = EArticleCollectionsType.from(menuSearchFor.toString());
        String articleType = type.getArticleCollections();
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        queries.put("limit", "6");
        queries.put("article_type", articleType);
        if (placeId != 0){
            queries.put("place_id", String.valueOf(placeId));
        }

        // interests is sent as-is, next to the same query set built by getArticleCollections.
        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getUserInterestsCollections(queries, new String[]{"items"}, interests);
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void removeNotification(Context pContext, int id, IApiCallback<DataResult> callback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).removeNotification(id);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    public static void postLikeAPlan(Context pContext, int planId, boolean isLike, IApiCallback<DataResult> pCallback){
        // isLike false sends the same request as postUnLikeAPlan.
        Call<DataResult> call = isLike ? RestClient.getGowApi(pContext).postLikeAPlan(planId) : RestClient.getGowApi(pContext).postUnLikeAPlan(planId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void postUnLikeAPlan(Context pContext, int planId, IApiCallback<DataResult> pCallback){
        Call<DataResult> call = RestClient.getGowApi(pContext).postUnLikeAPlan(planId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void postCheckLikeAPlan(Context pContext, int planId, IApiCallback<DataResult> pCallback){
        Call<DataResult> call = RestClient.getGowApi(pContext).postCheckUserLiked(planId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * departDates needs at least one entry, and at least two when isRoundTrip is true. Index 0 is
     * the outbound date and index 1 the return date. The partner and currency are fixed to ALOTRIP
     * and VND.
     */
    public static Call<List<FlightInfoModel>> getFlightInfo(Context pContext, String origin, String destination, List<Calendar> departDates, int paxCount, boolean isRoundTrip, IApiCallback<List<FlightInfoModel>> pCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("origin_code", origin);
        params.put("destination_code", destination);
        params.put("departure_date", DateTimeUtil.convertDateToLocale(departDates.get(0).getTime()));
        if (isRoundTrip) {
            params.put("return_date", DateTimeUtil.convertDateToLocale(departDates.get(1).getTime()));
        }
        params.put("pax_count_code", String.valueOf(paxCount));
        params.put("partner_type", EFlightPartner.ALOTRIP.getType());
        params.put("currency", "VND");

        Call<List<FlightInfoModel>> call = RestClient.getGowApi(pContext).getFlightInfo(params);
        call.enqueue(new Callback<List<FlightInfoModel>>() {
            @Override
            public void onResponse(Call<List<FlightInfoModel>> call, Response<List<FlightInfoModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    // The body can be null here, and it is passed through unchecked.
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<FlightInfoModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });

        // The call is returned so the caller can cancel it, for example when a newer search
        // replaces this one.
        return call;
    }

    public static void submitBookNowForHotel(Context pContext, JsonObject params, IApiCallback<BookingModel> pCallback){
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).submitBookNowForHotel(params);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    // A response that passes handleOnResponseCompleted but carries no object is
                    // reported as a failure, using the server's code and message.
                    if (response.body().getObject() != null) {
                        pCallback.onSuccess(response.body().getObject());
                    } else {
                        pCallback.onFailure(new CommonErrorModel(response.body().getCode(), response.body().getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getMyBookings(Context pContext, Map<String, String> query, String[] filters, final String nextPageUrl, IApiCallback<DataResult<BookingModel>> pCallback) {
        // A non-empty nextPageUrl is appended to "/api/v1/bookings" as-is, and query and filters
        // are then ignored. The first page is the only request that uses them.
        Call<JsonObject> call = !TextUtils.isEmpty(nextPageUrl) ? RestClient.getGowApi(pContext).get("/api/v1/bookings" + nextPageUrl) :
                RestClient.getGowApi(pContext).getMyBookings(query, filters);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (response.body() != null) {
                        JsonObject resultBody = response.body();
                        DataResult<BookingModel> dataResult = new DataResult<>();
                        // Pagination is copied from the raw body so the caller can compute
                        // nextPageUrl for the following page.
                        dataResult.setPagination(new Gson().fromJson(resultBody.get("pagination"), Pagination.class));
                        JsonArray jsonArray = resultBody.getAsJsonArray("data");
                        List<BookingModel> bookings = new ArrayList<>();
                        for (JsonElement bookingJsonElement : jsonArray) {
                            BookingModel booking = new Gson().fromJson(bookingJsonElement, BookingModel.class);
                            // Gson fills the plain fields first. extra_info and the related blocks
                            // are then parsed again by hand, because their shape depends on the
                            // booking type and partner, which are only known after this first
                            // pass.
                            if (booking.getBookingType() == EBookingType.FLIGHT_TYPE) {
                                if (!bookingJsonElement.getAsJsonObject().get("extra_info").isJsonNull()) {
                                    FlightExtraInfo flightExtraInfo = new Gson().fromJson(bookingJsonElement.getAsJsonObject().get("extra_info"), FlightExtraInfo.class);
                                    booking.setFlightExtraInfo(flightExtraInfo);
                                }
                            } else if (booking.getBookingType() == EBookingType.COMBO_TYPE || booking.getBookingType() == EBookingType.PACKAGE_TYPE) {
                                if (!bookingJsonElement.getAsJsonObject().get("bookings").isJsonNull()) {
                                    JsonArray subBookingArray = bookingJsonElement.getAsJsonObject().get("bookings").getAsJsonArray();
                                    int subBookingIndex = 0;
                                    for (JsonElement subBookingElements : subBookingArray) {
                                        // The "extra_info" key must be present on every
                                        // sub-booking, even if its value is null; a missing key
                                        // makes get() return null and this call throws. Entries
                                        // whose value is null keep whatever Gson already set.
                                        if (subBookingElements.getAsJsonObject().get("extra_info").isJsonNull()) {
                                            subBookingIndex++;
                                            continue;
                                        }
                                        // This index walks the raw "bookings" array in step with
                                        // booking.getBookings(), so both must hold the same
                                        // entries in the same order. Skipped entries still advance
                                        // the index, or every later sub-booking would receive the
                                        // wrong extra_info.
                                        BookingModel subBooking = booking.getBookings().get(subBookingIndex);
                                        if (subBooking.getBookingType() == EBookingType.FLIGHT_TYPE) {
                                            FlightExtraInfo flightExtraInfo = new Gson().fromJson(subBookingElements.getAsJsonObject().get("extra_info"), FlightExtraInfo.class);
                                            subBooking.setFlightExtraInfo(flightExtraInfo);
                                        } else {
                                            // BED_LINKER sub-bookings also need their room guests
                                            // parsed from booking_info.hotel_rooms before
                                            // extra_info is attached.
                                            if (subBooking.getBookingPartner() == EPartnerType.BED_LINKER) {
                                                JsonArray jsonArray2 = subBookingElements.getAsJsonObject().getAsJsonObject("booking_info").getAsJsonArray("hotel_rooms");
                                                subBooking.getBookingInfo().parseRoomGuest(jsonArray2);
                                            }
                                            // The ExtraInfo subtype is chosen by partner, which is
                                            // why the sub-booking's own partner is passed rather
                                            // than the parent's.
                                            ExtraInfo extraInfo = ExtraInfo.newInstance(subBookingElements.getAsJsonObject().getAsJsonObject("extra_info"), subBooking.getBookingPartner());
                                            subBooking.setExtraInfo(extraInfo);
                                        }
                                        subBookingIndex++;
                                    }
                                }
                            } else {
                                // The "completed_booking_info" and "extra_info" keys must exist on
                                // every non-flight, non-combo booking, even when their values are
                                // null.
                                if (!bookingJsonElement.getAsJsonObject().get("completed_booking_info").isJsonNull()) {
                                    JsonObject completedBookingInfoJsonElement = bookingJsonElement.getAsJsonObject().getAsJsonObject("completed_booking_info");
                                    CompletedBookingModel completedBookingModel = new Gson().fromJson(completedBookingInfoJsonElement, CompletedBookingModel.class);
                                    booking.setCompletedBookingInfo(completedBookingModel);
                                }

                                if (!bookingJsonElement.getAsJsonObject().get("extra_info").isJsonNull()) {
                                    JsonObject extraInfoElement = bookingJsonElement.getAsJsonObject().getAsJsonObject("extra_info");
                                    ExtraInfo extraInfo = ExtraInfo.newInstance(extraInfoElement, booking.getBookingPartner());
                                    booking.setExtraInfo(extraInfo);
                                }

                                // Runs after extra_info is set. The BED_LINKER branch requires a
                                // "booking_info" object with a "hotel_rooms" array.
                                switch (booking.getBookingPartner()) {
                                    case BED_LINKER:
                                        JsonObject bookingInfo = bookingJsonElement.getAsJsonObject().getAsJsonObject("booking_info");
                                        JsonArray hotelRooms = bookingInfo.getAsJsonArray("hotel_rooms");
                                        booking.getBookingInfo().parseRoomGuest(hotelRooms);
                                        break;
                                    case EZCLOUD:
                                        BookingInfo info = booking.getBookingInfo();
                                        // EZCLOUD sends check-in and check-out as yyyy-MM-dd. They
                                        // are rewritten in place as MM/dd/yyyy, so anything
                                        // reading BookingInfo later sees the rewritten form for
                                        // this partner only.
                                        Date checkInAt = DateTimeUtil.getDate(info.getCheckInAt(), "yyyy-MM-dd");
                                        Date checkOutAt = DateTimeUtil.getDate(info.getCheckOutAt(), "yyyy-MM-dd");
                                        info.setCheckInAt(DateTimeUtil.convertDate(checkInAt, "MM/dd/yyyy"));
                                        info.setCheckOutAt(DateTimeUtil.convertDate(checkOutAt, "MM/dd/yyyy"));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            bookings.add(booking);
                        }

                        dataResult.setData(bookings);
                        pCallback.onSuccess(dataResult);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
}
