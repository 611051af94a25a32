/*
 * Wraps two ApiWrapper requests used while moving trip day items: fetching travel changes for one
 * day and saving a whole plan route. Each shows the shared progress dialog before its request and
 * dismisses it in onCompleted. Each reports its outcome to the View, tagging failures with the Api
 * value of the request.
 */
package com.taltevan.app.presenter.tripplanner.moveItem;

import android.content.Context;

import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.HashMap;
import java.util.List;

/**
 * Makes the API calls needed when moving trip day items
 */
public class MoveItemMakeApi {

    public interface View {

        void onMakeCallApiFailure(Api api, CommonErrorModel error);

        void onUpdateTravelChangeSuccess(TripDayModel tripDay, boolean submitUpdatePlanRoute);

        void onUpdatePlanRouteSuccess(PlanRouteModel planRoute);

    }

    /**
     * Tells the View which request failed, so it can handle the two failures differently.
     */
    public enum Api {
        GET_TRAVEL_CHANGE,
        POST_PLAN_ROUTE

    }

    private Context mContext;

    private View mView;

    public MoveItemMakeApi(Context context, View view) {
        mContext = context;
        mView = view;

    }

    /**
     * The day itself fills both maps with the request parameters. On success the day is updated
     * from the destinations map rather than from the response object. submitUpdatePlanRoute is
     * passed back untouched so the caller can decide whether to save.
     */
    public void updateTravelChanges(final TripDayModel tripDay, final boolean submitUpdatePlanRoute) {

        CommonDialog.showProgressDialog(mContext);

        HashMap<String, List<TripDayItemModel>> origins = new HashMap<>();
        final HashMap destinations = new HashMap<>();

        tripDay.getParamsUpdateTravelChange(origins, destinations);

        ApiWrapper.getTravelChangeWithTravelMode(mContext, origins, destinations, new IApiCallback<TripDayModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(TripDayModel travelChangeResponse) {
                tripDay.updateWithResult(destinations);
                mView.onUpdateTravelChangeSuccess(tripDay, submitUpdatePlanRoute);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                mView.onMakeCallApiFailure(Api.GET_TRAVEL_CHANGE, error);
            }
        });

    }

    /**
     * Saves the given route and hands the server's version back to the View; failures are tagged
     * POST_PLAN_ROUTE.
     */
    public void updatePlanRoute(PlanRouteModel planRoute) {

        CommonDialog.showProgressDialog(mContext);

        ApiWrapper.updatePlanRoute(mContext, planRoute, new IApiCallback<PlanRouteModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(PlanRouteModel planRouteResponse) {
                mView.onUpdatePlanRouteSuccess(planRouteResponse);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                mView.onMakeCallApiFailure(Api.POST_PLAN_ROUTE, error);
            }
        });
    }
}
