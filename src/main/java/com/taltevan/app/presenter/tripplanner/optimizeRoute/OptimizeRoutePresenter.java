/*
 * Reorders a trip day's items into the visiting order returned by the directions service, then
 * refreshes travel details, start times and positions and saves the day. optimizeRoute snapshots
 * the day into Data and requests the order. The callbacks from OptimizeRouteMakeApi then run in
 * sequence: onGetDirectionSuccess reorders, onUpdateTravelChangeSuccess recomputes times and
 * saves, and onUpdateTripDaySuccess reports to the view. All steps share mData, so a new
 * optimizeRoute call replaces the state of any run still in progress. A failure in any request
 * reaches the view through onOptimizeRouteFailure.
 */
package com.taltevan.app.presenter.tripplanner.optimizeRoute;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OptimizeRoutePresenter implements OptimizeRouteMakeApi.View {
    public interface View {

        void onOptimizeRouteSuccess(TripDayModel tripDay, int pPosition);

        void onOptimizeRouteFailure(CommonErrorModel error);
    }

    /**
     * Working state of one optimization run. The constructor works on a copy of the trip day, so
     * the caller's model is not changed, and strips the copy of free-time and destroyed items. It
     * takes the start time of the first remaining item that is neither free time nor a hotel as
     * the day's starting point; startDateInTripDay stays null when no such item exists.
     */
    public class Data {
        public TripDayModel tripDay;
        public Date startDateInTripDay;
        public int tripDayIndex;
        public int planId;
        public String optimizeKey;

        public Data(int pPlanId, TripDayModel tripDay, int pTripDayIndex) {
            this.planId = pPlanId;
            this.tripDay = cloneTripDay(tripDay);
            tripDayIndex = pTripDayIndex;

            sortOrderByDistance(this.tripDay);
            for (TripDayItemModel item : this.tripDay.getTripDaysItems()) {
                if (!item.isFreeTime() && !ArticleType.ArticleTypeHotel.equals(item.getItem().getArticleType())) {
                    startDateInTripDay = DateTimeUtil.parseIso8601DateTime(item.getStartAt());
                    break;
                }
            }
        }

        public void setOptimizeKey(String optimizeKey) {
            this.optimizeKey = optimizeKey;
        }
    }

    private View mView;
    private Data mData;
    private Context mContext;
    private OptimizeRouteMakeApi makeApi;

    public OptimizeRoutePresenter(Context pContext, View pView) {
        this.mContext = pContext;
        this.mView = pView;

        makeApi = new OptimizeRouteMakeApi(pContext, this);
    }

    public void optimizeRoute(int planId, TripDayModel tripDay, int pPosition) {
        mData = new Data(planId, tripDay, pPosition);
        TripDayModel tripDayClone = mData.tripDay;

        // Only item 0 is checked as the origin. If it is null, destroyed or free time, no request
        // is made and the view is never called.
        int indexOrigin = getOrigin(tripDayClone, 0);
        if (indexOrigin >= 0) {
            String origin = tripDayClone.getTripDaysItems().get(indexOrigin).getItem().getParamDistance();
            String destination = tripDayClone.getTripDaysItems().get(tripDayClone.getTripDaysItems().size() - 1).getItem().getParamDistance();
            String point = "";
            // Every item after the origin is joined with "|" into the waypoint list, including the
            // last one, which is also the destination. So waypoint index 0 is trip item 1.
            for (int i = indexOrigin + 1; i < tripDayClone.getTripDaysItems().size(); i++) {
                TripDayItemModel otherItem = tripDayClone.getTripDaysItems().get(i);
                if (!point.isEmpty()) {
                    point = point + "|" + otherItem.getItem().getParamDistance();
                } else {
                    point = otherItem.getItem().getParamDistance();
                }
            }

            makeApi.getDirection(origin, destination, point);
        }
    }

    @Override
    public void onGetDirectionSuccess(String originKey, JsonArray optimizeIndexOrder) {
        List<TripDayItemModel> array = new ArrayList<>();
        array.add(mData.tripDay.getTripDaysItems().get(0));

        boolean isDiffPosition = false;
        // The response lists waypoint indices in visiting order. Example: items [O, A, B, C] and
        // response [2, 0, 1]. At i 0 it picks index 3 (C) for position 2, at i 1 it picks A for
        // position 3, and at i 2 it picks B for position 4, giving [O, C, A, B]. Items whose
        // position changes have their travel time reset.
        for (int i = 0; i < optimizeIndexOrder.size(); i++) {
            int position = i + 2;//get position base by server(index 1).
            int indexItemInArray = optimizeIndexOrder.get(i).getAsInt() + 1;//skip origin point.

            TripDayItemModel otherItem = mData.tripDay.getTripDaysItems().get(indexItemInArray);
            if (position != otherItem.getPosition()) {
                isDiffPosition = true;
                otherItem.resetTimeMoving();
                otherItem.setPosition(position);
            }

            array.add(otherItem);
        }

        if (isDiffPosition) {

            // Items not named in the response are appended after the reordered ones in their
            // existing order, so none are dropped.
            if (array.size() < mData.tripDay.getTripDaysItems().size()) {
                for (int j = array.size(); j < mData.tripDay.getTripDaysItems().size(); j++) {
                    TripDayItemModel freeItem = mData.tripDay.getTripDaysItems().get(j);
                    array.add(freeItem);
                }
            }

            mData.tripDay.setTripDaysItems(array);
            mData.setOptimizeKey(originKey);
            makeApi.updateTravelChanges(mData.tripDay);
        } else {
            // An unchanged order ends the run without further requests; the view receives a null
            // trip day and index 0.
            this.mView.onOptimizeRouteSuccess(null, 0);
        }
    }

    @Override
    public void onUpdateTravelChangeSuccess(TripDayModel tripDay) {
        mData.tripDay = tripDay;
        updateTime();
        makeApi.updateTripDay(mData.planId, mData.tripDay);
    }

    @Override
    public void onUpdateTripDaySuccess(TripDayModel tripDay) {
        mView.onOptimizeRouteSuccess(tripDay, mData.tripDayIndex);
    }


    @Override
    public void onFailure(CommonErrorModel commonErrorModel) {
        this.mView.onOptimizeRouteFailure(commonErrorModel);
    }

    /**
     * Makes a deep copy by serializing to JSON and back with Gson, so edits during optimization
     * don't reach the original model.
     */
    private TripDayModel cloneTripDay(TripDayModel tripDay) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(tripDay), TripDayModel.class);
    }

    /**
     * Removes free-time and destroyed items, then sorts the rest using the first remaining item as
     * the Comparator. If removal leaves the list empty, get(0) throws IndexOutOfBoundsException.
     */
    private void sortOrderByDistance(TripDayModel pTripDay) {
        Iterator<TripDayItemModel> iterator = pTripDay.getTripDaysItems().iterator();
        while (iterator.hasNext()) {
            TripDayItemModel otherItem = iterator.next();
            if (otherItem.isFreeTime() || otherItem.isDestroy()) {
                iterator.remove();
            }
        }
        TripDayItemModel root = pTripDay.getTripDaysItems().get(0);
        Collections.sort(pTripDay.getTripDaysItems(), root);
    }

    private int getOrigin(TripDayModel tripDay, int index) {
        TripDayItemModel tripDayItem = tripDay.getTripDaysItems().get(index);
        if (tripDayItem != null && !tripDayItem.isDestroy() && !tripDayItem.isFreeTime()) {
            return index;
        } else {
            return -1;
        }
    }

    /**
     * Numbers positions from 1 in list order.
     */
    private void updatePositionInDay(TripDayModel pTripDay) {
        for (int i = 0; i < pTripDay.getTripDaysItems().size(); i++) {
            TripDayItemModel tripDayItem = pTripDay.getTripDaysItems().get(i);
            tripDayItem.setPosition(i + 1);
        }
    }


    /**
     * Chains start times from mData.startDateInTripDay. Each counted item starts at the previous
     * counted item's start plus that item's stay in minutes plus this item's duration in seconds.
     * Example: start 09:00, previous stay 60 and duration 900 give 10:15, which becomes the base
     * for the next item. Destroyed, free-time and hotel items are skipped and don't move the
     * chain. Item 0, when counted, keeps the day's start.
     */
    private void updateTime() {
        TripDayModel tripDay = mData.tripDay;
        Date startDateInTripDay = mData.startDateInTripDay;

        long prePlaceStayForInMinutes = 0;
        for (int i = 0; i < tripDay.getTripDaysItems().size(); i++) {
            TripDayItemModel tripDayItem = tripDay.getTripDaysItems().get(i);
            if (tripDayItem.isDestroy() || tripDayItem.isFreeTime()
                    || ArticleType.ArticleTypeHotel.equals(tripDayItem.getItem().getArticleType())) {
                continue;
            }

            Date startDate;
            if (i != 0) {
                long startAtMillis = TimeUnit.MINUTES.toMillis(prePlaceStayForInMinutes);
                startAtMillis += TimeUnit.SECONDS.toMillis(tripDayItem.getDuration());
                startDate = new Date(startDateInTripDay.getTime() + startAtMillis);
            } else {
                startDate = startDateInTripDay;
            }

            tripDayItem.setStartAt(DateTimeUtil.convertDateToServer(startDate));

            if (!tripDayItem.isDestroy()) {
                prePlaceStayForInMinutes = tripDayItem.getStayFor();
                startDateInTripDay = startDate;
            }
        }

        updatePositionInDay(tripDay);
    }
}
