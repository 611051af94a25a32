package com.taltevan.app.networkings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EBookingableType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookingHotel.BookingHotelDetail;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that build each request, enqueue it, and route the result to an IApiCallback. A
 * success value is passed on only when handleOnResponseCompleted returns true for the response.
 * Calls that return their Call let the caller cancel them later.
 */
public class ApiWrapper {

    /**
     * Creates a draft package booking from a caller-built JSON body and delivers the booking
     * object from the result envelope.
     */
    public static Call packageCreateDraftBooking(Context pContext, JsonObject jsonObject, final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).packageCreateDraftBooking(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingModel>> call, @NonNull Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingModel>> call, @NonNull Throwable t) {
                // A call cancelled by the caller ends with onCompleted only, so no error reaches
                // the callback. The null check covers a caller that passed no callback.
                if (call.isCanceled() ) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Same request flow as packageCreateDraftBooking, but against the on-request draft endpoint.
     * Here every failure, cancelled or not, goes to handleOnFailure.
     */
    public static Call packageCreateDraftBookingAsOnRequest(Context pContext, JsonObject jsonObject, final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).createDraftBookingAsOnRequest(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingModel>> call, @NonNull Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingModel>> call, @NonNull Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Turns an existing draft, identified by pDraftId, into a booking, with pParams as the request
     * body.
     */
    public static Call packageBookDrafted(Context pContext, String pDraftId, JsonObject pParams,
                                          final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext)
                .packageBookDraftedBooking(pDraftId, pParams);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingModel>> call, @NonNull Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingModel>> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Fetches filter options for an earlier search. The body is just {"searchId": pSearchId}, and
     * the raw JSON is passed on unparsed.
     */
    public static void goTaDiFilterOption(Context pContext, String pSearchId, final IApiCallback<JsonObject> pCallback){
        JsonObject data = new JsonObject();
        data.addProperty("searchId",pSearchId);
        RestClient.getGowApi(pContext).goTaDiGetFilterOptions(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Flattens every fare rule item's "detail" text into one string. The "detail" strings are
     * joined with no separator, so "A" and "B" become "AB".
     */
    public static Call goTaDiGetFareRule(Context pContext, FlightRoundTripOneWayModel flightRoundTripOneWayModel, final IApiCallback<String> pCallback){
        JsonObject dataRequest = new JsonObject();
        dataRequest.addProperty("fareSourceCode",flightRoundTripOneWayModel.getFareSourceCode());
        dataRequest.addProperty("searchId",flightRoundTripOneWayModel.getFlightId());
        dataRequest.addProperty("groupId",flightRoundTripOneWayModel.getGroupId());
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData("/api/v1/gotadi/air_tickets/fare_rules", dataRequest);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Any exception while walking the JSON is only printed, so the callback still gets
                // whatever text was appended before it. A non-2xx response has a null body, so it
                // ends up as an empty string, not an error.
                StringBuilder result = new StringBuilder();
                try {
                    JsonObject jsondata = response.body();
                    if (jsondata.has("data")) {
                        JsonObject data = jsondata.getAsJsonObject("data");
                        if (data.has("fareRules")) {
                            // A JSON null "fareRules" is skipped here because getAsJsonArray would
                            // throw on it.
                            if (!data.get("fareRules").isJsonNull()) {
                                JsonArray fareRules = data.getAsJsonArray("fareRules");
                                for (JsonElement ele : fareRules) {
                                    JsonArray fareRuleItems = ele.getAsJsonObject().getAsJsonArray("fareRuleItems");
                                    for (JsonElement eleItem: fareRuleItems){
                                        JsonObject detail = eleItem.getAsJsonObject();
                                        String detail_item = detail.get("detail").getAsString();
                                        result.append(detail_item);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This is reached on every HTTP response, so this method never reports a server
                // error to onFailure.
                pCallback.onSuccess(result.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Fetches active promotions, newest start_date first. A non-null tag is handed to RestClient
     * and turns on the ETag handling below.
     */
    public static void getPromotions(Context pContext, String tag, EServiceType pServiceType,
                                     int page, int perPage, final IApiCallback<List<PromoCodeModel>> pCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "active");
        params.put("sort[sort_by]", "start_date");
        params.put("sort[sort_dir]", "desc");
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        // Only these four service types send a service_types filter. Any other type leaves it out.
        switch (pServiceType){
            case Hotel:
            case Flight:
            case Tour:
            case Package:
                params.put("service_types", pServiceType.getType());
                break;
        }
        RestClient.getGowApi(pContext, tag).getPromotions(params)
                .enqueue(new Callback<DataResult<PromoCodeModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Response<DataResult<PromoCodeModel>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            if (tag != null) {
                                // A 304 means the data saved under "/api/v1/promotions" is still
                                // current. The callback gets null and the saved key and model stay
                                // as they were.
                                if (response.code() != 304) {
                                    List<PromoCodeModel> data = response.body().getData();
                                    String key = response.headers().get("ETag");
                                    // Both the key and the model are stored under the same path,
                                    // so they stay paired for the next conditional request.
                                    ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/promotions", key);
                                    ETagInfo.INSTANCE.saveModel(pContext, "/api/v1/promotions", data);
                                    pCallback.onSuccess(data);
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    public static void getPromotionDetail(Context pContext, String pPromotionId, final IApiCallback<PromoCodeModel> pCallback) {
        RestClient.getGowApi(pContext).getPromotionDetail(pPromotionId)
                .enqueue(new Callback<DataResult<PromoCodeModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Response<DataResult<PromoCodeModel>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            pCallback.onSuccess(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Returns at once when not logged in, and the callback is then never called.
     */
    public static void getTripsViewedRecently(Context pContext, int page, int perPage, final IApiCallback<DataResult<EventTrackableModel<TripModel>>> pCallback) {
        if (!Common.isLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("trackable_types[]", "Plan");
        params.put("names[]", "view_content");
        params.put("per_page", String.valueOf(perPage));
        params.put("page", String.valueOf(page));
        // The cached ETag is only used for the default first-page size
        String key = perPage == 6 ? ETagInfo.INSTANCE.getETag(pContext, "/api/v1/users/ahoy/events/view_content/Plan") : "";
        RestClient.getGowApi(pContext, key).getTripsViewedRecently(params).
                enqueue(new Callback<DataResult<EventTrackableModel<TripModel>>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<EventTrackableModel<TripModel>>> call,
                                           @NonNull Response<DataResult<EventTrackableModel<TripModel>>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            // Only the first page refreshes the shared recent-trips list and the
                            // ETag. Later pages are handed to the callback as they come.
                            if (page <= 1) {
                                if (response.code() != 304) {
                                    // The same trip viewed more than once shows up once here, at
                                    // its first position. Equality is decided by TripModel.equals.
                                    List<TripModel> dataList = new ArrayList<>();
                                    for (EventTrackableModel<TripModel> event : response.body().getData()) {
                                        TripModel trip = event.getTrackable();
                                        if (!dataList.contains(trip)) {
                                            dataList.add(trip);
                                        }
                                    }
                                    // The shared list is replaced only on a fresh 200. After a 304
                                    // it keeps the previous contents.
                                    GlobalInfo.INSTANCE.saveTripsViewedRecently(dataList);
                                    String eTag = response.headers().get("ETag");
                                    ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/users/ahoy/events/view_content/Plan", eTag);
                                    pCallback.onSuccess(response.body());
                                } else {
                                    // A null here means "not modified", not an empty result.
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<EventTrackableModel<TripModel>>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * eTag chooses conditional mode. When it is non-null, the response is cached under a path
     * built from the bookable type, for example ".../view_content/" followed by
     * pBookingableType.getType().
     */
    public static void getRecentlyViewed(Context pContext, String eTag, EBookingableType pBookingableType,
                                         int page, int perPage, final IApiCallback<DataResult<EventTrackableModel<PlaceDataDto>>> pCallback) {
        // Returns without calling the callback when not logged in.
        if (!Common.isLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("trackable_types[]", pBookingableType.getType());
        params.put("names[]", "view_content");
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        RestClient.getGowApi(pContext, eTag).getViewedRecently(params).
                enqueue(new Callback<DataResult<EventTrackableModel<PlaceDataDto>>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<EventTrackableModel<PlaceDataDto>>> call,
                                           @NonNull Response<DataResult<EventTrackableModel<PlaceDataDto>>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            if (eTag != null) {
                                String pathETag = "/api/v1/users/ahoy/events/view_content/" + pBookingableType.getType();
                                // On 200 the data and new ETag are stored together. On 304 the
                                // callback gets null and the stored data is left untouched.
                                if (response.code() != 304) {
                                    ETagInfo.INSTANCE.saveModel(pContext, pathETag, response.body().getData());
                                    ETagInfo.INSTANCE.saveKey(pContext, pathETag, response.headers().get("ETag"));
                                    pCallback.onSuccess(response.body());
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<EventTrackableModel<PlaceDataDto>>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Lists unfinished hotel and package bookings for the logged-in user. It returns silently when
     * logged out.
     */
    public static void getBookingNotComplete(Context pContext, String eTag, int page, int perPage, final IApiCallback<DataResult<JsonObject>> pCallback) {
        if (!Common.isLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        // The event names are fixed, and types is sent as an empty array.
        String[] names = new String[]{"book_hotel", "book_package"};
        String[] types = new String[]{};
        RestClient.getGowApi(pContext, eTag).getBookingNotComplete(params, names, types).
                enqueue(new Callback<DataResult<JsonObject>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<JsonObject>> call,
                                           @NonNull Response<DataResult<JsonObject>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            // The cache path is fixed for this list, so every page requested with
                            // a non-null eTag writes to the same entry.
                            if (eTag != null) {
                                if (response.code() != 304) {
                                    ETagInfo.INSTANCE.saveModel(pContext, "/api/v1/users/ahoy/events/finish_your_booking",
                                            response.body().getData());
                                    ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/users/ahoy/events/finish_your_booking", response.headers().get("ETag"));
                                    pCallback.onSuccess(response.body());
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<JsonObject>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Sends the profile as multipart. Name is always included, even when null. Email is included
     * only when non-empty. Phone is included whenever it is non-null, even when empty. The avatar
     * is included only when a path is given.
     */
    public static void updateProfile(final Context pContext, String pUserEmail, final String pUserName,
                                     String pUserPhone, String pAvatarPhoto, final IApiCallback<UserObjectDto> pCallback) {

        List<MultipartBody.Part> fileParts = new ArrayList<>();
        if (null != pAvatarPhoto) {
            MultipartBody.Part fileData = prepareFilePart(Common.ApiKey.AVATAR_PHOTO, new File(pAvatarPhoto));
            fileParts.add(fileData);
        }

        Map<String, RequestBody> textParts = new HashMap<>();
        textParts.put(Common.ApiKey.NAME, toRequestBody(pUserName));
        if (!TextUtils.isEmpty(pUserEmail)) {
            textParts.put(Common.ApiKey.EMAIL, toRequestBody(pUserEmail));
        }
        if (null != pUserPhone) {
            textParts.put(Common.ApiKey.PHONE, toRequestBody(pUserPhone));

        }
        Call<JsonObject> call = RestClient.getGowApi(pContext).postMultipart("/api/v1/users/me", textParts, fileParts);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (ApiWrapper.handleOnResponseCompleted(pContext, response, pCallback)) {
                    // The body is re-parsed as UserDto. A code of 0 with a non-null object counts
                    // as success. Anything else becomes a CommonErrorModel with code 0 and the
                    // server message.
                    UserDto result = new Gson().fromJson(response.body(), UserDto.class);
                    if (result.getCode() == 0 && result.object != null) {
                        // The saved login takes the name that was sent, whatever name the server
                        // returned.
                        result.object.name = pUserName;
                        Common.saveLogin(result.object, false);
                        pCallback.onSuccess(result.object);
                    } else {
                        pCallback.onFailure(new CommonErrorModel(0, result.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiWrapper.handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Checks availability for the given hotel ids. Check-in and check-out are sent as yyyy-MM-dd,
     * and hotel details are requested as an extra.
     */
    public static Call<DataResult<BookingHotelDetail>> bookingCheckHotelAvail(Context pContext, List<String> pHotelBookingIds,
                                                                              MetadataSearch pMetaData, final IApiCallback<List<BookingHotelDetail>> pCallback) {
        JsonObject params = new JsonObject();
        params.add("hotel_ids", new Gson().toJsonTree(pHotelBookingIds));
        params.addProperty("checkin", DateTimeUtil.convertDate(pMetaData.getCheckIn().getTime(), "yyyy-MM-dd"));
        params.addProperty("checkout", DateTimeUtil.convertDate(pMetaData.getCheckOut().getTime(), "yyyy-MM-dd"));
        params.add("rooms", pMetaData.getRoomGuestsOfBooking());
        params.add("extras", new Gson().toJsonTree(Collections.singletonList("hotel_details")));
        Call<DataResult<BookingHotelDetail>> call = RestClient.getGowApi(pContext).bookingCheckHotelAvail(params);
        call.enqueue(new Callback<DataResult<BookingHotelDetail>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingHotelDetail>> call,
                                   @NonNull Response<DataResult<BookingHotelDetail>> response) {
                if (ApiWrapper.handleOnResponseCompleted(pContext, response, pCallback)) {
                    // A missing body or data list gives an empty list, so the callback never gets
                    // null from this method.
                    if (response.body() != null && response.body().getData() != null) {
                        pCallback.onSuccess(response.body().getData());
                    } else {
                        pCallback.onSuccess(Collections.emptyList());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingHotelDetail>> call, @NonNull Throwable t) {
                ApiWrapper.handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Prices a package for the place. Children are sent only when the count is above zero.
     * Otherwise the children array stays null and no_children is left out.
     */
    public static void getNewPackage(Context pContext, int pPlaceId, MetadataSearch pMetaData, IApiCallback<PackageResponse> pCallBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("no_adults", String.valueOf(pMetaData.getAdults()));
        hashMap.put("from_date", DateTimeUtil.convertDateToLocale(pMetaData.getCheckIn().getTime()));
        ChildrenModel childrenModel = pMetaData.getChildren();
        Integer[] children = null;
        if (childrenModel != null && childrenModel.getChildren() > 0) {
            hashMap.put("no_children", String.valueOf(childrenModel.getChildren()));
            // The array is sized by the children count. If the age list is shorter, toArray fills
            // the remaining slots with null, so a count of 2 with ages [5] becomes [5, null]. If
            // the list is longer, a larger array is returned.
            children = childrenModel.getAgeOfChild().toArray(new Integer[childrenModel.getChildren()]);
        }
        RestClient.getGowApi(pContext).packagesCheckPackagePrice(pPlaceId, hashMap, children).
                enqueue(new Callback<DataResult<PackageResponse>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<PackageResponse>> call,
                                           @NonNull Response<DataResult<PackageResponse>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallBack)) {
                            pCallBack.onSuccess(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<PackageResponse>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallBack);
                    }
                });
    }
}
