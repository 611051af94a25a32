/*
 * Replaces a trip's combo budget (a hotel plus a flight) on the server from a persisted background
 * job that needs network access. onRun marks the trip in a shared map so that overlapping jobs
 * skip it unless forced. It then loads the current budget, builds one payload that destroys the
 * old hotel and transport items and adds or updates the combo entries, and submits it. On success
 * it posts a save event. The marker is cleared afterwards, and exceptions are rethrown so the
 * backoff retry rule applies.
 */
package com.taltevan.app.jobqueue;

import android.content.Context;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETripBudgetType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.BudgetItemModel;
import com.taltevan.app.models.BudgetModel;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;

import java.util.Iterator;
import java.util.Locale;

import retrofit2.Response;

public class UpdateBudgetComboJob extends Job {
    public static final String TAG = "UpdateBudgetComboJob";

    /**
     * Set only in onRun and used by the REST calls and airport lookups, so helper methods must run
     * after it is assigned.
     */
    private Context mContext;
    private ComboModel mComboModel;
    /**
     * When true, the job runs even if the trip already has a marker in the shared map.
     */
    private boolean mForceUpdate;


    /**
     * Every job should have a constructor and call super passing the {@link Params}.
     */
    public UpdateBudgetComboJob() {
        // This job requires network connectivity and
        // will be persisted when application is closed.
        super(new Params(1).requireNetwork().persist().addTags(TAG));
    }

    /**
     * Defaults to no forcing, so this job returns without doing anything while another job holds
     * the trip's marker.
     */
    public UpdateBudgetComboJob(ComboModel pComboModel) {
        this();
        mComboModel = pComboModel;
        mForceUpdate = false;
    }

