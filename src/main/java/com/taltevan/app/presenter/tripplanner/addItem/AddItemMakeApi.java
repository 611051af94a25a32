/*
 * Performs the single-day network steps for adding an item and reports back through View.
 * updateTravelChanges fetches travel changes for one day and always ends by calling
 * onUpdateTravelChangeSuccess. updateTripDay and justUpdateTimeInDay both upload the day's items
 * and restore the local day name on the response. They report to different view callbacks, and
 * updateTripDay also carries the isAddToLastItem flag through. Of the three methods, only
 * justUpdateTimeInDay closes its progress dialog, in onCompleted.
 */
package com.taltevan.app.presenter.tripplanner.addItem;

import android.content.Context;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.HashMap;
import java.util.List;

public class AddItemMakeApi {

     public interface View {
        void onUpdateTripDay(TripDayModel tripDay, boolean isAddToLastItem);
        void onJustUpdateTimeSuccess(TripDayModel tripDay);
        void onUpdateTravelChangeSuccess(TripDayModel tripDay, boolean isAddToLastItem);
        void onMakeCallApiFailure(CommonErrorModel error);
    }

    private Context mContext;

     private View mView;

     public AddItemMakeApi(Context context, View view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Opens a progress dialog without text, which this method does not close.
     */
    public void updateTravelChanges(TripDayModel tripDay, boolean isAddToLastItem) {
        CommonDialog.showProgressDialog(mContext);
        HashMap<String, List<TripDayItemModel>> tripDayItems = new HashMap<>();
        HashMap hashDestinations = new HashMap<>();
        tripDay.getParamsUpdateTravelChange(tripDayItems, hashDestinations);

        // A request is sent only when both parameter maps are non-empty. Otherwise the view is
        // called immediately with the unchanged day.
        if(tripDayItems.size() > 0 && hashDestinations.size() > 0){
            ApiWrapper.getTravelChangeWithTravelMode(mContext, tripDayItems, hashDestinations, new IApiCallback<TripDayModel>() {
                @Override
                public void onSuccess(TripDayModel tripDayResponse) {
                    // The day is updated from the destinations map that was sent, not from
                    // tripDayResponse.
                    tripDay.updateWithResult(hashDestinations);
                    mView.onUpdateTravelChangeSuccess(tripDay, isAddToLastItem);
                }

                @Override
                public void onFailure(CommonErrorModel commonErrorModel) {
                    // A failure is reported through the success callback, so the caller continues
                    // with the day as it was before the request.
                    mView.onUpdateTravelChangeSuccess(tripDay, isAddToLastItem);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
        else {
            mView.onUpdateTravelChangeSuccess(tripDay, isAddToLastItem);
        }
    }

    /**
     * isAddToLastItem is not used by the request. It is only handed back to onUpdateTripDay.
     */
    public void updateTripDay(final int tripDayIndex, final TripDayModel tripDay, final boolean isAddToLastItem) {
        CommonDialog.showProgressDialog(mContext, mContext.getString(R.string.sending));
        ApiWrapper.updateTripDayItems(mContext, tripDayIndex, tripDay, new IApiCallback<TripDayModel>() {
            @Override
            public void onSuccess(TripDayModel tripDayResponse) {
                // The name on the server's response is replaced with the local day's name before
                // the view sees it.
                tripDayResponse.setName(tripDay.getName());
                mView.onUpdateTripDay(tripDayResponse, isAddToLastItem);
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

    /**
     * Works like updateTripDay but reports to onJustUpdateTimeSuccess. Its onCompleted dismisses
     * the progress dialog.
     */
    public void justUpdateTimeInDay(final int tripDayIndex, final TripDayModel tripDay){
        CommonDialog.showProgressDialog(mContext);
        ApiWrapper.updateTripDayItems(mContext, tripDayIndex, tripDay, new IApiCallback<TripDayModel>() {
            @Override
            public void onSuccess(TripDayModel tripDayResponse) {
                tripDayResponse.setName(tripDay.getName());
                mView.onJustUpdateTimeSuccess(tripDayResponse);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                mView.onMakeCallApiFailure(commonErrorModel);
            }

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }
        });
    }
}
