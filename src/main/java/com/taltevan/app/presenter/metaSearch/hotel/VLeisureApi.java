/*
 * Wraps two ApiWrapper calls for VLEISURE hotel rates, a list search by hotel ids and a
 * single-hotel detail search, and forwards each result to one Callback. Both return the Retrofit
 * Call so a caller can cancel it, and both keep isWorking set until the wrapper reports
 * onCompleted.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.content.Context;

import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class VLeisureApi {

    private boolean isWorking;
    private Callback mCallback;

    public VLeisureApi(Callback pCallback) {
        mCallback = pCallback;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public Call<VLeisureResponseModel> searchHotelDetails(Context pContext,
                                                          String pHotelId,
                                                          MetadataSearch pMetadataSearch) {
        isWorking = true;
        return ApiWrapper.getItemHotelsViaVLeisureDetails(pContext, pHotelId, pMetadataSearch, new IApiCallback<VLHotelDetailModel>() {
            @Override
            public void onCompleted() {
                isWorking = false;
            }

            @Override
            public void onSuccess(VLHotelDetailModel pData) {
                // Rooms are sorted before the model is passed on. The single model is wrapped in a
                // list so that both searches share one callback; a null model gives a one-element
                // list holding null.
                if (pData != null)
                    pData.sortRooms();
                mCallback.onVLeisureCompleted(new ArrayList(Arrays.asList(pData)));
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                // A failure reaches the callback as null, not as an empty list, in both searches.
                mCallback.onVLeisureCompleted(null);
            }
        });
    }

    public Call<VLeisureResponseModel> search(Context pContext, List<String> pHotelIDOfVleisureList, MetadataSearch pMetadataSearch) {
        isWorking = true;
        return ApiWrapper.getItemHotelsViaVLeisure(pContext, pHotelIDOfVleisureList, pMetadataSearch, new IApiCallback<List<VLHotelDetailModel>>() {
            @Override
            public void onCompleted() {
                isWorking = false;
            }

            @Override
            public void onSuccess(List<VLHotelDetailModel> pData) {
                // The list from the wrapper is passed on as received, without sorting rooms.
                mCallback.onVLeisureCompleted(pData);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mCallback.onVLeisureCompleted(null);
            }
        });
    }

    public interface Callback {
        void onVLeisureCompleted(List<VLHotelDetailModel> pData);
    }
}
