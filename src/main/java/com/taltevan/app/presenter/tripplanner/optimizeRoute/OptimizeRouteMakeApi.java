/*
 * Issues the three server calls used when optimizing a trip day's route: fetching an optimized
 * waypoint order, fetching travel details for the legs that lack them, and saving the day. Each
 * call shows a progress dialog first and dismisses it in onCompleted, then hands the result or
 * error to the View given at construction. updateTravelChanges relies on getItemOriginFrom to pair
 * each leg's destination with the nearest earlier usable item.
 */
package com.taltevan.app.presenter.tripplanner.optimizeRoute;

import android.content.Context;

import com.google.gson.JsonArray;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptimizeRouteMakeApi {

    public interface View {

        void onGetDirectionSuccess(String originKey, JsonArray optimizeIndexOrder);

        void onUpdateTravelChangeSuccess(TripDayModel tripDay);

        void onUpdateTripDaySuccess(TripDayModel tripDay);

        void onFailure(CommonErrorModel error);
    }

    private Context mContext;
    private View mView;

    public OptimizeRouteMakeApi(Context pContext, View pView) {
        this.mContext = pContext;
        this.mView = pView;
    }

    public void getDirection(final String pOrigin, final String pDestination, final String pWayPoints) {
        CommonDialog.showProgressDialog(mContext);
        ApiWrapper.getDirectionsOptimize(mContext, pOrigin, pDestination, pWayPoints, new IApiCallback<JsonArray>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonArray response) {
                // The view receives the three request strings concatenated as one key: origin "A",
                // destination "C" and waypoints "B|C" give "AB|C". The presenter stores this key
                // with the optimization.
                mView.onGetDirectionSuccess(pOrigin + pDestination + pWayPoints, response);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                mView.onFailure(commonErrorModel);
            }
        });
    }

    public void updateTravelChanges(final TripDayModel pTripDay) {
        CommonDialog.showProgressDialog(mContext);

        // map holds leg origins and map1 the matching leg destinations, both keyed by travel-mode
        // type. The same index in both lists forms one leg, so entries must always be added to the
        // two maps together.
        HashMap<String, List<TripDayItemModel>> map = new HashMap<>();
        HashMap<String, List<TripDayItemModel>> map1 = new HashMap<>();

        // Starts at 1 because item 0 has no earlier item to travel from. Items that already have a
        // distance, are free time or are destroyed need no new leg.
        for (int i = 1; i < pTripDay.getTripDaysItems().size(); i++) {

            TripDayItemModel otherItem = pTripDay.getTripDaysItems().get(i);
            if (otherItem.isDistanceAvailable() || otherItem.isFreeTime() || otherItem.isDestroy()) {
                continue;
            }

            // A null origin means no usable earlier item exists, so this item gets no leg.
            TripDayItemModel originItem = getItemOriginFrom(pTripDay, i);
            if (originItem == null) {
                continue;
            }

            String key = otherItem.getTravelMode().getType();
            if (map.get(key) == null) {
                map.put(key, new ArrayList<TripDayItemModel>());
                map1.put(key, new ArrayList<TripDayItemModel>());
            }

            map.get(key).add(originItem);
            map1.get(key).add(otherItem);
        }

        ApiWrapper.getTravelChangeWithTravelMode(mContext, map, map1, new IApiCallback<TripDayModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(TripDayModel response) {
                // The view receives the same pTripDay instance the request was built from.
                mView.onUpdateTravelChangeSuccess(pTripDay);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                mView.onFailure(commonErrorModel);
            }
        });
    }

    public void updateTripDay(int pPlanId, final TripDayModel pTripDay) {
        CommonDialog.showProgressDialog(mContext);
        ApiWrapper.updateTripDayItems(mContext, pPlanId, pTripDay, new IApiCallback<TripDayModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();

            }

            @Override
            public void onSuccess(TripDayModel response) {
                mView.onUpdateTripDaySuccess(response);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                mView.onFailure(commonErrorModel);
            }
        });
    }

    /**
     * Walks backwards from pPositionCheck - 1, skipping free-time and destroyed items by
     * recursion. With items [A, FreeTime, B] and pPositionCheck 2, index 1 is free time, so it
     * recurses to index 0 and returns A. If item 0 were also skipped, the next index is -1 and the
     * result is null.
     */
    private TripDayItemModel getItemOriginFrom(TripDayModel pTripDay, int pPositionCheck) {
        int index = pPositionCheck - 1;
        if (index >= 0 && index < pTripDay.getTripDaysItems().size()) {
            TripDayItemModel tripDayItem = pTripDay.getTripDaysItems().get(index);
            if (tripDayItem.isFreeTime() || tripDayItem.isDestroy()) {
                return getItemOriginFrom(pTripDay, index);
            } else return tripDayItem;
        } else return null;
    }
}
