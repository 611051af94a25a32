/*
 * Runs the network side of deleting trip day items for DeleteItemPresenter: it recalculates travel
 * between the remaining places, saves a day's items, and saves a whole plan route. Results go back
 * through the View interface. The travel-change calls report success even when the request fails,
 * so the delete flow continues either way. CommonDialog progress dialogs are shown and dismissed
 * around the requests.
 */
package com.taltevan.app.presenter.tripplanner.deleteItem;

import android.content.Context;

import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.HashMap;
import java.util.List;

public class DeleteItemMakeApi {

    private Context mContext;
    private View mView;

    public DeleteItemMakeApi(Context pContext, View pView) {
        mContext = pContext;
        mView = pView;
    }

    /**
     * getParamsUpdateTravelChange fills the destinations and start-transports maps from the day.
     * If either map is empty, no request is sent and onUpdateTravelChangeSuccess is called at
     * once.
     */
    public void updateTravelChanges(final TripDayModel pTripDay) {
        CommonDialog.showProgressDialog(mContext);

        HashMap<String, List<TripDayItemModel>> destinations = new HashMap<String, List<TripDayItemModel>>();
        final HashMap startTransports = new HashMap();

        // Begin
        pTripDay.getParamsUpdateTravelChange(destinations, startTransports);

        // Validate
        if (!(destinations.size() > 0 && startTransports.size() > 0)) {
            mView.onUpdateTravelChangeSuccess();
            return;
        }

        ApiWrapper.getTravelChangeWithTravelMode(mContext, destinations, startTransports, new IApiCallback<TripDayModel>() {

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(TripDayModel pObject) {
                // Applies the travel data held in startTransports to the day; the returned
                // TripDayModel is not read.
                pTripDay.updateWithResult(startTransports);
                mView.onUpdateTravelChangeSuccess();
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mView.onUpdateTravelChangeSuccess();
            }

        });
    }

    /**
     * Sends the same travel-change request but shows no progress dialog. Every outcome, including
     * the empty-request case, ends in pCallback.onCallback(null), which lets days be updated one
     * after another.
     */
    public void updateTravelChanges(final TripDayModel pTripDay, final ICallback pCallback) {
        HashMap<String, List<TripDayItemModel>> destinations = new HashMap<String, List<TripDayItemModel>>();
        final HashMap startTransports = new HashMap();

        // Begin
        pTripDay.getParamsUpdateTravelChange(destinations, startTransports);

        // Validate
        if (!(destinations.size() > 0 && startTransports.size() > 0)) {
            pCallback.onCallback(null);
            return;
        }


        ApiWrapper.getTravelChangeWithTravelMode(mContext, destinations, startTransports, new IApiCallback<TripDayModel>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(TripDayModel pObject) {
                pTripDay.updateWithResult(startTransports);
                pCallback.onCallback(null);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                pCallback.onCallback(null);
            }
        });
    }

    /**
     * Make API call for delete item
     *
     * @param pPlanId
     * @param pTripDay
     */
    public void deleteItem(int pPlanId, TripDayModel pTripDay) {
        // Progress dialog
        CommonDialog.showProgressDialog(mContext);
        // Saves the day's items for plan pPlanId; the dialog shown above is dismissed in
        // onCompleted whatever the result.
        ApiWrapper.updateTripDayItems(mContext, pPlanId, pTripDay, new IApiCallback<TripDayModel>() {

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(TripDayModel pObject) {
                mView.onMakeApiSuccess(pObject);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mView.onMakeApiFailure(pError);
            }

        });
    }

    /**
     * Make API call for delete hotel in all trip day
     */
    public void deleteHotelInAllTripDay(final TripModel tripModel){
        // Update trip
        ApiWrapper.updatePlanRoute(mContext, tripModel.getFirstPlanRoute(), new IApiCallback<PlanRouteModel>() {
            @Override
            public void onCompleted() {
                // No dialog is shown in this method; this call dismisses the one the caller opened
                // before the day-by-day updates.
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(PlanRouteModel pObject) {
                // The server's route replaces the trip's first plan route, and onMakeApiSuccess
                // receives null instead of a day.
                tripModel.setFirstPlanRoute(pObject);
                mView.onMakeApiSuccess(null);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mView.onMakeApiFailure(pError);
            }
        });
    }
    /***********************************************************
     *              Interface of DeleteItemMakeApi.View
     ***********************************************************/
    public interface View {
        /**
         * Called with the saved day after deleteItem, or with null after deleteHotelInAllTripDay.
         */
        void onMakeApiSuccess(TripDayModel pTripDay);
        void onMakeApiFailure(CommonErrorModel pError);
        /**
         * Called after every travel-change attempt, whether it worked or not, and when no request
         * was needed.
         */
        void onUpdateTravelChangeSuccess();
    }
}
