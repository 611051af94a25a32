package com.taltevan.app.networkings;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanRouteResponse;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static wrappers around the API calls. Each request is enqueued asynchronously, passes through
 * handleOnResponseCompleted before reporting success, and passes through handleOnFailure on
 * network errors.
 */
public class ApiWrapper {

    /**
     * Purpose: get trip plans of the current user for a scope, or all plans for any other scope
     * Url: /api/v1/users/me/plans or /api/v1/plans
     *
     * @param pContext
     * @param scope       Scope 1 = "future", 2= "present", 3= "past"
     * @param afterCursor
     * @param pRequest
     * @param pCallback
     */
    public static void getTripPlans(Context pContext, int scope, final String afterCursor, Map<String, String> pRequest, final IApiCallback<DataResult<TripModel>> pCallback) {
        // Scopes 1 to 3 query the current user's plans and add a "scope" entry to the caller's
        // pRequest map. Any other value switches to all plans and adds no scope.
        String slug = "/api/v1/users/me/plans";
        switch (scope) {
            case 1:
                pRequest.put("scope", "future");
                break;

            case 2:
                pRequest.put("scope", "present");
                break;

            case 3:
                pRequest.put("scope", "past");
                break;

            default:
                // GENERAL
                slug = "/api/v1/plans";
                break;
        }

        // With a cursor, only slug + afterCursor is requested, and pRequest and the include
        // filters are not sent. The cursor is concatenated with no separator, so it must carry its
        // own.
        Call<DataResult<TripModel>> listCall = (afterCursor == null ? RestClient.getGowApi(pContext).getTripPlans(slug, pRequest, Common.getTripsOnly(), Common.getTripsPlanRouteOnly(), Common.getTripsUserOnly(), Common.getTripsGuestsOnly()) : RestClient.getGowApi(
                pContext).getTripPlansNextPage(slug + afterCursor));
        listCall.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                // Success is reported only when handleOnResponseCompleted returns true, and it
                // receives the callback as well.
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Fetches the first page of six plans and keeps a copy offline for the recent tab.
     */
    public static void getRecentTrips(final Context pContext, String planRoute, final IApiCallback<DataResult<TripModel>> pCallback) {
        Map<String, String> options = new HashMap();
        options.put("page", "1");
        options.put("per_page", "6");
        final String apiGetTripPlans = "/api/v1/plans";

        RestClient.getGowApi(pContext, planRoute).getTripPlans(apiGetTripPlans, options, Common.getTripsOnly(), Common.getTripsPlanRouteOnly(), Common.getTripsUserOnly(), Common.getTripsGuestsOnly()).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    // On 304 the offline copy for tab 0 and the stored ETag are left unchanged.
                    // The callback still receives the response body.
                    if (response.code() != 304) {
                        GlobalInfo.INSTANCE.saveTripsOfflineForTab(0 /*recent*/, response.body().getData());
                        // The ETag is keyed by the request path, so other requests to
                        // "/api/v1/plans" with different options share this key.
                        ETagInfo.INSTANCE.saveKey(pContext, apiGetTripPlans, response.headers().get("ETag"));
                    }
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getComboToSellTrips(final Context pContext, int userID, final String itemsPerPage, final IApiCallback<DataResult<TripModel>> pCallback) {
        Map<String, String> options = new HashMap();
        options.put("page", "1");
        options.put("per_page", itemsPerPage);
        options.put("destination_ids", String.valueOf(userID));
        // Restricts the first page to plans marked for sale, with the page size taken from
        // itemsPerPage.
        options.put("plan_purpose", "to_sell");

        // ETag key is only used for the five-item request
        String etagHeader = itemsPerPage.equalsIgnoreCase("5") ? "/api/v1/plansto_sell"
                : "";
        RestClient.getGowApi(pContext, etagHeader).getTripPlans("/api/v1/plans", options, Common.getTripsOnly(), Common.getTripsPlanRouteOnly(),
                Common.getTripsUserOnly(), Common.getTripsGuestsOnly()).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Create a trip plan model
     *
     * @param pContext
     * @param itinerary
     * @param totalDates
     * @param totalDays
     * @param totalNights
     * @param destinationIds
     * @param pCallback
     */
    public static void createTripPlan(Context pContext, int[] itinerary, int[] totalDates, String[] totalDays, String[] totalNights, String destinationIds,
                                      final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext).createTripPlan(itinerary, totalDates, totalDays, totalNights, destinationIds).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        // Only the single object from the result is passed on, not the wrapper
                        // with its code and message.
                        pCallback.onSuccess(response.body().getObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Create a trip plan model
     *
     * @param pContext
     * @param params
     * @param pCallback
     */
    public static void createTripPlan(Context pContext, JsonObject params, final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext).createTripPlan(params).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body().getObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Get trip plan detail
     *
     * @param pContext
     * @param planRoute
     * @param planId
     * @param pCallback
     */

    public static void getTripPlanDetails(final Context pContext, String planRoute, int planId, final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext, planRoute).getTripPlanDetails(planId).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    // On 304 this overload calls the callback not at all, while the slug overload
                    // reports onSuccess(null). Callers waiting on either outcome need to know
                    // which overload they used.
                    if (pCallback != null && response.code() != 304) {
                        DataResult<TripModel> result = response.body();
                        if (result.getObject() != null) {
                            TripModel tripModel = result.getObject();
                            tripModel.setETag(response.headers().get("ETag"));
                            // Runs before the callback, so receivers see the last day already
                            // resolved. The plan must have a first plan route, or this throws
                            // inside onResponse.
                            tripModel.getFirstPlanRoute().findTheLastDay();
                            pCallback.onSuccess(tripModel);
                        } else {
                            // An HTTP success whose body holds no object is reported as a failure,
                            // using the code and message from the body.
                            pCallback.onFailure(new CommonErrorModel(result.getCode(), result.getMessage()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getTripPlanDetails(final Context pContext, String eTag, String planSlug, final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext, eTag).getTripPlanDetails(planSlug).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        if (response.code() != 304) {
                            DataResult<TripModel> result = response.body();
                            if (result.getObject() != null) {
                                TripModel tripModel = result.getObject();
                                // Only the slug overload adjusts time zones, and it does so before
                                // the ETag is stored on the model.
                                tripModel.operateTimeZone();
                                tripModel.setETag(response.headers().get("ETag"));
                                tripModel.getFirstPlanRoute().findTheLastDay();
                                pCallback.onSuccess(tripModel);
                            } else {
                                pCallback.onFailure(new CommonErrorModel(result.getCode(), result.getMessage()));
                            }
                        } else {
                            // Null here means "not modified". The caller keeps the copy it fetched
                            // with this ETag.
                            pCallback.onSuccess(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Post plan route
     *
     * @param pContext
     * @param pTripDayPlanID
     * @param pTripDayID
     * @param planId
     * @param tripDaysItem_ids
     * @param pCallback
     */
    public static void postPlanRoute(Context pContext, int pTripDayPlanID, int pTripDayID, int planId, int[] tripDaysItem_ids, final IApiCallback<PlanRouteResponse> pCallback) {
        Call<PlanRouteResponse> planRouteCall = null;
        // A null id array selects the request without item ids. An empty array still uses the
        // variant with ids.
        if (tripDaysItem_ids != null) {
            planRouteCall = RestClient.getGowApi(pContext).postPlanRouteWithDay(pTripDayPlanID, pTripDayID, planId, tripDaysItem_ids);
        } else {
            planRouteCall = RestClient.getGowApi(pContext).postPlanRouteWithDay(pTripDayPlanID, pTripDayID, planId);
        }

        planRouteCall.enqueue(new Callback<PlanRouteResponse>() {
            @Override
            public void onResponse(Call<PlanRouteResponse> call, Response<PlanRouteResponse> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PlanRouteResponse> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Get top places
     *
     * @param context
     * @param data
     * @param lat
     * @param lng
     * @param era
     * @param pCallback
     */
    public static void getTopPlaces(final Context context, final String data,
                                     double lat, double lng,
                                     final String era, final IApiCallback<CollectionsDetailsModel> pCallback) {
        String typeCollectionsAPI;
        Call<JsonObject> request;

        if (!TextUtils.isEmpty(data)) {
            // Collection id 1 is fixed in both branches, and data is appended straight after
            // "/items", so it must carry its own separator.
            typeCollectionsAPI = "/api/v1/collections/{id}/items".replace("{id}", String.valueOf(1)) + data;
            request = RestClient.getGowApi(context).getCollectionDetails(typeCollectionsAPI,
                    UserSettings.INSTANCE.getCurrency());
        } else {
            String[] collectableType = new String[1];
            collectableType[0] = "places";

            Map<String, String> params = new HashMap<>();
            // Only positive coordinates are sent. A zero or negative latitude or longitude is left
            // out of the request.
            if (lat > 0) params.put("current_lat", String.valueOf(lat));
            if (lng > 0) params.put("current_lng", String.valueOf(lng));
            // The era argument is used as the page size.
            params.put("per_page", era);
            params.put("page", "1");

            request = RestClient.getGowApi(context).getCollectionDetails(
                    String.valueOf(1),
                    collectableType, params);
        }

        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, pCallback)) {
                    CollectionsDetailsModel collectionsDetailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
                    // pCallback is required here, since it is called without a null check.
                    pCallback.onSuccess(collectionsDetailsModel);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, pCallback);
            }
        });
    }

    /**
     * @param pContext
     * @param pCallback
     */
    public static void getTopTourPlaces(final Context pContext, final IApiCallback<CollectionsModel> pCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("show_in[]", "tour");
        params.put("page", "1");
        params.put("per_page", "6");

        // The tour collection uses a fixed key name rather than its request path for its ETag.
        final String etag = ETagInfo.INSTANCE.getETag(pContext, "COLLECTIONS_TOUR_TOP_DESTINATION");
        String[] type = new String[1];
        type[0] = "places";

        RestClient.getGowApi(pContext, etag).getCollections(params, type).enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    CollectionsModel collections = null;
                    // A 304 is answered from the in-memory copy. That copy and the ETag saved
                    // below must always be updated together, or a 304 would return data that does
                    // not match the ETag.
                    if (response.code() == 304) {
                        collections = GlobalInfo.INSTANCE.getTourTopDestination();
                    } else {
                        collections = response.body();
                        // Store the body before saving the ETag, so the next 304 has something to
                        // fall back on.
                        GlobalInfo.INSTANCE.saveTourTopDestination(collections);
                        ETagInfo.INSTANCE.saveKey(pContext, "COLLECTIONS_TOUR_TOP_DESTINATION", response.headers().get("ETag"));
                    }
                    pCallback.onSuccess(collections);
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * @param context
     * @param lat
     * @param lng
     * @param pCallback
     */
    public static void getTopDestination(final Context context, double lat, double lng, final IApiCallback<CollectionsDetailsModel> pCallback) {
        String[] collectableType = new String[1];
        collectableType[0] = "places";

        Map<String, String> params = new HashMap<>();
        if (lat > 0) params.put("current_lat", String.valueOf(lat));
        if (lng > 0) params.put("current_lng", String.valueOf(lng));
        params.put("page", "1");
        // Resolves to "/api/v1/collections/1/items". The same string is the key for both the
        // stored ETag and the stored model.
        final String topDestinationAPI = "/api/v1/collections/{id}/items".replace("{id}", String.valueOf(1));
        final String eTag = ETagInfo.INSTANCE.getETag(context, topDestinationAPI);

        RestClient.getGowApi(context, eTag).getCollectionDetails(String.valueOf(1), collectableType, params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, pCallback)) {
                    if (response.code() != 304) {
                        CollectionsDetailsModel collectionsDetailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
                        ETagInfo.INSTANCE.saveKey(context, topDestinationAPI, response.headers().get("ETag"));
                        ETagInfo.INSTANCE.saveModel(context, topDestinationAPI, collectionsDetailsModel);
                        pCallback.onSuccess(collectionsDetailsModel);
                    } else {
                        // Not modified, so the caller gets null and must use the model it saved
                        // earlier under this key.
                        pCallback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, pCallback);
            }
        });
    }

    /**
     * Update route
     *
     * @param pContext
     * @param pTripDayPlanId
     * @param pCallback
     */
    public static void updatePlanRoute(final Context pContext, final PlanRouteModel pTripDayPlanId, final IApiCallback<PlanRouteModel> pCallback) {
        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();
        for (TripDayModel tripDayModel : pTripDayPlanId.getTripDays()) {
            JsonObject tripDay = addTripDayJsonObject(tripDayModel);
            array.add(tripDay);
        }

        jsonObject.add("trip_days_attributes", array);
        jsonObject.addProperty("plan_id", pTripDayPlanId.getPlanId());
        // The route id goes in the path and the plan id in the body. Every trip day of the route
        // is sent in one request.
        RestClient.getGowApi(pContext).putPlanRouteWithDay(pTripDayPlanId.getId(), jsonObject).enqueue(new Callback<DataResult<PlanRouteModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanRouteModel>> call, Response<DataResult<PlanRouteModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanRouteModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Update tripday
     *
     * @param pContext
     * @param pTripDayIdPlanId
     * @param pTripDayIdAttributes
     * @param pTripDayModel
     * @param pCallback
     */
    public static void updateTripDay(Context pContext, final int pTripDayIdPlanId, int pTripDayIdAttributes, TripDayModel pTripDayModel, final IApiCallback<PlanRouteModel> pCallback) {
        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();

        JsonObject tripDay = addTripDayJsonObject(pTripDayModel);
        array.add(tripDay);

        jsonObject.add("trip_days_attributes", array);
        jsonObject.addProperty("plan_id", pTripDayIdPlanId);
        // pTripDayIdAttributes is the id in the path, and pTripDayIdPlanId is sent as "plan_id".
        // Only this one day is included.
        RestClient.getGowApi(pContext).putPlanRouteWithDay(pTripDayIdAttributes, jsonObject).enqueue(new Callback<DataResult<PlanRouteModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanRouteModel>> call, Response<DataResult<PlanRouteModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanRouteModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Update route item
     *
     * @param pContext
     * @param planId
     * @param pTripDayModels
     * @param pCallback
     */
    public static void updateTripDayItems(final Context pContext, int planId, TripDayModel pTripDayModels, final IApiCallback<TripDayModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();

        for (TripDayItemModel pTripDayItemModel : pTripDayModels.getTripDaysItems()) {
            // indexOf finds the first equal element, so a later item equal to the first one is
            // also treated as the first.
            if (pTripDayModels.getTripDaysItems().indexOf(pTripDayItemModel) == 0) {
                // Free time should be removed in first item
                if (pTripDayItemModel.isFreeTime()) {
                    // This marks the caller's own model object. The item is still sent, flagged
                    // for removal, rather than dropped from the array.
                    pTripDayItemModel.setDestroy(true);
                }
            }
            JsonObject tripDayItem = addTripDayItemJsonObject(pTripDayItemModel);
            array.add(tripDayItem);
        }
        // Without transport the "trip_days_transports_attributes" key is omitted entirely instead
        // of sent empty.
        if (pTripDayModels.isHavingTransport()) {
            JsonElement transports = new Gson().toJsonTree(pTripDayModels.getTransports());
            jsonObject.add("trip_days_transports_attributes", transports);
        }
        jsonObject.addProperty("id", pTripDayModels.getId());
        jsonObject.add("trip_days_items_attributes", array);
        jsonObject.addProperty("plan_id", planId);
        RestClient.getGowApi(pContext).putTripDayItems(pTripDayModels.getId(), jsonObject).enqueue(new Callback<DataResult<TripDayModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripDayModel>> call, Response<DataResult<TripDayModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripDayModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Update RouteModel item
     *
     * @param pContext
     * @param planId
     * @param pTripDayModelId
     * @param pTripDayItemModel
     * @param pCallback
     */
    public static void updateTripDayItem(final Context pContext, int planId, int pTripDayModelId, TripDayItemModel pTripDayItemModel, final IApiCallback<TripDayModel> pCallback) {
        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();

        JsonObject tripDayItem = addTripDayItemJsonObject(pTripDayItemModel);
        array.add(tripDayItem);

        jsonObject.addProperty("id", pTripDayModelId);
        jsonObject.add("trip_days_items_attributes", array);
        jsonObject.addProperty("plan_id", planId);

        // Only this single item is sent for the day, under the day id given as pTripDayModelId.
        RestClient.getGowApi(pContext).putTripDayItems(pTripDayModelId, jsonObject).enqueue(new Callback<DataResult<TripDayModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripDayModel>> call, Response<DataResult<TripDayModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripDayModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * @param pContext
     * @param pHashOrigins
     * @param pHashDestination
     * @param pCallback
     */
    public static void getTravelChangeWithTravelMode(final Context pContext, final HashMap<String, List<TripDayItemModel>> pHashOrigins, final HashMap<String, List<TripDayItemModel>> pHashDestination,
                                                     final IApiCallback<TripDayModel> pCallback) {
        // Runs every distance-matrix request one after another on a background thread. Results are
        // written into the TripDayItemModel objects held in the two maps, not passed back through
        // the callback.
        new AsyncTask() {

            @Override
            protected JsonObject doInBackground(Object[] objects) {

                try {
                    Iterator<Map.Entry<String, List<TripDayItemModel>>> entries = pHashOrigins.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, List<TripDayItemModel>> entry = entries.next();

                        String travelMode = entry.getKey();
                        List<TripDayItemModel> locationOrigins = entry.getValue();
                        // Origins and destinations are paired by travel-mode key. If
                        // pHashDestination has no list for this mode, the loop below throws and
                        // the catch stops all further modes.
                        List<TripDayItemModel> locationDestinations = pHashDestination.get(travelMode);

                        StringBuilder paramLatLngOrigins = new StringBuilder();
                        for (TripDayItemModel item : locationOrigins) {

                            // Joins points with "|" only between entries, so three origins give
                            // "p1|p2|p3" with no leading or trailing bar.
                            if (!paramLatLngOrigins.toString().isEmpty()) {
                                paramLatLngOrigins.append("|");
                            }

                            paramLatLngOrigins.append(item.getItem().getParamDistance());

                            if (!TextUtils.isEmpty(item.getItem().name)) {
                                LogUtil.d("locationOrigins", item.getItem().name);
                            }
                        }

                        StringBuilder paramLatLngDestinations = new StringBuilder();
                        for (TripDayItemModel item : locationDestinations) {

                            if (!paramLatLngDestinations.toString().isEmpty()) {
                                paramLatLngDestinations.append("|");
                            }

                            paramLatLngDestinations.append(item.getItem().getParamDistance());

                            if (!TextUtils.isEmpty(item.getItem().name)) {
                                LogUtil.d("locationDestinations", item.getItem().name);
                            }
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("origins", paramLatLngOrigins.toString());
                        map.put("destinations", paramLatLngDestinations.toString());
                        map.put("sensor", "false");
                        map.put("mode", ETravelMode.from(travelMode).getType());
                        // The remote config must contain "google_api_key". Otherwise this line
                        // throws and the catch skips every remaining mode.
                        map.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
                        Call<JsonObject> call = RestClient.getGowApi(pContext).getDistanceMatrix(map);

                        // This is a blocking call, which is only allowed here because
                        // doInBackground runs off the main thread.
                        Response<JsonObject> response = call.execute();
                        if (response.isSuccessful()) {
                            int i = 0;
                            for (TripDayItemModel item : locationDestinations) {
                                // The i-th origin is matched with the i-th destination
                                JsonObject object = parseDistanceMatrix(response.body(), i, i);
                                if (object != null) {
                                    long duration = object.get("duration").getAsLong();
                                    int distance = object.get("distance").getAsInt();
                                    // Durations are floored at 60 and distances at 1. A response
                                    // of 45 and 0 is stored as 60 and 1, while 60 and 5 stay
                                    // unchanged.
                                    duration = duration <= 60 ? 60 : duration;
                                    item.setDuration(duration);
                                    distance = distance <= 0 ? 1 : distance;
                                    item.setDistance(distance);
                                }

                                i++;
                            }
                        }
                    }


                } catch (Exception e) {
                    // Any exception ends the loop for all remaining travel modes. Items already
                    // updated keep their new values.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Always runs, even when every request failed or threw. The callback gets
                // onCompleted and then onSuccess(null), and callers must read durations and
                // distances from their own item objects.
                pCallback.onCompleted();
                pCallback.onSuccess(null);
            }
        }.execute();

    }
}
