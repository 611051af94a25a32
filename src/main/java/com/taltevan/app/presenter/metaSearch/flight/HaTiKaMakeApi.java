/*
 * Sends HaTiKa partner flight requests through ApiWrapper and forwards their results to a
 * Callback. haTiKaSelectTicket checks a selected ticket's bags and conditions and stores the
 * selection on the entry. getFlightInfoInAll searches with a presenter's Data and bumps that
 * object's countCompletedApi when the call completes. getFlightInfo searches from metadata with a
 * session key. Only the ticket-selection path checks that the callback is set.
 */
package com.taltevan.app.presenter.metaSearch.flight;

import android.content.Context;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class HaTiKaMakeApi {
    private Context mContext;
    private Callback mCallback;
    private FlightPresenter.Data mData;

    public interface Callback {
        void onHaTiKaCompleted(List<FlightInfoModel> flightInfo);

        void onHaTiKaFailed(CommonErrorModel errorModel);

        void onHaTiKaSelectedTicket(SelectTicketModel selectTicketModel);
    }

    public HaTiKaMakeApi(Context context) {
        this(context, null);
    }

    public HaTiKaMakeApi(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Needs at least one departure flight, since the first one is read unchecked. A missing return
     * leg is sent as null, as in a one-way trip. A reply counts as selected only when both bags
     * and conditions are present. Otherwise an error is built from the reply code, and its message
     * is replaced with the localized expired-hold text.
     */
    public Call<SelectTicketModel> haTiKaSelectTicket(final FlightInfoModel flightInfoModel) {
        final FlightRoundTripOneWayModel departureFlightInfo = flightInfoModel.getDepartureFlights().get(0);
        final FlightRoundTripOneWayModel returnFlightInfo = flightInfoModel.getReturnFlights().isEmpty() ? null : flightInfoModel.getReturnFlights().get(0);
        return ApiWrapper.haTiKaSelectTicket(mContext, flightInfoModel.getSessionKey(),
                departureFlightInfo, returnFlightInfo,
                new IApiCallback<SelectTicketModel>() {
                    @Override
                    public void onSuccess(final SelectTicketModel model) {
                        if (model.getBags() != null && model.getConditions() != null) {
                            flightInfoModel.setSelectTicket(model);
                            if (mCallback != null) {
                                mCallback.onHaTiKaSelectedTicket(model);
                            }
                        } else {
                            final CommonErrorModel errorModel = new CommonErrorModel(model.getCode(), model.getMessage());
                            errorModel.setMessage(mContext.getString(R.string.flight_expired_hold_to_date));
                            if (mCallback != null) {
                                mCallback.onHaTiKaFailed(errorModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        if (mCallback != null) {
                            mCallback.onHaTiKaFailed(errorModel);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion is reported with a null list, separate from the selection
                        // result.
                        if (mCallback != null) {
                            mCallback.onHaTiKaCompleted(null);
                        }
                    }
                });
    }

    /**
     * Keeps data in mData and reads the route, dates, passengers and trip type from it. The
     * returned call lets the caller cancel the search.
     */
    public Call getFlightInfoInAll(final FlightPresenter.Data data) {
        this.mData = data;

        return ApiWrapper.getFlightInfoViaHaTiKa(mContext, mData.mOriginCode,
                mData.mDestinationCode, mData.mDateTime,
                mData.mPaxCountCode, mData.mRoundTrip, new IApiCallback<List<FlightInfoModel>>() {
                    @Override
                    public void onSuccess(List<FlightInfoModel> models) {
                        mCallback.onHaTiKaCompleted(models);
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        mCallback.onHaTiKaFailed(errorModel);

                    }

                    @Override
                    public void onCompleted() {
                        // Increments the counter on the same Data object that was passed in.
                        data.countCompletedApi++;
                    }
                });
    }

    /**
     * The request is neither returned nor kept, so callers cannot cancel it; completion does not
     * touch any counter.
     */
    public void getFlightInfo(MetadataFlightSearch metadata, String sessionKey) {
        ApiWrapper.getFlightInfoViaHaTiKa(mContext, metadata.getOriginCode(),
                metadata.getDestinationCode(), Arrays.asList(metadata.getDepartureTime(), metadata.getReturnTime()),
                metadata.getPaxCount(), metadata.isRoundTrip(), sessionKey, new IApiCallback<List<FlightInfoModel>>() {

                    @Override
                    public void onSuccess(List<FlightInfoModel> results) {
                        mCallback.onHaTiKaCompleted(results);
                    }

                    @Override
                    public void onFailure(CommonErrorModel errorModel) {
                        mCallback.onHaTiKaFailed(errorModel);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
