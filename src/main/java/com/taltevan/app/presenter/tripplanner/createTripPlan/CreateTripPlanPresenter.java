/*
 * Drives trip plan creation: each public call stores the plan type and params in mData, then asks
 * MakApi to create or copy a plan, and MakApi's callbacks come back here. Once a plan exists, plan
 * types other than MANUAL and NONE get their routes posted one trip day at a time. Each answer
 * starts the next day until the last one, and only then is the view told the plan was created.
 * Failures are passed to the view together with mData, which every request shares, so a new call
 * overwrites what an earlier one stored.
 */
package com.taltevan.app.presenter.tripplanner.createTripPlan;

import android.content.Context;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.enums.EPlanType;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripModel;

public class CreateTripPlanPresenter implements MakApi.View {

    private Context mContext;
    private View    mView;
    private MakApi  mMakApi;
    /**
     * Type and params of the latest request; the callbacks read it to decide on route posting and
     * pass it to the view on failure.
     */
    private Data    mData;

    public CreateTripPlanPresenter(Context pContext, View pView) {
        mContext    = pContext;
        mView       = pView;
        mData       = new Data();
        mMakApi     = new MakApi(this);
    }

    public void createTripPlan(EPlanType pPlanType, JsonObject pParams) {
        mData.mPlanType     = pPlanType;
        mData.mParams       = pParams;

        mMakApi.create(mContext, pParams);
    }

    public void copyAndEditPlanSuggestion(TripModel pTripSuggestionModel, JsonObject pParams) {
        // NONE makes onMakApiCreateSuccessful report the copy at once, without posting any plan
        // routes.
        mData.mPlanType     = EPlanType.NONE;
        mData.mParams       = pParams;

        mMakApi.duplicatePlanSuggestion(mContext, pTripSuggestionModel, pParams);
    }

    public void copyAndEditPlan(TripModel pTripModel, JsonObject pParams) {
        mData.mPlanType     = EPlanType.NONE;
        mData.mParams       = pParams;

        mMakApi.duplicatePlan(mContext, pTripModel, pParams);
    }

    /********************************************************************************
     *                      MakApi.View's methods implementation
     ********************************************************************************/
    @Override
    public void onMakApiCreateCompleted() {
        mView.onTripPlanShowIndicator(null);
    }

    @Override
    public void onMakApiCreateSuccessful(TripModel pTripModel) {
        // Any other plan type posts the route of trip day index 0 first; the indicator counts days
        // from 1, so index 0 is shown as day 1.
        if(mData.mPlanType == EPlanType.MANUAL || mData.mPlanType == EPlanType.NONE) {
            // Success
            mView.onTripPlanCreated(pTripModel);
        } else {
            // We have to post plan route
            mView.onTripPlanShowIndicator(mContext.getString(R.string.creating_plan_route, 1));
            mMakApi.postPlanRoute(mContext, pTripModel, 0);
        }
    }

    @Override
    public void onMakApiFailed(JsonObject pParams, CommonErrorModel pError) {
        // Callback
        mView.onTripPlanFailed(mData, pError);
    }

    @Override
    public void onMakApiPostPlanRouteSuccessful(int pTripDayIndex, TripModel pTripModel) {
        // With three trip days, index 0 shows 2 and posts index 1, and index 1 shows 3 and posts
        // index 2. Index 2 fails the check because 2 < 2 is false, so the plan is reported
        // created; a negative index also ends the chain.
        if (pTripDayIndex >= 0 && pTripDayIndex < pTripModel.getFirstPlanRoute().getTripDays().size() - 1) {
            // Post a new post plan route
            mView.onTripPlanShowIndicator(mContext.getString(R.string.creating_plan_route, pTripDayIndex + 2));
            mMakApi.postPlanRoute(mContext, pTripModel, pTripDayIndex + 1);
        } else {// Callback to next steps
            mView.onTripPlanCreated(pTripModel);
        }
    }


    // Data
    public class Data {
        public EPlanType    mPlanType;
        public JsonObject   mParams;
    };

    /********************************************************************************
     *                  Interface of CreateTripPlanPresenter.View
     ********************************************************************************/
    public interface View {
        void onTripPlanShowIndicator(String pMessage);
        void onTripPlanCreated(TripModel pTripModel);
        void onTripPlanFailed(Data pData, CommonErrorModel pError);
    }
}