    public UpdateBudgetComboJob(ComboModel pComboModel, boolean pForceUpdate) {
        this();
        mComboModel = pComboModel;
        mForceUpdate = pForceUpdate;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The job is attached to the manager only once it runs, so the context is taken here.
        mContext = getApplicationContext();
        TripModel pTripModel = mComboModel.getTripModel();
        try {
            synchronized (UpdateBudgetComboJob.class) {
                // The lock on the class makes the check and the put one step for all jobs of this
                // type. Example: two unforced jobs for trip 5 arrive; the first stores its price,
                // and the second sees a non-null value and returns.
                if (!mForceUpdate && UserSettings.INSTANCE.getTripPlanHashMap().get(pTripModel.getId()) != null) return;
                UserSettings.INSTANCE.getTripPlanHashMap().put(pTripModel.getId(), mComboModel.getTotalPrice());
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", pTripModel.getId());
            JsonArray screenDataAttribute = new JsonArray();
            JsonObject planRouteObj = new JsonObject();
            // Only the first plan route's id is sent.
            planRouteObj.addProperty("id", pTripModel.getFirstPlanRoute().getId());
            screenDataAttribute.add(planRouteObj);
            data.add("plan_routes_attributes", screenDataAttribute);

            JsonArray budgetAttribute = new JsonArray();
            // fetch old budget
            destroyOldBudget(budgetAttribute, pTripModel);
            // Must follow destroyOldBudget, which may replace the trip's budget with the freshly
            // fetched one that is passed here.
            createComboJson(budgetAttribute, pTripModel.getBudget());
            data.add("budgets_attributes", budgetAttribute);

            // The call runs synchronously on the job thread. Retrofit gives a null body for a
            // non-2xx response, so no event is posted, yet the marker is still cleared and no
            // retry happens.
            DataResult<TripModel> dataResult = (DataResult) RestClient.getGowApi(mContext).submitTripBudget(pTripModel.getId(), data).execute().body();
            if (dataResult != null && dataResult.isSuccessful()) {
                mComboModel.setTripModel(dataResult.getObject());
                THEvent.ComboSaveBudget event = new THEvent.ComboSaveBudget();
                event.setResult(mComboModel.getTripModel());
                THEvents.getEventBus().post(event);
            }
            // Clearing the marker lets later jobs for this trip run.
            UserSettings.INSTANCE.getTripPlanHashMap().remove(pTripModel.getId());
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // Exceptions are rethrown once the marker is cleared, so the retry rule below applies
            // to them.
            UserSettings.INSTANCE.getTripPlanHashMap().remove(pTripModel.getId());
            throw ignored;
        }
    }

    /**
     * Appends the hotel object and then the flight object, each priced from the first element of
     * its combo fare array. Then, in order, the first two existing combo items lend their ids to
     * the matching new object by budget type, and every later item is marked for destruction.
     * Example: combo items [hotel 10, trans 11, hotel 12] give the hotel id 10 and the flight id
     * 11, and 12 is destroyed.
     */
    private void createComboJson(JsonArray pJsonArray, BudgetModel pBudget) {
        PlaceDataDto hotelDetail = mComboModel.getHotelDetail();
        JsonObject hotelObj = new JsonObject();
        hotelObj.addProperty("name", hotelDetail.name);
        hotelObj.addProperty("no_of_adults", mComboModel.getMetadataSearch().getPeople());
        hotelObj.addProperty("total_price", hotelDetail.getComboFareDetail(UserSettings.INSTANCE.getFireBaseConfig())[0]);
        hotelObj.addProperty("budget_type", ETripBudgetType.HOTEL.getType());
        hotelObj.addProperty("currency", "VND");
        hotelObj.addProperty("is_combo", "true");
        hotelObj.addProperty("item_id", hotelDetail.id);
        pJsonArray.add(hotelObj);
        JsonObject flightObj = new JsonObject();
        FlightInfoModel flightDetail = mComboModel.getFlightInfo();
        StringBuilder flightName = new StringBuilder();
        // The loop breaks after one pass, so the name comes only from the first departure flight,
        // as "City (CODE) - City (CODE)". An empty list leaves the name empty.
        if (!flightDetail.getDepartureFlights().isEmpty()) {
            for (FlightRoundTripOneWayModel model : flightDetail.getDepartureFlights()) {
                AirportModel startPoint = Common.getAirport(mContext, model.getStartPoint());
                flightName.append(String.format(Locale.getDefault(), "%s (%s)", startPoint.getCity(), startPoint.getAirportCode()));
                AirportModel endPoint = Common.getAirport(mContext, model.getEndPoint());
                flightName.append(String.format(Locale.getDefault(), " - %s (%s)", endPoint.getCity(), endPoint.getAirportCode()));
                // get first flight point
                break;
            }
        }
        flightObj.addProperty("name", flightName.toString());
        flightObj.addProperty("no_of_adults", mComboModel.getMetadataFlightSearch().getPeople());
        flightObj.addProperty("total_price", mComboModel.getFlightInfo().getComboFare(UserSettings.INSTANCE.getFireBaseConfig())[0]);
        flightObj.addProperty("budget_type", ETripBudgetType.TRANS.getType());
        flightObj.addProperty("currency", "VND");
        flightObj.addProperty("is_combo", "true");
        pJsonArray.add(flightObj);
        // With no existing budget, both objects are sent without ids.
        if (pBudget == null) return;
        int count = 0;
        for (BudgetItemModel item : pBudget.getCombo()) {
            if (count <= 1) {
                if (item.getBudgetType() == ETripBudgetType.HOTEL) {
                    hotelObj.addProperty("id", item.getId());
                } else if (item.getBudgetType() == ETripBudgetType.TRANS) {
                    flightObj.addProperty("id", item.getId());
                }
            } else {
                pJsonArray.add(getJsonDestroy(item));
            }
            count++;
        }
    }


    /**
     * Asks for only the id and budget fields. If the fetch fails or returns no object, the budget
     * already on the trip is used instead. Every hotel and transportation item of that budget is
     * then marked for destruction. I/O errors from execute propagate up to onRun.
     */
    private void destroyOldBudget(JsonArray pJsonArray, TripModel pTripModel) throws Exception {
        Response<DataResult<TripModel>> fetchOldBudget = RestClient.getGowApi(mContext).getBudgetInTripPlan(pTripModel.getId(), "id", "budget").execute();
        if (fetchOldBudget.isSuccessful() && fetchOldBudget.body() != null) {
            DataResult<TripModel> resultBudget = fetchOldBudget.body();
            if (resultBudget.getObject() != null) {
                pTripModel.setBudget(resultBudget.getObject().getBudget());
                mComboModel.setTripModel(pTripModel);
            }
        }
        BudgetModel pBudget = pTripModel.getBudget();
        if (pBudget != null) {
            for (BudgetItemModel item : pBudget.getListBudgetHotels()) {
                pJsonArray.add(getJsonDestroy(item));
            }

            for (BudgetItemModel item : pBudget.getListBudgetTransportation()) {
                pJsonArray.add(getJsonDestroy(item));
            }
        }
    }

    /**
     * Builds the server's destroy entry for one existing budget item, keyed by its id.
     */
    private JsonObject getJsonDestroy(BudgetItemModel item) {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", item.getId());
        obj.addProperty("_destroy", true);
        return obj;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every thrown exception leads to a retry, with a delay that grows with runCount from a
        // base of 1000 ms.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

}
