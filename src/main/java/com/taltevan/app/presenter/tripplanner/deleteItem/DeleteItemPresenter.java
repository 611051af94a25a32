/*
 * Deletes one item from a trip day in chained steps. deleteItem flags the item and related items
 * as destroyed on a clone of the day. DeleteItemMakeApi then recalculates travel and calls back
 * onUpdateTravelChangeSuccess, which recomputes the day's times and saves it. The save result goes
 * to the view along with mData. deleteItem sets mTripDay and mData and the callbacks read them, so
 * deleteItem must run first and each delete should finish before the next starts.
 */
package com.taltevan.app.presenter.tripplanner.deleteItem;

import android.content.Context;

import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;

import java.util.List;

public class DeleteItemPresenter implements DeleteItemMakeApi.View {

    private Context mContext;
    private View mView;
    private DeleteItemMakeApi makeApi;
    /**
     * Plan id, position and column of the current delete, plus a clone of the trip; it is also
     * handed back to the view.
     */
    private Data mData;
    private TripDayModel mTripDay;

    public DeleteItemPresenter(Context pContext, View pView) {
        mContext = pContext;
        mView = pView;

        makeApi = new DeleteItemMakeApi(pContext, this);
    }

    /**
     * Delete an item
     *
     * @param pTrip      TripModel
     * @param pTripDay   TripDayModel
     * @param pOrder     int
     * @param pPositionInDay index
     */
    public void deleteItem(TripModel pTrip, TripDayModel pTripDay, int pOrder, int pPositionInDay) {

        // The day and trip are cloned here, and all later edits go to mTripDay and
        // mData.tripModel.
        mTripDay = pTripDay.clone();
        TripDayItemModel destinationNeedDelete;
        TripDayItemModel destinationNeedUpdateTimeMoving;

        // Create data
        mData = new Data(pTrip.getId(), pOrder, pPositionInDay);
        mData.tripModel = pTrip.clone();

        // An out-of-range position, such as 5 in a 5-item day, skips all edits and network calls
        // and reports success with the unedited clone.
        if (pPositionInDay < 0 || pPositionInDay >= mTripDay.getTripDaysItems().size()) {
            mView.onDeleteItemSuccess(mTripDay, mData);
            return;
        }

        // Get the need delete destination
        destinationNeedDelete = mTripDay.getTripDaysItems().get(pPositionInDay);

        // Now remove destination item
        destinationNeedDelete.setDestroy(true);

        if (isEnableDeleteHotelAllInDay() && destinationNeedDelete.getItem() != null
                && destinationNeedDelete.getItem().getArticleType() == ArticleType.ArticleTypeHotel) {
            deleteItemHotel(destinationNeedDelete);
            return;
        }

        // Check arriving and departing time of next and previous destinations
        // Reset timeMoving => so it will show the travel changes of this user in later
        for (TripDayItemModel rowItem : mTripDay.getTripDaysItems()) {
            int index = mTripDay.getTripDaysItems().indexOf(rowItem);
            if (index == pPositionInDay) {
                // getPlace skips free-time and destroyed items, so the next real place after the
                // deleted one has its travel time reset; only the item at pPositionInDay triggers
                // this.
                destinationNeedUpdateTimeMoving = getPlace(mTripDay, index, false);
                if (destinationNeedUpdateTimeMoving != null) {
                    destinationNeedUpdateTimeMoving.resetTimeMoving();
                }
            }
        }

        // At end position => reset the end transport
        if (pPositionInDay >= mTripDay.getTripDaysItems().size() - 1 &&
                mTripDay.isHavingEndTransport()) {
            TransportModel transport = mTripDay.getEndTransports().get(0);
            transport.setDistance(0);
            transport.setDuration(0);
        }

        // A free time right after the deleted item is removed too
        destinationNeedDelete = mTripDay.getTripDayItemNext(pPositionInDay);
        if (destinationNeedDelete != null && destinationNeedDelete.isFreeTime()) {
            destinationNeedDelete.setDestroy(true);
        }

        // Make API
        makeApi.updateTravelChanges(mTripDay);
    }

