/*
 * Looks up flight offers from the HaTiKa partner for one combo trip search and stores them for
 * that trip. Search fields come from mMetadataFlightSearch, and only a round trip adds a return
 * date. After storing, the job posts LoadPrepareComboEvent with itself as the result, then asks
 * ComboJobManager to recompute the combo budget. That step order lets listeners react before the
 * budget changes.
 */
package com.taltevan.app.jobqueue;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.hatikaflight.HaTiKaFlightInfo;
import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.HashMap;
import java.util.List;

public class GetFlightJob extends Job {
    public static final String TAG = "GetFlightJob";

    /**
     * Both fields are set only by the two-argument constructor. onRun reads both without null
     * checks.
     */
    private TripModel mTripModel;
    private MetadataFlightSearch mMetadataFlightSearch;

    public GetFlightJob() {
        super(new Params(1).requireNetwork().persist().addTags(TAG));
    }

    public GetFlightJob(TripModel tripModel, MetadataFlightSearch metadataFlightSearch) {
        this();
        this.mTripModel = tripModel;
        this.mMetadataFlightSearch = metadataFlightSearch;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Any Exception is printed and rethrown. It skips the done event and the budget update,
        // and it reaches the job queue, so it triggers a retry.
        try {
            Log.d("ComboJobManager", getClass().getName() + " run");
            HashMap<String, String> params = new HashMap<>();
            params.put("origin_code", mMetadataFlightSearch.getOriginCode());
            params.put("destination_code", mMetadataFlightSearch.getDestinationCode());
            params.put("departure_date", DateTimeUtil.convertDateToLocale(mMetadataFlightSearch.getDepartureTime().getTime()));
            // One-way searches leave out return_date, so getReturnTime is never read for them.
            if (mMetadataFlightSearch.isRoundTrip()) {
                params.put("return_date", DateTimeUtil.convertDateToLocale(mMetadataFlightSearch.getReturnTime().getTime()));
            }
            params.put("pax_count_code", String.valueOf(mMetadataFlightSearch.getPaxCount()));
            params.put("partner_type", EFlightPartner.HATIKA.getType());
            params.put("currency", "VND");
            HaTiKaFlightInfo haTiKaFlightInfo = RestClient.getGowApi(getApplicationContext()).getFlightInfoViaHaTiKa(params).execute().body();
            // The pax count and currency passed to mergeData match the request values, and the
            // session key comes from the same response.
            List<FlightInfoModel> flights = haTiKaFlightInfo.mergeData(mMetadataFlightSearch.getPaxCount(), "VND", haTiKaFlightInfo.getSessionKey());
            // With no flights, nothing is saved, but the done event and the budget update still
            // happen.
            if (flights != null && !flights.isEmpty()) {
                UserSettings.INSTANCE.comboSaveFlight(mTripModel, mMetadataFlightSearch, flights);
            }

            Log.d("ComboJobManager", getClass().getName() + " done");
            THEvent.LoadPrepareComboEvent event = new THEvent.LoadPrepareComboEvent();
            event.setResult(this);
            THEvents.getEventBus().post(event);
            ComboJobManager.INSTANCE.updateBudgetCombo();
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Exponential backoff from a 1000 ms base. The rerun repeats the whole search.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
