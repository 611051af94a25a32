package com.taltevan.app.presenter.tripplanner.travelMode;

import android.content.Context;

import com.google.gson.JsonObject;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.ArrayList;

/**
 * Looks up driving and walking distance and duration from the trip's previous item to a
 * destination, offers them in a dialog, and saves the chosen mode.
 */
public class TravelModeChangePresenter {
    private Context mContext;
    private View mView;
    private TripModel mTripModel;
    private TripDayModel mTripDayModel;
    private ArrayList<TripDayItemModel> listTripDayItem;
    private TripDayItemModel mItemDestination;
    private int mColumn;
    private ETravelMode currentMode;


    public TravelModeChangePresenter(Context context, View view, TripModel tripModel) {
        mContext = context;
        mView = view;
        mTripModel = tripModel;
    }

    public void changeTravelMode(TripDayItemModel itemLocation, TripDayItemModel itemDestination, TripDayModel dayModel, int column) {
        mTripDayModel = dayModel.clone();
        // The destination is found by id inside the clone, so later edits land on the item inside
        // mTripDayModel, which is what updateTripItem sends. If no id matches, mItemDestination
        // keeps its earlier value.
        for (TripDayItemModel tripDayItemModel : mTripDayModel.getTripDaysItems()) {
            if (tripDayItemModel.getId() == itemDestination.getId()) {
                mItemDestination = tripDayItemModel;
                break;
            }
        }
        mColumn = column;
        // The list is reused across calls and cleared so results from an earlier destination never
        // mix in.
        if (listTripDayItem == null) {
            listTripDayItem = new ArrayList<>();
        } else {
            listTripDayItem.clear();
        }
        // Entry 0 is always the destination with its current mode; fetched alternatives are
        // appended after it.
        listTripDayItem.add(mItemDestination);

        String latlngOrigin = itemLocation.getItem().getParamDistance();
        String latlngDestination = mItemDestination.getItem().getParamDistance();
        startGetTravelDistance(latlngOrigin, latlngDestination, mItemDestination.getTravelMode(), 0);
    }

    /**
     * Requests run one at a time: each callback starts the next index, and the current mode is
     * skipped. For a DRIVING item, index 0 is skipped, index 1 fetches WALKING, and index 2 shows
     * the dialog with two entries.
     */
    public void startGetTravelDistance(final String origin, final String destination, final ETravelMode currentTravelMode, final int indexMode) {
        ETravelMode[] modes = getTravelMode();
        currentMode = currentTravelMode;
        if (modes.length > indexMode) {
            final ETravelMode travelMode = modes[indexMode];
            final int nextApi = indexMode + 1;
            if (travelMode != currentTravelMode) {
                getDistanceMatrix(origin, destination, travelMode, new ICallback<JsonObject>() {
                    @Override
                    public void onCallback(JsonObject jsonObject) {
                        // A null response drops that mode but the chain still continues.
                        if (jsonObject != null) {
                            TripDayItemModel travelModeChange = new TripDayItemModel();
                            // Both "distance" and "duration" must be present in the response
                            // object.
                            travelModeChange.setDistance(jsonObject.get("distance").getAsInt());
                            travelModeChange.setDuration(jsonObject.get("duration").getAsLong());
                            travelModeChange.setTravelMode(travelMode);
                            listTripDayItem.add(travelModeChange);
                        }
                        startGetTravelDistance(origin, destination, currentTravelMode, nextApi);
                    }
                });
            } else {
                startGetTravelDistance(origin, destination, currentTravelMode, nextApi);
            }
        } else {
            mView.onTravelModeShowDialog(listTripDayItem, currentTravelMode);
        }
    }

    private ETravelMode[] getTravelMode() {
        return new ETravelMode[]{ETravelMode.DRIVING, ETravelMode.WALKING};
    }

    private void getDistanceMatrix(String origin, String destination, ETravelMode mode, final ICallback<JsonObject> callback) {
        ApiWrapper.getDistanceMatrix(mContext, origin, destination, mode, new IApiCallback<JsonObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                callback.onCallback(jsonObject);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                // On failure the callback is never invoked, so the chain stops here and the dialog
                // is not shown.
                mView.onTravelModeChangeFailed(commonErrorModel);
            }
        });
    }



    /**
     * Choosing the mode already in use does nothing. Entry 0 carries currentMode, so only a
     * fetched entry can match here.
     */
    public void updateTripItem(ETravelMode modeChange) {
        if (currentMode != modeChange) {
            for (TripDayItemModel tripDayItemModel : listTripDayItem) {
                if (tripDayItemModel.getTravelMode() == modeChange) {
                    mItemDestination.setDuration(tripDayItemModel.getDuration());
                    mItemDestination.setDistance(tripDayItemModel.getDistance());
                    mItemDestination.setTravelMode(modeChange);
                    break;
                }
            }
            // Times in the day are recomputed after the new duration is set and before the day is
            // sent.
            mTripDayModel.updateTimeInDay();
            CommonDialog.showProgressDialog(mContext);
            ApiWrapper.updateTripDayItems(mContext, mTripModel.getId(), mTripDayModel, new IApiCallback<TripDayModel>() {
                @Override
                public void onCompleted() {
                    // The progress dialog is closed here rather than in onSuccess or onFailure.
                    CommonDialog.dismissProgressDialog();
                }

                @Override
                public void onSuccess(TripDayModel item) {
                    mView.onTravelModeChangeSuccess(item, mColumn);
                }

                @Override
                public void onFailure(CommonErrorModel commonErrorModel) {
                    mView.onTravelModeChangeFailed(commonErrorModel);
                }
            });
        }
    }

    /**
     * Callbacks the presenter uses to report results and to request the mode dialog.
     */
    public interface View {
        void onTravelModeChangeSuccess(TripDayModel tripDayModel, int column);

        void onTravelModeChangeFailed(CommonErrorModel commonErrorModel);

        void onTravelModeShowDialog(ArrayList<TripDayItemModel> listTripDayItem, ETravelMode currentTravel);
    }
}
