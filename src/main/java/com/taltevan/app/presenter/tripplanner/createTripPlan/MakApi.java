/*
 * Wraps ApiWrapper calls for creating, copying and routing trip plans, and turns each network
 * answer into a call on the View, which CreateTripPlanPresenter implements. Create, duplicate and
 * copy all end in onMakApiCreateSuccessful. postPlanRoute ends in onMakApiPostPlanRouteSuccessful
 * whether the request worked or not, so the caller's day-by-day chain keeps moving. Each callback
 * captures the final params so a failure can hand them back. The class keeps no state besides the
 * View reference.
 */
package com.taltevan.app.presenter.tripplanner.createTripPlan;

import android.content.Context;

import com.google.gson.JsonObject;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanRouteResponse;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

class MakApi {
    /**
     * Receives every result; it is set once in the constructor.
     */
    private View mView;

    public MakApi(View pView) {
        mView = pView;
    }

    /********************************************************************************
     *                           Public methods
     ********************************************************************************/
    public void create(Context pContext, final JsonObject pParams) {
        ApiWrapper.createTripPlan(pContext, pParams, new IApiCallback<TripModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(TripModel pObject) {
                mView.onMakApiCreateSuccessful(pObject);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                // Callback
                mView.onMakApiFailed(pParams, pError);
            }
        });
    }

    /**
     * Copies a plan suggestion on the server by the suggestion's id; the new plan comes back
     * through the same callbacks as create.
     */
    public void duplicatePlanSuggestion(Context pContext, TripModel pTripSuggestionModel, final JsonObject pParams) {
        ApiWrapper.duplicatePlanSuggestion(pContext, pTripSuggestionModel.getId(), pParams, new IApiCallback<TripModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(TripModel pObject) {
                mView.onMakApiCreateSuccessful(pObject);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mView.onMakApiFailed(pParams, pError);
            }
        });
    }

    /**
     * Copies an existing trip through ApiWrapper.saveMyTrip, keyed by the given trip's id.
     */
    public void duplicatePlan(Context pContext, TripModel pTripSuggestionModel, final JsonObject pParams) {
        ApiWrapper.saveMyTrip(pContext, pTripSuggestionModel.getId(), pParams, new IApiCallback<TripModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(TripModel pObject) {
                mView.onMakApiCreateSuccessful(pObject);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mView.onMakApiFailed(pParams, pError);
            }
        });
    }

    /**
     * Creates a new plan from pParams, fills its days with the suggestion's items, then saves the
     * route through callAPIUpdatePlanRoute, which reports back through onMakApiCreateSuccessful.
     */
    public void copyAndEditPlanSuggestion(final Context context, final TripModel tripSuggestionModel, final JsonObject pParams) {
        ApiWrapper.createTripPlan(context, pParams, new IApiCallback<TripModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(TripModel pObject) {
                // Suggestion days are matched to the new plan's days by list index; suggestion
                // days past the new plan's last day are skipped.
                int tripModelSize = pObject.getFirstPlanRoute().getTripDays().size();
                for (TripDayModel tripSuggestionDay:tripSuggestionModel.getFirstPlanRoute().getTripDays()){
                    int index = tripSuggestionModel.getFirstPlanRoute().getTripDays().indexOf(tripSuggestionDay);
                    if(index < tripModelSize){
                        TripDayModel tripDay = pObject.getFirstPlanRoute().getTripDays().get(index);
                        Date tripDayDate = DateTimeUtil.parseIso8601DateTime(tripDay.getStartAt());
                        Calendar tripDayCalendar = Calendar.getInstance();
                        tripDayCalendar.setTime(tripDayDate);
                        // Each suggestion item keeps its hour and minute but takes the date of the
                        // matching new day, with seconds set to 0. For example, an item at 14:30
                        // on suggestion day index 1 becomes 14:30:00 on new day index 1. Its id
                        // becomes -1, and the item list then replaces the new day's items. One
                        // calendar serves all items of a day, because each pass overwrites hour,
                        // minute and second.
                        for (TripDayItemModel tripSuggestionTripDays:tripSuggestionDay.getTripDaysItems()){
                            Date tripDayItemDate = DateTimeUtil.parseIso8601DateTime(tripSuggestionTripDays.getStartAt());
                            Calendar tripDayItemCalendar = Calendar.getInstance();
                            tripDayItemCalendar.setTime(tripDayItemDate);
                            int hour = tripDayItemCalendar.get(Calendar.HOUR_OF_DAY);
                            int minute = tripDayItemCalendar.get(Calendar.MINUTE);
                            tripDayCalendar.set(Calendar.HOUR_OF_DAY,hour);
                            tripDayCalendar.set(Calendar.MINUTE,minute);
                            tripDayCalendar.set(Calendar.SECOND, 0);
                            tripSuggestionTripDays.setStartAt(DateTimeUtil.convertDateToServer(tripDayCalendar.getTimeInMillis()));
                            tripSuggestionTripDays.setId(-1);
                        }
                        tripDay.setTripDaysItems(tripSuggestionDay.getTripDaysItems());
                    }
                }
                pObject.setPlanSuggestionType(true);
                callAPIUpdatePlanRoute(context, pObject);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                mView.onMakApiFailed(pParams, pError);
            }
        });
    }
    /**
     * This method used to post plan route
     * @param pContext Context
     * @param pTripModel TripModel
     * @param pTripDayIndex index of the trip day
     */
    public void postPlanRoute(Context pContext, final TripModel pTripModel, final int pTripDayIndex) {
        // pTripDayIndex must be a valid index into the first plan route's trip days; otherwise get
        // throws IndexOutOfBoundsException before any request is sent.
        final TripDayModel tripDayModel = pTripModel.getFirstPlanRoute().getTripDays().get(pTripDayIndex);
        ApiWrapper.postPlanRoute(pContext, pTripModel.getFirstPlanRoute().getId(), tripDayModel.getId(),pTripModel.getId(), null, new IApiCallback<PlanRouteResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(PlanRouteResponse pRes) {
                // When the server returns a day object, the returned items are attached to it and
                // it replaces the local day at that index; otherwise only the local day's items
                // are replaced.
                if (pRes.getObject() != null) {
                    pRes.getObject().setTripDaysItems(pRes.getData());
                    pTripModel.getFirstPlanRoute().getTripDays().set(pTripDayIndex, pRes.getObject());
                } else {
                    pTripModel.getFirstPlanRoute().getTripDays().get(pTripDayIndex).setTripDaysItems(pRes.getData());
                }
                // Callback
                mView.onMakApiPostPlanRouteSuccessful(pTripDayIndex, pTripModel);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                // A failed post still reports success with the unchanged model, so the caller
                // moves on to the next day instead of stopping.
                mView.onMakApiPostPlanRouteSuccessful(pTripDayIndex, pTripModel);
            }
        });

    }

    /**
     * Call API update plan route
     *
     * @param pContext Context
     * @param pTripModel TripModel
     */
    public void callAPIUpdatePlanRoute(Context pContext, final TripModel pTripModel) {
        // Sends the first plan route to the server and dismisses the progress dialog when the
        // request completes.
        ApiWrapper.updatePlanRoute(pContext, pTripModel.getFirstPlanRoute(), new IApiCallback<PlanRouteModel>() {
            @Override
            public void onCompleted() {
                // Dismiss progress dialog
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(PlanRouteModel pObject) {
                // The server's route replaces the local one before the trip is reported.
                pTripModel.setFirstPlanRoute(pObject);
                mView.onMakApiCreateSuccessful(pTripModel);
            }

            @Override
            public void onFailure(CommonErrorModel pError) {
                // On failure the trip is still reported through the success callback, carrying the
                // locally edited route.
                mView.onMakApiCreateSuccessful(pTripModel);
            }
        });
    }
    /***********************************************************
     *              Interface of MakApi.View
     ***********************************************************/
    public interface View {
        void onMakApiCreateSuccessful(TripModel pTripModel);
        void onMakApiCreateCompleted();
        void onMakApiFailed(JsonObject pParams, CommonErrorModel pError);
        void onMakApiPostPlanRouteSuccessful(int pTripDayIndex, TripModel pTripModel);
    }
}
