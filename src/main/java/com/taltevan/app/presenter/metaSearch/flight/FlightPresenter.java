/*
 * Runs a flight search against partner sources and merges their answers into one price-sorted list
 * for a View. Each search entry point first calls clearOldResult, which bumps a generation
 * counter, cancels queued calls, wipes the shared Data and clears the result collections. It then
 * stores the query in Data and starts its requests, counting each one in countRequestApi. A
 * successful response goes through processFlightInfo: legs are expanded on a background AsyncTask,
 * then merged, sorted and counted in countCompletedApi on the UI thread before the View is told.
 * Failure callbacks count too and report either an error or the current list, depending on
 * Data.showError.
 */
package com.taltevan.app.presenter.metaSearch.flight;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taltevan.app.enums.EFlightClass;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.models.hatikaflight.FlightAds;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FlightPresenter implements HaTiKaMakeApi.Callback, GoTaDiMakeApi.Callback {

    /**
     * Receives every display and error callback, always together with the shared mData.
     */
    private View mView;
    private Context mContext;
    private GoTaDiMakeApi mGoTaDiMakeApi;

    private HaTiKaMakeApi mHaTiKaMakeApi;
    private Data mData;
    /**
     * Calls added by each search. clearOldResult cancels every call in it.
     */
    private List<Call> mRequestQueue;

    /**
     * Merged, price-sorted result. It is created lazily by clearOldResult and then cleared rather
     * than replaced, and this same instance is handed to the View. The View therefore sees later
     * merges into it, and the getter returns null before the first search.
     */
    private List<FlightInfoModel> mFlightInfoResult;
    private List<FlightInfoModel> mHoldFlightInfoResult;
    /**
     * Airline code to display name across all results of the current search, filled by
     * saveAirlines.
     */
    private HashMap<String, String> mAllAirlineResult;
    /**
     * Ticket class code to class name across all results, filled by saveAirlines.
     */
    private HashMap<String, String> mClassListResult;
    private HashMap<String, List<FlightInfoModel>> mFilterByFlightTimeResults;
    private List<String> mFilterList;

    private boolean isWorking;
    /**
     * Bumped by clearOldResult. processFlightInfo captures it when the work starts, and
     * onPostExecute drops its output if the value changed meanwhile.
     */
    private int mSearchGeneration;

    public FlightPresenter(Context context, View view) {
        mView = view;
        mContext = context;

        mHaTiKaMakeApi = new HaTiKaMakeApi(mContext, this);
        mGoTaDiMakeApi = new GoTaDiMakeApi(mContext, this);
        mData = new Data();
        mRequestQueue = new ArrayList<>();
    }

    public List<FlightInfoModel> getFlightInfoResult() {
        return mFlightInfoResult;
    }

    public HashMap<String, String> getAllAirlineResult() {
        return mAllAirlineResult;
    }

    public List<String> getFilterList() {
        return mFilterList;
    }

    public Data getData() {
        return mData;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    public void getFlightInfo(String originCode, String destinationCode, List<Calendar> dateTime,
                              int paxCountCode, boolean isRoundTrip) {
        isWorking = true;
        mData.countCompletedApi = 0;
        // clearOldResult also zeroes every Data field, showError included. This search therefore
        // reports a partner failure by redisplaying the current list, not by showing an error.
        clearOldResult();
        mData.mOriginCode = originCode;
        mData.mDestinationCode = destinationCode;
        mData.mDateTime = dateTime;
        mData.mPaxCountCode = paxCountCode;
        mData.mRoundTrip = isRoundTrip;

        // Two requests are queued, so countRequestApi is 2 when this method returns.
        addFlightRequest(getFlightInfoViaAloTrip());
        getFlightInfoViaHaTiKa();
    }

    /**
     * Neither sets isWorking nor queues or counts the returned call, so clearOldResult will not
     * cancel it. The caller holds the call, and a success still flows into processFlightInfo.
     */
    public Call<List<FlightInfoModel>> getFlightInfoForTripPlan(String originCode, String destinationCode, List<Calendar> dateTime,
                                                                int paxCountCode, boolean isRoundTrip) {
        mData.countCompletedApi = 0;
        clearOldResult();
        mData.mOriginCode = originCode;
        mData.mDestinationCode = destinationCode;
        mData.mDateTime = dateTime;
        mData.mPaxCountCode = paxCountCode;
        mData.mRoundTrip = isRoundTrip;

        return getFlightInfoViaAloTrip();
    }

    public void getFlightInfoForPackage(String originCode, String destinationCode, List<Calendar> dateTime,
                                        int paxCountCode, boolean isRoundTrip) {
        // An empty code, an origin equal to the destination, or no dates reports an error with a
        // null error model. Earlier results and Data stay as they were.
        if (TextUtils.isEmpty(originCode) || TextUtils.isEmpty(destinationCode) || TextUtils.equals(originCode, destinationCode) || dateTime == null || dateTime.isEmpty()) {
            mView.onFlightInfoShowError(mData, null);
            return;
        }
        isWorking = true;
        mData.countCompletedApi = 0;
        clearOldResult();
        mData.mOriginCode = originCode;
        mData.mDestinationCode = destinationCode;
        mData.mDateTime = dateTime;
        mData.mPaxCountCode = paxCountCode;
        mData.mRoundTrip = isRoundTrip;
        // With showError set, a partner failure goes to onFlightInfoShowError and not to a
        // redisplay.
        mData.showError = true;

        getFlightInfoViaHaTiKa();
    }

    /**
     * Applies the same checks as getFlightInfoForPackage and prepares Data without sending a
     * request. It returns null when the input is invalid. Otherwise it returns the shared mData
     * itself, which any later search overwrites.
     */
    public Data initData(String originCode, String destinationCode, List<Calendar> dateTime,
                         int paxCountCode, boolean isRoundTrip) {
        if (!TextUtils.isEmpty(originCode) && !TextUtils.isEmpty(destinationCode) && !TextUtils.equals(originCode, destinationCode) && dateTime != null && !dateTime.isEmpty()) {
            mData.countCompletedApi = 0;
            clearOldResult();
            mData.mOriginCode = originCode;
            mData.mDestinationCode = destinationCode;
            mData.mDateTime = dateTime;
            mData.mPaxCountCode = paxCountCode;
            mData.mRoundTrip = isRoundTrip;
            mData.showError = true;
            return mData;
        }
        return null;
    }

    /**
     * Same as getFlightInfoForPackage, except that showError stays false after clearOldResult. A
     * failure therefore shows the current list instead of an error.
     */
    public void getFlightInfoForComboPackage(String originCode, String destinationCode, List<Calendar> dateTime,
                                             int paxCountCode, boolean isRoundTrip) {
        if (TextUtils.isEmpty(originCode) || TextUtils.isEmpty(destinationCode) || TextUtils.equals(originCode, destinationCode) || dateTime == null || dateTime.isEmpty()) {
            mView.onFlightInfoShowError(mData, null);
            return;
        }
        isWorking = true;
        mData.countCompletedApi = 0;
        clearOldResult();
        mData.mOriginCode = originCode;
        mData.mDestinationCode = destinationCode;
        mData.mDateTime = dateTime;
        mData.mPaxCountCode = paxCountCode;
        mData.mRoundTrip = isRoundTrip;

        getFlightInfoViaHaTiKa();
    }

    private Call<List<FlightInfoModel>> getFlightInfoViaAloTrip() {
        // Success is counted later, inside processFlightInfo. Failure is counted at once and
        // always reports an error, whatever showError holds.
        Call<List<FlightInfoModel>> flightInfoCall = ApiWrapper.getFlightInfo(mContext, mData.mOriginCode, mData.mDestinationCode, mData.mDateTime, mData.mPaxCountCode, mData.mRoundTrip, new IApiCallback<List<FlightInfoModel>>() {
            @Override
            public void onSuccess(List<FlightInfoModel> result) {
                processFlightInfo(result);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                mData.countCompletedApi++;
                isWorking = false;
                mView.onFlightInfoShowError(mData, error);
            }

            @Override
            public void onCompleted() {

            }
        });
        return flightInfoCall;
    }

    /**
     * Each call adds one to countRequestApi, and clearOldResult will cancel the call.
     */
    public void addFlightRequest(Call call) {
        mData.countRequestApi++;
        mRequestQueue.add(call);
    }

    private void getFlightInfoViaHaTiKa() {
        mData.countRequestApi++;
        // HaTiKaMakeApi reads the query from the shared Data. Its answer comes back through
        // onHaTiKaCompleted or onHaTiKaFailed.
        mRequestQueue.add(mHaTiKaMakeApi.getFlightInfoInAll(mData));
    }

    /**
     * listFilter must not be null, and the list is kept for getFilterList. A flight is kept when
     * its airlines map contains any of the codes. The break adds a flight matching two filter
     * codes only once, so a filter of two codes on a flight served by both airlines yields one
     * entry.
     */
    public void getFlightInfoWithFilter(List<String> listFilter) {
        mFilterList = listFilter;

        if (listFilter.isEmpty()) {
            mView.onFlightInfoDisplay(mData, mFlightInfoResult);
        } else {
            List<FlightInfoModel> listResult = new ArrayList<>();
            for (FlightInfoModel flightInfo : mFlightInfoResult) {
                for (String s : listFilter) {
                    if (flightInfo.getAirlines().containsKey(s)) {
                        listResult.add(flightInfo);
                        break;
                    }
                }
            }
            mView.onFlightInfoDisplay(mData, listResult);
        }
    }

    /**
     * Expands each partner result into one entry per departure leg, or per departure and return
     * pair off the UI thread. It then merges them into mFlightInfoResult on the UI thread and sorts
     * by lowest price. Results of an earlier search are dropped.
     */
    public void processFlightInfo(List<FlightInfoModel> results) {
        // Captured now so that onPostExecute can tell whether a newer search has started since.
        final int searchGeneration = mSearchGeneration;
        new AsyncTask<Void, Void, List<FlightInfoModel>>() {
            @Override
            protected List<FlightInfoModel> doInBackground(Void... voids) {
                Map<String, String> flightIdMaps = new HashMap<>();
                List<FlightInfoModel> infoWithFlights = new ArrayList<>();
                // A null response yields an empty list, which onPostExecute still merges, counts
                // and displays.
                if (results != null) {
                    for (FlightInfoModel flight : results) {
                        boolean hasReturnFlights = true;
                        for (FlightRoundTripOneWayModel flightDepart : flight.getDepartureFlights()) {
                            // Makes one entry per departure and return pair, so 2 departure legs
                            // with 3 return legs give up to 6 entries. There are fewer when pairs
                            // repeat flight number text.
                            if (flight.getReturnFlights() != null && !flight.getReturnFlights().isEmpty()) {
                                hasReturnFlights = addFlightWithReturnFlights(flightIdMaps, infoWithFlights, flight, flightDepart, flight.getReturnFlights());
                            } else if (!mData.mRoundTrip) {
                                FlightInfoModel flightInfo = flight.clone();
                                flightInfo.setPaxCountCode(mData.mPaxCountCode);
                                flightInfo.getDepartureFlights().add(flightDepart);

                                // Despite its name, this ends up holding the built search params
                                // string, or empty when the fare has none. For params "a=1", fare
                                // id 5 and leg id 7 it reads
                                // "a=1&FareDataId=5&DepartFlight=7&Type=API".
                                String flightNumbers = "";
                                if (flightInfo.getSearchParams() != null) {
                                    StringBuilder searchParams = new StringBuilder(flightInfo.getSearchParams());
                                    searchParams.append("&FareDataId=" + flightInfo.getFareDataId());
                                    searchParams.append("&DepartFlight=" + flightDepart.getFlightId());
                                    searchParams.append("&Type=API");
                                    flightInfo.setSearchParams(searchParams.toString());
                                    flightNumbers = searchParams.toString();
                                }

                                // Unlike the round-trip path, one-way entries are not
                                // de-duplicated by flight number text here.
                                saveAirlines(flightInfo, flightDepart.getListAvailFlt());
                                FlightAds flightAds = new FlightAds(flightNumbers, flightInfo.getTotalPrice(), flightInfo.getFlightPartner().getType(), flightInfo.getCurrencyCode());
                                // Ads are keyed by partner type, so a later merge can hold one ad
                                // per partner for the same flights.
                                flightInfo.getFlightAdsList().put(flightInfo.getFlightPartner().getType(), flightAds);
                                infoWithFlights.add(flightInfo);
                            }
                        }

                        if (!hasReturnFlights) {
                            break;
                        }
                    }
                }

                return infoWithFlights;
            }

            @Override
            protected void onPostExecute(List<FlightInfoModel> results) {
                super.onPostExecute(results);
                // A stale task leaves the list, the counters and isWorking untouched.
                if (searchGeneration != mSearchGeneration) {
                    return;
                }
                // Merge with results already received from other partners, matching by flight numbers
                if (mData.countCompletedApi > 0) {
                    List<FlightInfoModel> resultToAdd = new ArrayList<>();
                    for (FlightInfoModel resultInfo : results) {
                        boolean hasAnySameInList = false;
                        // A new entry is compared with every old entry, so it can merge into
                        // several. putAll replaces an existing ad from the same partner.
                        for (FlightInfoModel oldInfo : mFlightInfoResult) {
                            if (TextUtils.equals(resultInfo.getFlightNumberText(), oldInfo.getFlightNumberText())) {
                                oldInfo.getFlightAdsList().putAll(resultInfo.getFlightAdsList());
                                // HATIKA data replaces the session key and legs of the matched
                                // entry, while the other fields stay as first received.
                                if (resultInfo.getFlightPartner() == EFlightPartner.HATIKA) {
                                    oldInfo.setSessionKey(resultInfo.getSessionKey());
                                    oldInfo.setDepartureFlights(resultInfo.getDepartureFlights());
                                    oldInfo.setReturnFlights(resultInfo.getReturnFlights());
                                }
                                hasAnySameInList = true;
                            }
                        }

                        if (!hasAnySameInList) {
                            resultToAdd.add(resultInfo);
                        }
                    }
                    mFlightInfoResult.addAll(resultToAdd);
                } else {
                    // With no earlier completion, the list is empty, so the entries are taken as
                    // they are.
                    mFlightInfoResult.addAll(results);
                }
                // The whole list is sorted again on every completion, ascending by the lowest ad
                // price compared as Double.
                Collections.sort(mFlightInfoResult, (o1, o2) -> Double.valueOf(o1.getAdsLowestPrice().getPrice()).compareTo(Double.valueOf(o2.getAdsLowestPrice().getPrice())));
                // Counted after the merge, so the View receives a count that includes this
                // response.
                mData.countCompletedApi++;
                mView.onFlightInfoDisplay(mData, mFlightInfoResult);
                // Cleared on the first completed response, even while another partner is still
                // pending.
                isWorking = false;
            }
        }.execute();
    }

    /**
     * Builds one entry per return leg for the given departure. flightIdMaps is shared across all
     * fares of one processFlightInfo run, so the first entry with a given flight number text wins,
     * and only that entry gets an ad.
     */
    private boolean addFlightWithReturnFlights(Map<String, String> flightIdMaps, List<FlightInfoModel> infoWithFlights, FlightInfoModel flight, FlightRoundTripOneWayModel flightDepart, List<FlightRoundTripOneWayModel> returnFlights) {
        for (FlightRoundTripOneWayModel flightReturn : returnFlights) {
            FlightInfoModel flightInfo = flight.clone();
            flightInfo.setPaxCountCode(mData.mPaxCountCode);
            if (flightInfo.getSearchParams() != null) {
                StringBuilder searchParams = new StringBuilder(flightInfo.getSearchParams());
                searchParams.append("&FareDataId=" + flightInfo.getFareDataId());
                searchParams.append("&DepartFlight=" + flightDepart.getFlightId());
                searchParams.append("&ReturnFlight=" + flightReturn.getFlightId());
                searchParams.append("&Type=API");
                flightInfo.setSearchParams(searchParams.toString());
            }

            flightInfo.getDepartureFlights().add(flightDepart);
            flightInfo.getReturnFlights().add(flightReturn);

            saveAirlines(flightInfo, flightDepart.getListAvailFlt());
            saveAirlines(flightInfo, flightReturn.getListAvailFlt());

            // For example, when two fares both produce "A1X, B2Y", the second is dropped and its
            // price never shows.
            if (flightIdMaps.get(flightInfo.getFlightNumberText()) == null) {
                infoWithFlights.add(flightInfo);
                flightIdMaps.put(flightInfo.getFlightNumberText(), flightInfo.getFlightNumberText());
                FlightAds flightAds = new FlightAds(flightInfo.getSearchParams(), flightInfo.getTotalPrice(), flightInfo.getFlightPartner().getType(), flightInfo.getCurrencyCode());
                flightInfo.getFlightAdsList().put(flightInfo.getFlightPartner().getType(), flightAds);
            }
        }
        return true;
    }

    /**
     * Appends flight number plus class enum name for each leg, joined by ", ". It is called for
     * departure then return, so the text reads departure legs first. It also fills the per-flight
     * airlines and classes and the search-wide maps, and then recomputes the hour ranges.
     */
    private void saveAirlines(FlightInfoModel flightInfo, List<ListAvailFltModel> listAvailFlt) {
        String flightNumberText = flightInfo.getFlightNumberText();
        for (ListAvailFltModel listAvail : listAvailFlt) {
            EFlightClass flightClass = EFlightClass.from(listAvail.getTicketClass());
            if (flightNumberText != null && !flightNumberText.isEmpty()) {
                flightNumberText = flightNumberText + ", " + listAvail.getFlightNumber() + flightClass.name();
            } else {
                flightNumberText = listAvail.getFlightNumber() + flightClass.name();
            }
            flightInfo.getAirlines().put(listAvail.getAirlineCode(), Common.getAirlineName(mContext, listAvail.getAirlineCode()));
            mAllAirlineResult.put(listAvail.getAirlineCode(), Common.getAirlineName(mContext, listAvail.getAirlineCode()));
            // Only the keys are used here, so the class set of this flight is stored with null
            // values.
            flightInfo.getClassList().put(listAvail.getTicketClass(), null);
            mClassListResult.put(listAvail.getTicketClass(), flightClass.getClassName(mContext));
        }
        flightInfo.setFlightNumberText(flightNumberText);

        // Index 0 holds the departure hours and index 1 the return hours, or {0, 24} when there is
        // no return. With several legs, the last one's range wins.
        int[][] rangeTimes = new int[2][];
        for (FlightRoundTripOneWayModel roundTripOneWay : flightInfo.getDepartureFlights()) {
            rangeTimes[0] = getPlanWayTime(roundTripOneWay);
        }
        if (!flightInfo.getReturnFlights().isEmpty()) {
            for (FlightRoundTripOneWayModel roundTripOneWay : flightInfo.getReturnFlights()) {
                rangeTimes[1] = getPlanWayTime(roundTripOneWay);
            }
        } else {
            rangeTimes[1] = new int[]{0, 24};
        }
        flightInfo.setRangeTimeOfFlight(rangeTimes);
    }

    /**
     * Takes the start hour and the end hour, rounded up. 08:15 to 10:30 gives {8, 11}, and 08:15
     * to 10:00 gives {8, 10}. An overnight 23:00 to 01:20 gives {23, 2}, with the end below the
     * start.
     */
    private int[] getPlanWayTime(FlightRoundTripOneWayModel roundTripOneWay) {
        int rangeTimeStart = DateTimeUtil.getField(roundTripOneWay.getStartDate(), Calendar.HOUR_OF_DAY);
        int rangeTimeEnd = DateTimeUtil.getField(roundTripOneWay.getEndDate(), Calendar.HOUR_OF_DAY);

        // Round the end hour up when the flight ends past the full hour
        if (DateTimeUtil.getField(roundTripOneWay.getEndDate(), Calendar.MINUTE) > 0) {
            rangeTimeEnd++;
        }

        return new int[]{rangeTimeStart, rangeTimeEnd};
    }

    public void clearOldResult() {
        // Bumped first, so any background task still running drops its output.
        mSearchGeneration++;
        if (mData != null) {
            mData.clear();
        }
        for (Call call : mRequestQueue) {
            call.cancel();
        }
        // The collections are created here on first use. Because the constructor does not build
        // them, saveAirlines and the getters rely on a search entry point having run this before.
        if (mFlightInfoResult == null) {
            mFlightInfoResult = new ArrayList<>();
        } else {
            mFlightInfoResult.clear();
        }

        if (mHoldFlightInfoResult == null) {
            mHoldFlightInfoResult = new ArrayList<>();
        } else {
            mHoldFlightInfoResult.clear();
        }

        if (mAllAirlineResult == null) {
            mAllAirlineResult = new HashMap<>();
        } else {
            mAllAirlineResult.clear();
        }

        if (mClassListResult == null) {
            mClassListResult = new HashMap<>();
        } else {
            mClassListResult.clear();
        }

        if (mFilterByFlightTimeResults == null) {
            mFilterByFlightTimeResults = new HashMap<>();
        } else {
            mFilterByFlightTimeResults.clear();
        }
    }

    @Override
    public void onHaTiKaCompleted(List<FlightInfoModel> result) {
        // Counting and isWorking are left to processFlightInfo.
        processFlightInfo(result);
    }

    @Override
    public void onHaTiKaFailed(CommonErrorModel error) {
        // Counted before the View is notified, so the callback sees this failure in
        // countCompletedApi.
        mData.countCompletedApi++;
        if (mData.showError) {
            mView.onFlightInfoShowError(mData, error);
        } else {
            mView.onFlightInfoDisplay(mData, mFlightInfoResult);
        }
        isWorking = false;
    }

    @Override
    public void onHaTiKaSelectedTicket(SelectTicketModel result) {

    }

    /**
     * Both callbacks get the shared Data, so a View can compare countCompletedApi with
     * countRequestApi.
     */
    public interface View {
        void onFlightInfoDisplay(Data data, List<FlightInfoModel> result);

        void onFlightInfoShowError(Data data, CommonErrorModel error);
    }

    /**
     * Clears isWorking, cancels the queued calls and wipes all results and the query.
     */
    public void cancelAllRequest() {
        isWorking = false;
        mData.countRequestApi = 0;
        mData.countCompletedApi = 0;
        clearOldResult();
    }

    public boolean isWorking() {
        return isWorking;
    }

    @Override
    public void onGoTaDiCompleted(List<FlightInfoModel> result, Page page) {
        // The page argument is ignored, and the result joins the same merge path as the other
        // partners.
        processFlightInfo(result);
    }

    @Override
    public void onGoTaDiFailed(CommonErrorModel error) {
        // Unlike onHaTiKaFailed, this counts after notifying, so the View sees a countCompletedApi
        // that does not yet include this failure.
        if (mData.showError) {
            mView.onFlightInfoShowError(mData, error);
        } else {
            mView.onFlightInfoDisplay(mData, mFlightInfoResult);
        }
        mData.countCompletedApi++;
        isWorking = false;
    }

    /**
     * A non-static inner class that holds the current query and request progress. The presenter
     * reuses one instance and mutates it on every search.
     */
    public class Data {
        public String mOriginCode;
        public String mDestinationCode;
        public List<Calendar> mDateTime;
        public int mPaxCountCode;
        public int countRequestApi;
        public int countCompletedApi;
        public boolean mRoundTrip;
        public boolean showError;

        /**
         * Resets every field, including both counters and showError.
         */
        public void clear() {
            mOriginCode = null;
            mDestinationCode = null;
            mDateTime = null;
            mPaxCountCode = 0;
            countRequestApi = 0;
            countCompletedApi = 0;
            mRoundTrip = false;
            showError = false;
        }
    }

}
