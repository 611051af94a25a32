/*
 * Runs the network steps for adding a hotel to a trip plan and reports each outcome to the View,
 * which AddItemHotelPresenter implements. updateTravelChanges works through the trip days one at a
 * time. It starts each day's travel-change request only from the previous request's callback, then
 * hands the whole list back to the view. updateTripPlan uploads the trip's first plan route and
 * returns either the updated trip or the error. The presenter calls the two methods in that order,
 * so every day is processed before the upload.
 */
package com.taltevan.app.presenter.tripplanner.addItem;

import android.content.Context;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.HashMap;
import java.util.List;

public class AddItemHotelMakeApi {

	 public interface View {
        void onUpdateTripPlan(TripModel response);
        void onUpdateTravelChangeSuccess(List<TripDayModel> tripDays);
        void onMakeCallApiFailure(CommonErrorModel error);
    }

    private Context mContext;

	 private View mView;

	 public AddItemHotelMakeApi(Context context, View view) {
        this.mContext = context;
        this.mView = view;
    }

	/**
	 * Starts the chain at day 0. An empty list skips every request, and the view is told at once
	 * with the same empty list.
	 */
	public void updateTravelChanges(List<TripDayModel> pTripDays) {
        callUpdateTravelChange(pTripDays, 0);

    }

    // Updates the travel changes of each trip day one after another, then reports all days
    private void callUpdateTravelChange(final List<TripDayModel> pTripDays, int pIndex) {
        // The chain ends once the index passes the last day. With 3 days, requests go out for
        // indexes 0, 1 and 2, and index 3 reports the list.
        if (pIndex >= 0 && pIndex < pTripDays.size()) {
            HashMap<String, List<TripDayItemModel>> tripDayItems = new HashMap<>();
            HashMap hashDestinations = new HashMap<>();
            final TripDayModel tripDay = pTripDays.get(pIndex);
            // Fills both maps with this day's request parameters. The same destinations map is
            // later handed to updateWithResult, so the day is updated from that map rather than
            // from tripDayResponse.
            tripDay.getParamsUpdateTravelChange(tripDayItems, hashDestinations);
            ApiWrapper.getTravelChangeWithTravelMode(mContext, tripDayItems, hashDestinations, new IApiCallback<TripDayModel>() {
                @Override
                public void onSuccess(TripDayModel tripDayResponse) {
                    tripDay.updateWithResult(hashDestinations);
                    callUpdateTravelChange(pTripDays, pIndex+ 1);
                }

                @Override
                public void onFailure(CommonErrorModel commonErrorModel) {
                    // A failed day still advances to the next index, so the chain always ends in
                    // onUpdateTravelChangeSuccess. The failed day does not get updateWithResult
                    // applied.
                    callUpdateTravelChange(pTripDays, pIndex + 1);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
        else {
            mView.onUpdateTravelChangeSuccess(pTripDays);
        }
    }

    /**
     * Shows a "sending" dialog, which neither callback here closes. On success, the server's plan
     * route replaces the first route on the same trip object, and that object goes to the view.
     */
    public void updateTripPlan(final TripModel tripPlan) {
        CommonDialog.showProgressDialog(mContext, mContext.getString(R.string.sending));
        ApiWrapper.updatePlanRoute(mContext, tripPlan.getFirstPlanRoute(), new IApiCallback<PlanRouteModel>() {
            @Override
            public void onSuccess(PlanRouteModel planRouteModel) {
                tripPlan.setFirstPlanRoute(planRouteModel);
                mView.onUpdateTripPlan(tripPlan);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                mView.onMakeCallApiFailure(commonErrorModel);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private TripDayItemModel getItemOriginFrom(TripDayModel pTripDay, int index) {
        int i = index - 1;
        if (i >= 0 && i < pTripDay.getTripDaysItems().size()) {
            TripDayItemModel origin = pTripDay.getTripDaysItems().get(i);

            if (origin.isFreeTime() || origin.isDestroy()) {
                return getItemOriginFrom(pTripDay, i);
            }
            return origin;
        }
        return null;
    }
}
