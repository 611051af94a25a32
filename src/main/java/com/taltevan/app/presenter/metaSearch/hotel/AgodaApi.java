/*
 * Fetches hotel rates through ApiWrapper's Agoda request and parses the JSON reply into a list of
 * HotelDailyRateModel for the Callback given at construction. A search sets isWorking, and only
 * the request's onCompleted clears it, so the flag shows whether a reply may still arrive.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.HotelDailyRateModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.networkings.ApiWrapper;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

public class AgodaApi {
    public interface Callback {
        void onAgodaCompleted(List<HotelDailyRateModel> rateModels);
    }

    private Callback mCallback;
    private boolean isWorking;

    public AgodaApi(Callback callback) {
        this.mCallback = callback;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Returns the request's Call so the owner can cancel it. The result does not come back through
     * the return value; it arrives later through mCallback.
     */
    public Call<JsonObject> search(Context context, List<String> list, MetadataSearch metadataSearch) {
        this.isWorking = true;
        return ApiWrapper.getItemHotelsViaAgoda(context, list, metadataSearch, new IApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                List<HotelDailyRateModel> rateModels = null;

                // A reply that is null or has no results key yields null rather than an empty
                // list, so listeners must handle null.
                if (data != null && data.has("results")) {
                    Type listType = new TypeToken<List<HotelDailyRateModel>>() {
                    }.getType();
                    rateModels = new Gson().fromJson(data.getAsJsonArray("results"), listType);
                }
                mCallback.onAgodaCompleted(rateModels);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                // A failure also reports null, so the listener cannot tell a failed request from
                // an empty reply.
                mCallback.onAgodaCompleted(null);
            }

            @Override
            public void onCompleted() {
                isWorking = false;
            }
        });
    }
}
