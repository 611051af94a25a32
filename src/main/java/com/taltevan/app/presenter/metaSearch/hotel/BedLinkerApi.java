/*
 * Wraps ApiWrapper's BedLinker hotel-list and pre-book requests for one Callback. Both search
 * methods send the same request and differ only in the boolean passed to getBedLinkerList: false
 * for searchViaBedLinker and true for searchDetailViaBedLinker. Each search sets isWorking, and
 * the request's onCompleted clears it. setWorking lets an owner change the flag directly.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.content.Context;

import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BedLinkerApi {
    public interface Callback {
        void onBedLinkerCompleted(List<BedLinkerHotelModel> bedLinkerRooms);
    }

    /**
     * Receives the results of both search methods. This is the only link back to the owner and is
     * set once in the constructor.
     */
    private BedLinkerApi.Callback mCallback;
    private boolean isWorking;

    public BedLinkerApi(BedLinkerApi.Callback callback) {
        this.mCallback = callback;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    public Call searchViaBedLinker(Context context, String hotelId, List<String> partnerId, MetadataSearch metadataSearch) {
        this.isWorking = true;
        return ApiWrapper.getBedLinkerList(context, hotelId, partnerId, false, metadataSearch, new IApiCallback<List<BedLinkerHotelModel>>() {
            @Override
            public void onSuccess(List<BedLinkerHotelModel> data) {
                // The server's list is passed through as is, so listeners must check it
                // themselves.
                mCallback.onBedLinkerCompleted(data);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                // A failure is reported as a new, mutable empty list, so this path never hands the
                // listener null and the listener may add items to it.
                mCallback.onBedLinkerCompleted(new ArrayList<>());
            }

            @Override
            public void onCompleted() {
                isWorking = false;
            }
        });
    }

    /**
     * Takes the same path as searchViaBedLinker; only the true flag passed to getBedLinkerList
     * differs. Because both methods share one isWorking flag, the first request to complete clears
     * it even if the other is still pending.
     */
    public Call searchDetailViaBedLinker(Context context, String hotelId, List<String> partnerId, MetadataSearch metadataSearch) {
        this.isWorking = true;
        return ApiWrapper.getBedLinkerList(context, hotelId, partnerId, true, metadataSearch, new IApiCallback<List<BedLinkerHotelModel>>() {
            @Override
            public void onSuccess(List<BedLinkerHotelModel> data) {
                mCallback.onBedLinkerCompleted(data);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                mCallback.onBedLinkerCompleted(new ArrayList<>());
            }

            @Override
            public void onCompleted() {
                isWorking = false;
            }
        });
    }

    /**
     * Pre-booking does not change isWorking and does not use mCallback. The caller's own callback
     * receives the PreBookRSModel directly.
     */
    public Call bedLinkerPreBook(Context context, String roomId, String hotelId, List<BedLinkerRoom> bedLinkerRooms, IApiCallback<PreBookRSModel> callback) {
        return ApiWrapper.bedLinkerPreBook(context, roomId, hotelId, bedLinkerRooms, callback);
    }
}
