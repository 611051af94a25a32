package com.taltevan.app.networkings;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EReportType;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.ChatModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiWrapper {
    
    /**
     * Runs one distance matrix request per travel-mode key on a background thread. The result
     * holds one "duration,distance" string per destination of the first key whose request
     * succeeds. Later keys are never requested once a response succeeds. Any exception, including
     * a key with no matching destination list, ends in an empty list.
     */
    public static void getTravelChangeWithTravelModeWith(Context pContext, HashMap<String, List<String>> pHashOrigins, HashMap<String, List<String>> pHashDestination, IApiCallback<List<String>> pCallback) {
        // AsyncTask delivers onPostExecute on the main thread, so the callback always runs there,
        // never on the worker.
        new AsyncTask<Object, Void, List<String>>(){
            @Override
            protected List<String> doInBackground(Object[] pObjects) {
                try {
                    // HashMap iteration order is not defined, so which mode is tried first is not
                    // fixed.
                    for (Map.Entry<String, List<String>> entryMode : pHashOrigins.entrySet()) {
                        String key = entryMode.getKey();
                        List<String> origins = entryMode.getValue();
                        // A key missing from pHashDestination gives null here. The loop below then
                        // throws, and the catch turns that into an empty result.
                        List<String> destinations = pHashDestination.get(key);
                        StringBuilder locationOriginString = new StringBuilder();
                        for (String location : origins) {
                            // Joins the locations with "|" so the request carries every location
                            // in one parameter, e.g. ["a","b"] becomes "a|b".
                            if (!locationOriginString.toString().isEmpty())
                                locationOriginString.append("|");
                            locationOriginString.append(location);
                        }

                        StringBuilder locationDesString = new StringBuilder();
                        for (String location : destinations) {
                            if (!locationDesString.toString().isEmpty())
                                locationDesString.append("|");
                            locationDesString.append(location);
                        }

                        // A new map is built for each mode, so no parameter carries over from the
                        // previous key.
                        Map<String, String> params = new HashMap<>();
                        params.put("origins", locationOriginString.toString());
                        params.put("destinations", locationDesString.toString());
                        params.put("sensor", "false");
                        params.put("mode", ETravelMode.from(key).getType());
                        // The API key is read from the remote config on every request rather than
                        // cached.
                        params.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
                        // execute() blocks, which is allowed here only because doInBackground runs
                        // off the main thread.
                        Response<JsonObject> response1 = RestClient.getGowApi(pContext).getDistanceMatrix(params).execute();
                        if (response1.isSuccessful()) {
                            // The list is sized to destinations, and every index adds exactly one
                            // entry. Callers can therefore match results to destinations by
                            // position.
                            List<String> newDifferences = new ArrayList<>(destinations.size());
                            for (int i = 0; i < destinations.size(); i++) {
                                // The same index is passed as both arguments, so only one result
                                // is read for each destination index.
                                JsonObject direction = parseDistanceMatrix(response1.body(), i, i);
                                if (direction != null) {
                                    // Duration is read as a long and distance as an int. A
                                    // distance past the int range will not parse correctly.
                                    long duration = direction.get("duration").getAsLong();
                                    int distance = direction.get("distance").getAsInt();
                                    // The numbers are formatted with the device locale, so the
                                    // digits follow that locale.
                                    newDifferences.add(String.format(Locale.getDefault(), "%d,%d",
                                            duration < 60 ? 60 : duration,
                                            distance <= 0 ? 1 : distance));
                                } else {
                                    // "0,0" marks a destination with no result and holds its
                                    // position in the list. The clamping above ensures that no
                                    // found route produces the same string.
                                    newDifferences.add("0,0");
                                }
                            }
                            // Returning here stops the loop at the first successful response.
                            return newDifferences;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<String> list) {
                super.onPostExecute(list);
                // onCompleted always fires before onSuccess.
                pCallback.onCompleted();
                if (list != null) {
                    pCallback.onSuccess(list);
                } else {
                    // A failed or empty run still reports success, with an empty list instead of
                    // null. onFailure is never called from this method.
                    pCallback.onSuccess(new ArrayList<>());
                }
            }
        }.execute();

    }

    /**
     * Requests the distance and duration between one origin and one destination. Only the first
     * row and its first element are read. A non-OK top-level or element status is passed to
     * onSuccess as null, not reported as a failure.
     */
    public static void getDistanceMatrix(Context pContext, String pSource, String pDestination, ETravelMode pTravelMode, IApiCallback<JsonObject> pCallback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("origins", pSource);
        paramMap.put("destinations", pDestination);
        paramMap.put("language", UserSettings.INSTANCE.getLanguage(pContext));
        paramMap.put("sensor", "false");
        paramMap.put("mode", pTravelMode.getType());
        paramMap.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
        // Unlike the method above, this call is queued asynchronously and does not block the
        // caller.
        Call<JsonObject> call = RestClient.getGowApi(pContext).getDistanceMatrix(paramMap);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A false result means the response was already handled, so nothing more is done
                // here.
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                // The top-level status is compared case-insensitively. Only "OK" leads to reading
                // rows.
                if (response.body().get("status").getAsString().equalsIgnoreCase("Ok")) {
                    JsonArray rows = response.body().getAsJsonArray("rows");
                    JsonObject jsonObjectRow = rows.get(0).getAsJsonObject();
                    JsonArray elements = jsonObjectRow.getAsJsonArray("elements");
                    if (elements.get(0).getAsJsonObject().get("status").getAsString().equalsIgnoreCase("Ok")) {
                        JsonObject dataDistance = elements.get(0).getAsJsonObject().get("distance").getAsJsonObject();
                        JsonObject dataDuration = elements.get(0).getAsJsonObject().get("duration").getAsJsonObject();
                        // Flattens the element into distance, distance_text, duration and
                        // duration_text. The numeric values are the raw "value" fields, and the
                        // texts are the API's formatted strings.
                        JsonObject object = new JsonObject();
                        object.addProperty("distance", dataDistance.get("value").getAsInt());
                        object.addProperty("distance_text", dataDistance.get("text").getAsString());
                        object.addProperty("duration", dataDuration.get("value").getAsInt());
                        object.addProperty("duration_text", dataDuration.get("text").getAsString());
                        pCallback.onSuccess(object);
                    } else {
                        pCallback.onSuccess(null);
                    }
                }else {
                    pCallback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    //--------------------------------------------------------------------------------------------------------
    // TRIP PLANNING
    //--------------------------------------------------------------------------------------------------------
    public static void deletePlan(Context pContext, int id, IApiCallback<JsonObject> pCallback) {
        Call<JsonObject> call = RestClient.getGowApi(pContext).deletePlan(id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                // pCallback is used without a null check, so callers must pass a non-null
                // callback.
                pCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    public static void updatePlan(Context pContext, int pId, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        Call<DataResult<TripModel>> call = RestClient.getGowApi(pContext).updateTripPlan(pId, pBody);
        call.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                // Both a null callback and a null body are tolerated. A null body reaches the
                // caller as onSuccess(null).
                if (pCallback != null){
                    if (response.body() != null)
                        pCallback.onSuccess(response.body().getObject());
                    else
                        pCallback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void submitTripBudget(Context pContext, int id, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        Call<DataResult<TripModel>> call = RestClient.getGowApi(pContext).submitTripBudget(id, pBody);
        call.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if (pCallback != null){
                    if (response.body() != null)
                        pCallback.onSuccess(response.body().getObject());
                    else
                        pCallback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void saveMyTrip(Context pContext, int pTripId, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        // The plan id is substituted into the path by text replacement. For example, id 12 gives
        // "/api/v1/plans/12/duplicate".
        String url = "/api/v1/plans/{id}/duplicate".replace("{id}",String.valueOf(pTripId));
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData(url, pBody);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                // The trip is read from the "object" field of the raw JSON, and a fresh Gson is
                // created for each response.
                TripModel obj = new Gson().fromJson(response.body().get("object"),TripModel.class);
                if(pCallback != null){
                    pCallback.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void duplicatePlanSuggestion(Context pContext, int pPlanId, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        Call<DataResult<TripModel>> call = RestClient.getGowApi(pContext).duplicatePlanSuggestion(pPlanId, pBody);
        call.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if(pCallback != null){
                    // response.body() is not checked for null here, unlike updatePlan.
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    public static void plansInvite(Context pContext, int pPlanId, String pEmail, IApiCallback<PlansGuestModel> pCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", pEmail);
        Call<DataResult<PlansGuestModel>> call = RestClient.getGowApi(pContext).inviteGuest(pPlanId, body);
        call.enqueue(new Callback<DataResult<PlansGuestModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlansGuestModel>> call, Response<DataResult<PlansGuestModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                // A completed response can still be a rejection. A missing object is turned into
                // onFailure, carrying the code and message from the result.
                DataResult<PlansGuestModel> dataResult = response.body();
                if (dataResult.getObject() != null) {
                    if (pCallback != null) {
                        pCallback.onSuccess(dataResult.getObject());
                    }
                } else {
                    CommonErrorModel error = new CommonErrorModel(dataResult.getCode(), dataResult.getMessage());
                    if (pCallback != null) {
                        pCallback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlansGuestModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void deletePlanGuest(Context pContext, int pId, int pGuestId, IApiCallback<DataResult> pCallback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).deletePlanGuest(pId, pGuestId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                // No null check on pCallback here, so a callback is required.
                pCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void planSetEditPermission(Context pContext, int pPlanId, int pGuestId, IApiCallback<JsonObject> pCallback) {
        // The path is built with the default locale, so the digits of pPlanId follow that locale.
        // For example, plan 12 gives "/api/v1/plans/12/set_edit_permission".
        String url = String.format("%s/%d/set_edit_permission", "/api/v1/plans", pPlanId);
        JsonObject body = new JsonObject();
        body.addProperty("plans_guest_id", pGuestId);
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData(url, body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if(pCallback != null){
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    public static void getPlanMessages(Context pContext, int pPlanId, int pPage, IApiCallback<DataResult<ChatModel>> pCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Page-based fetch of older messages. getPlanNewMessage uses the same endpoint with an
        // "offset" parameter instead.
        params.put("page", String.valueOf(pPage));
        Call<DataResult<ChatModel>> call = RestClient.getGowApi(pContext).getPlanMessages(pPlanId, params);
        call.enqueue(new Callback<DataResult<ChatModel>>() {
            @Override
            public void onResponse(Call<DataResult<ChatModel>> call, Response<DataResult<ChatModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }

            }

            @Override
            public void onFailure(Call<DataResult<ChatModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getPlanNewMessage(Context pContext, int pPlanId, int pOffset, IApiCallback<DataResult<ChatModel>> pCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        // Queries by offset rather than by page, so the result starts after the given count of
        // messages.
        paramMap.put("offset", String.valueOf(pOffset));
        Call<DataResult<ChatModel>> call = RestClient.getGowApi(pContext).getPlanMessages(pPlanId, paramMap);
        call.enqueue(new Callback<DataResult<ChatModel>>() {
            @Override
            public void onResponse(Call<DataResult<ChatModel>> call, Response<DataResult<ChatModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<ChatModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void postPlanMessages(Context pContext, int pId, String pMessage, IApiCallback<ChatModel> pCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("message", pMessage);
        Call<DataResult<ChatModel>> call = RestClient.getGowApi(pContext).postPlanMessage(pId, body);
        call.enqueue(new Callback<DataResult<ChatModel>>() {
            @Override
            public void onResponse(Call<DataResult<ChatModel>> call, Response<DataResult<ChatModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<ChatModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void getItemsNearby(Context pContext, int pId, int pType, Map<String, String> pParamQuery, String pPaging, IApiCallback<SearchResultModel> pCallback) {
        Call<SearchResultModel> call;
        // Without paging, the query map and type are sent. With paging, both are ignored, and the
        // paging text alone drives the next page.
        if (TextUtils.isEmpty(pPaging))
            call = RestClient.getGowApi(pContext).getItemsNearby(pId, pType, pParamQuery);
        else {
            String url = "/api/v1/items/{id}/nearby".replace("{id}", String.valueOf(pId));
            // pPaging is appended to the path as-is, so it must carry its own separator. For
            // example, id 7 with "?page=2" gives "/api/v1/items/7/nearby?page=2".
            call = RestClient.getGowApi(pContext).getItemsNearby(url + pPaging);
        }
        call.enqueue(new Callback<SearchResultModel>() {
            @Override
            public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SearchResultModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Tribe
    //--------------------------------------------------------------------------------------------------------
    public static void getTribes(Context pContext, int pUserId, String pPaging, IApiCallback<DataResult<TribeModel>> pCallback) {
        Call<DataResult<TribeModel>> call;
        if (TextUtils.isEmpty(pPaging)) {
            HashMap<String, String> mapQuery = new HashMap<>();
            // user_id is sent only for positive ids. Zero or a negative id queries without a user
            // filter.
            if (pUserId > 0) {
                mapQuery.put("user_id", String.valueOf(pUserId));
            }
            call = RestClient.getGowApi(pContext).getTries(mapQuery);
        } else {
            // When paging is present, pUserId is not applied. The paging text must already hold
            // any filter.
            call = RestClient.getGowApi(pContext).getTries("/api/v1/tribes" + pPaging);
        }
        call.enqueue(new Callback<DataResult<TribeModel>>() {
            @Override
            public void onResponse(Call<DataResult<TribeModel>> call, Response<DataResult<TribeModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TribeModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Favorite
    //--------------------------------------------------------------------------------------------------------
    public static void addFavorite(Context pContext, int pId, IApiCallback<DataResult> pCallback) {
        // The id comes before "favorite" here, but after it in removeFavorite. Each order must
        // match its own request method.
        Call<DataResult> call = RestClient.getGowApi(pContext).addFavourite(pId, "favorite");
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    public static void removeFavorite(Context pContext, int pId, IApiCallback<DataResult> pCallback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).removeFavourite("favorite", pId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Add Item
    //--------------------------------------------------------------------------------------------------------
    public static void addItem(Context pContext, Map<String, RequestBody> pMap, List<MultipartBody.Part> pFileImages, IApiCallback<JsonObject> pCallback) {
        // Text fields and image parts travel in one multipart request to a fixed path.
        Call<JsonObject> call = RestClient.getGowApi(pContext).postMultipart("/api/v1/items", pMap, pFileImages);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void addPhotosForItem(Context pContext, String pItemId, List<MultipartBody.Part> pMap, IApiCallback<DataResult> pCallback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).addPhotosForItem(pItemId ,pMap);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Report Item
    //--------------------------------------------------------------------------------------------------------
    public static void reportItems(Context pContext, EReportType type, PlaceDataDto pPlaceDTODetail, IApiCallback<JsonObject> pCallbackApi) {
        JsonObject bodyData = new JsonObject();
        bodyData.addProperty("item_id", pPlaceDTODetail.id);
        bodyData.addProperty("report_type", type.getType());
        JsonObject dataItem = new JsonObject();
        // Only WRONG_LOCATION and SUGGEST_MODIFY fill dataItem. Any other type sends an empty
        // "suggest_edit_attributes" object.
        switch (type) {
            case WRONG_LOCATION:
                dataItem.addProperty("lat", pPlaceDTODetail.lat);
                dataItem.addProperty("lng", pPlaceDTODetail.lng);
                // contact_info must be non-null for both handled types.
                dataItem.addProperty("address", pPlaceDTODetail.contact_info.address);
                break;

            case SUGGEST_MODIFY:
                dataItem.addProperty("name", pPlaceDTODetail.name);
                // Content is left out when empty, so an empty string is never sent in its place.
                if (!TextUtils.isEmpty(pPlaceDTODetail.content))
                    dataItem.addProperty("content", pPlaceDTODetail.content);
                dataItem.addProperty("lat", pPlaceDTODetail.lat);
                dataItem.addProperty("lng", pPlaceDTODetail.lng);
                dataItem.addProperty("address", pPlaceDTODetail.contact_info.address);
                // place must be non-null for SUGGEST_MODIFY.
                dataItem.addProperty("place_id", pPlaceDTODetail.place.id);
                dataItem.addProperty("article_type", pPlaceDTODetail.getArticleType().getType());
                dataItem.addProperty("phone_number", pPlaceDTODetail.contact_info.phone_number);
                break;
        }
        bodyData.add("suggest_edit_attributes", dataItem);
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData("/api/v1/report_items", bodyData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallbackApi)) {
                    return;
                }

                if (pCallbackApi != null) {
                    pCallbackApi.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallbackApi);
            }
        });
    }
}
