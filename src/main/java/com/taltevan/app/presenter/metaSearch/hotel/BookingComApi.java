/*
 * Checks hotel availability through ApiWrapper's Booking request and forwards the returned
 * BookingHotelDetail list to one Callback. A search sets isWorking, and only the request's
 * onCompleted clears it, so an owner can see whether a reply is still pending.
 */
package com.taltevan.app.presenter.metaSearch.hotel;

import android.content.Context;

import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookingHotel.BookingHotelDetail;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class BookingComApi {
    public interface Callback {
        void onBookingComCompleted(List<BookingHotelDetail> meta);
    }

    private Callback mCallback;
    private boolean isWorking;

    public BookingComApi(Callback callback) {
        this.mCallback = callback;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Returns the typed Call so the caller can cancel the request. The results arrive only through
     * mCallback.
     */
    public Call<DataResult<BookingHotelDetail>> search(Context context, List<String> list, MetadataSearch metadataSearch) {
        this.isWorking = true;

        return ApiWrapper.bookingCheckHotelAvail(context, list, metadataSearch, new IApiCallback<List<BookingHotelDetail>>() {
            @Override
            public void onSuccess(List<BookingHotelDetail> data) {
                mCallback.onBookingComCompleted(data);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                // A failure is reported as Collections.emptyList(), which is immutable, so a
                // listener must copy it before adding items.
                mCallback.onBookingComCompleted(Collections.emptyList());
            }

            @Override
            public void onCompleted() {
                isWorking = false;
            }
        });
    }

}