    /**
     * Flags every item whose item id matches the hotel's, in every day of the cloned trip, and
     * calls resetTimeMoving on what getNextItem returns for that position. It then shows the
     * progress dialog and starts the day-by-day updates.
     */
    private void deleteItemHotel(TripDayItemModel hotel) {

        int position;
        for(TripDayModel tripDay:  this.mData.tripModel.getFirstPlanRoute().getTripDays()){
            position = 0;
            for (TripDayItemModel rowItem : tripDay.getTripDaysItems()) {
                if(rowItem.getItemId() == hotel.getItemId()){
                    rowItem.setDestroy(true);
                    TripDayItemModel destinationNeedUpdateTimeMoving = getNextItem(tripDay, position);
                    if (destinationNeedUpdateTimeMoving != null) {
                        destinationNeedUpdateTimeMoving.resetTimeMoving();
                    }
                }
                position++;
            }
        }
        CommonDialog.showProgressDialog(mContext);
        updateTravelChangeInDay(0);
    }

    /**
     * Steps through the days by callback: index 0 is updated, its callback updates index 1, and so
     * on. When index reaches the number of days (3 for three days), the whole route is saved
     * through deleteHotelInAllTripDay.
     */
    private void updateTravelChangeInDay(final int index){
        List<TripDayModel> tripDays = this.mData.tripModel.getFirstPlanRoute().getTripDays();
        if(index < tripDays.size()){
            makeApi.updateTravelChanges(tripDays.get(index), new ICallback() {
                @Override
                public void onCallback(Object pData) {
                    updateTravelChangeInDay(index+1);
                }
            });
        }else{
            makeApi.deleteHotelInAllTripDay(this.mData.tripModel);
        }
    }
    /**
     * This method returns the item at the given position (if have)
     *
     * @param position int
     * @return destination at the position
     */
    private TripDayItemModel getNextItem(TripDayModel pTripDay, int position) {
        // Returns the item at position itself, not the one after it, or null when position is past
        // the end.
        if (pTripDay.getTripDaysItems().size() > position) {
            return pTripDay.getTripDaysItems().get(position);
        }
        return null;
    }

    /**
     * This method go to next/previous destination (if have)
     *
     * @param pTripDay   TripDayModel
     * @param pPosition  int
     * @param isPrevious boolean
     * @return destination next/previous
     */
    private TripDayItemModel getPlace(TripDayModel pTripDay, int pPosition, boolean isPrevious) {
        // Recurses past free-time and destroyed items. For example, items [A, free time, B]
        // searched forward from position 0 return B; running off either end returns null.
        int next = pPosition + (isPrevious ? -1 : 1);
        if (next >= 0 && next < pTripDay.getTripDaysItems().size()) {
            TripDayItemModel place = pTripDay.getTripDaysItems().get(next);

            if (place.isFreeTime() || place.isDestroy()) {
                return getPlace(pTripDay, next, isPrevious);
            }
            return place;
        }
        return null;
    }

    /***********************************************************
     *              Implement DeleteItemMakeApi.View
     ***********************************************************/
    @Override
    public void onUpdateTravelChangeSuccess() {
        // Runs after the travel changes, whether or not that request worked. It flags the deleted
        // item again, recomputes the day's times with updateTimeInDay and saves the day under
        // mData.planId.
        final TripDayItemModel destination = mTripDay.getTripDaysItems().get(mData.position);
        destination.setDestroy(true);

        mTripDay.updateTimeInDay();
        makeApi.deleteItem(mData.planId, mTripDay);
    }

    @Override
    public void onMakeApiSuccess(TripDayModel pTripDay) {
        mView.onDeleteItemSuccess(pTripDay, mData);
    }

    @Override
    public void onMakeApiFailure(CommonErrorModel pError) {
        // Callback
        mView.onDeleteItemFailure(mData, pError);
    }

    /**
     * Method for check if this plan is enable delete hotel in all trip day with a item
     * @return boolean
     */
    private boolean isEnableDeleteHotelAllInDay(){
        return false;
    }

    /***********************************************************
     *                       Data structure
     ***********************************************************/
    public class Data {
        public int planId;
        public int position;
        public int column;
        public TripModel tripModel;

        public Data(int pPlanId, int pColumn, int pPosition) {
            planId = pPlanId;
            column = pColumn;
            position = pPosition;
        }
    }

    /***********************************************************
     *              Interface of DeleteItemPresenter
     ***********************************************************/
    public interface View {
        /**
         * Receives the saved day from the server, or the unedited clone when the position was out
         * of range.
         */
        void onDeleteItemSuccess(TripDayModel pTripDay, Data pData);

        void onDeleteItemFailure(Data pData, CommonErrorModel pError);
    }
}
