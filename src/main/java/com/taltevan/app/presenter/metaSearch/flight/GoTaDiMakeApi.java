/*
 * Runs flight searches against the GoTaDi partner through ApiWrapper and turns each response into
 * FlightInfoModel entries, which build up in mFlightInfoList sorted by total price and are
 * reported through Callback. Responses are parsed in handleResponse, which builds one entry per
 * itinerary group from its first priced itinerary via parse and passInfoForFlight. Most requests
 * are kept in mAllRequest, so that starting a new first page (skip 0) or calling cancelAllRequest
 * cancels what is still pending. For a package search the departure response is handled first. For
 * international results, the way back is merged from the same response. For domestic results,
 * getFlightInfoReturn fetches the way back and mergeDepartureAndReturnWay adds it to the departure
 * entries by position.
 */
package com.taltevan.app.presenter.metaSearch.flight;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EDirection;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.gotadi.DraftBookingModel;
import com.taltevan.app.models.gotadi.GoTaDiModel;
import com.taltevan.app.models.gotadi.GroupPricedItinerary;
import com.taltevan.app.models.gotadi.Page;
import com.taltevan.app.models.gotadi.PricedItinerary;
import com.taltevan.app.models.gotadi.SsrOfferModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class GoTaDiMakeApi {

    /**
     * Receives search results: the accumulated, price-sorted entry list with the response page, or
     * an error model; the failure paths of filterAvailability and goTaDiGroupItinerary report
     * completion with both arguments null.
     */
    public interface Callback {
        void onGoTaDiCompleted(List<FlightInfoModel> flightInfo, Page page);

        void onGoTaDiFailed(CommonErrorModel errorModel);
    }


    private Callback mCallback;
    private Context mContext;
    /**
     * Holds entries from every page since the last reset; parse appends to it and re-sorts it in
     * ascending order of total price.
     */
    private List<FlightInfoModel> mFlightInfoList;

    /**
     * Keys are EDirection names (DEPARTURE, RETURN) and values are the search ids from the latest
     * low-fare search; only callFlightInfo clears them on a first page.
     */
    private HashMap<String, String> mSearchKeys;
    /**
     * Calls tracked for cancellation; clear() cancels them and then drops them.
     */
    private List<Call> mAllRequest;
    /**
     * Last metadata passed to callFlightInfo.
     */
    private MetadataFlightSearch mMetadataSearch;

    public GoTaDiMakeApi(Context context) {
        this(context, null);
    }

    public GoTaDiMakeApi(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;

        mFlightInfoList = new ArrayList<>();
        mSearchKeys = new HashMap<>();
        mAllRequest = new ArrayList<>();
    }

    public HashMap<String, String> getSearchKeys() {
        return mSearchKeys;
    }

    /**
     * Returns the live list, not a copy, so later responses keep appending to it and re-sorting
     * what the caller holds.
     */
    public List<FlightInfoModel> getFlightInfoList() {
        if (mFlightInfoList == null) mFlightInfoList = new ArrayList<>();
        return mFlightInfoList;
    }

    public void getFlightInfo(MetadataFlightSearch metadata, ECabinClass cabinClass, int take, int skip) {
        mAllRequest.add(callFlightInfo(metadata, cabinClass, take, skip, false));
    }

    /**
     * Same request as getFlightInfo, but package handling is enabled and the tracked call is
     * returned so the caller can cancel it on its own.
     */
    public Call getFlightInfoForPackage(MetadataFlightSearch metadata, ECabinClass cabinClass, int take, int skip) {
        mAllRequest.add(callFlightInfo(metadata, cabinClass, take, skip, true));
        return mAllRequest.get(mAllRequest.size() - 1);
    }

    /**
     * The returned call is added to mAllRequest by the caller only after this method has run
     * clear(), so a first-page reset never cancels the request it is starting.
     */
    private Call callFlightInfo(MetadataFlightSearch metadata, ECabinClass cabinClass, int take, int skip, boolean forPackage) {
        this.mMetadataSearch = metadata;
        // skip 0 marks a new search: old entries, search ids and pending requests are discarded
        // before the first page is requested.
        if (skip == 0) {
            mFlightInfoList.clear();
            mSearchKeys.clear();
            clear();
        }
        return ApiWrapper.goTaDiAirTicketsLowFareSearchAsync(mContext, metadata.getOriginCode(),
                metadata.getDestinationCode(), Arrays.asList(metadata.getDepartureTime(), metadata.getReturnTime()), metadata.getAdults(),
                metadata.getChildren(), metadata.getInfant(), metadata.isRoundTrip(), cabinClass, take, skip, new IApiCallback<GoTaDiModel>() {
            @Override
            public void onSuccess(final GoTaDiModel result) {
                if (result != null) {
                    // Ids are only overwritten when present, so a later page without ids keeps the
                    // ones already stored.
                    if (!TextUtils.isEmpty(result.getDepartureSearchId())) {
                        mSearchKeys.put(EDirection.DEPARTURE.name(), result.getDepartureSearchId());
                    }
                    if (!TextUtils.isEmpty(result.getReturnSearchId())) {
                        mSearchKeys.put(EDirection.RETURN.name(), result.getReturnSearchId());
                    }

                    // The passenger count from metadata is passed on as the pax count code that
                    // passInfoForFlight decodes with Utils.getPaxCountCode.
                    handleResponse(result, metadata.getPaxCount(), forPackage, true);
                } else {
                    // A null body counts as a failure and is reported with an empty error model.
                    mCallback.onGoTaDiFailed(new CommonErrorModel());
                }

            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                mCallback.onGoTaDiFailed(errorModel);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Requests return-way results for searchId. Each airline code is upper-cased into an
     * "airlineOptions" array that narrows the results to those airlines. If the varargs array
     * itself is null, the body stays empty and no airline filter is applied.
     */
    public void getFlightInfoReturn(final String searchId, final int paxCountCode, final boolean forPackage,
                                    final List<FlightInfoModel> departureInfo, final int take, final int skip, String... airlineCode) {

        JsonObject body = new JsonObject();
        if (airlineCode != null) {
            JsonArray airlineOptions = new JsonArray();
            for (String airlineCompanyCode : airlineCode) {
                airlineOptions.add(airlineCompanyCode.toUpperCase());
            }
            body.add("airlineOptions", airlineOptions);
        }

        mAllRequest.add(ApiWrapper.goTaDiFilter(mContext, searchId, body, take, skip, new IApiCallback<GoTaDiModel>() {

            @Override
            public void onSuccess(GoTaDiModel model) {
                // In a package, return legs are added by position to the entries already in
                // mFlightInfoList, and departureInfo is reported; at the call in handleResponse,
                // departureInfo is that same list.
                if (forPackage) {
                    mergeDepartureAndReturnWay(model, mFlightInfoList, false);
                    mCallback.onGoTaDiCompleted(departureInfo, model.getPage());
                } else {
                    handleResponse(model, paxCountCode, false, false);
                }
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                mCallback.onGoTaDiFailed(model);
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Builds one leg from the itinerary and records its airline code and name in the entry's
     * airlines map. It then sets the leg's date and replaces that direction's flights with a
     * single-element list. It returns the leg's cost for all passengers, which callers either use
     * as the total or add to it.
     */
    private double passInfoForFlight(FlightInfoModel flightInfoModel, String justSearchKey,
                                     GroupPricedItinerary groupPricedItinerary, PricedItinerary pricedItinerary, boolean forDepartureWay) {
        FlightRoundTripOneWayModel newPortion = new FlightRoundTripOneWayModel();
        newPortion.convertInfo(justSearchKey, groupPricedItinerary, pricedItinerary, forDepartureWay);

        flightInfoModel.getAirlines().put(newPortion.getAirlineCode(), Common.getAirlineName(mContext, newPortion.getAirlineCode()));

        if (forDepartureWay) {
            flightInfoModel.setDepartureDate(groupPricedItinerary.getDepartureDateTime());
            flightInfoModel.setDepartureFlights(Arrays.asList(newPortion));

        } else {
            flightInfoModel.setReturnDate(groupPricedItinerary.getDepartureDateTime());
            flightInfoModel.setReturnFlights(Arrays.asList(newPortion));
        }

        //Update Price
        int[] paxCount = Utils.getPaxCountCode(flightInfoModel.getPaxCountCode());
        // Each fare is multiplied by its passenger count from the decoded code, e.g. prices
        // 1,000,000 / 500,000 / 100,000 with counts [2, 1, 0] give 2,000,000 + 500,000 + 0 =
        // 2,500,000.
        double adultPrice = newPortion.getAdultPrice() * paxCount[0];
        double childPrice = newPortion.getChildrenPrice() * paxCount[1];
        double infantPrice = newPortion.getInfantPrice() * paxCount[2];
        return adultPrice + childPrice + infantPrice;

    }

    /**
     * Pairs each group with the entry at the same position in infoList. Groups past the end of
     * that list, and null entries, are skipped. The leg's cost is added to the entry's existing
     * total.
     */
    private void mergeDepartureAndReturnWay(GoTaDiModel model, List<FlightInfoModel> infoList, boolean forDepartureWay) {
        for (GroupPricedItinerary groupPricedItinerary : model.getGroupPricedItineraries()) {
            // indexOf returns the first group equal to this one, so the index matches the loop
            // position only while groups are distinct under equals.
            int itineraryIndex = model.getGroupPricedItineraries().indexOf(groupPricedItinerary);
            if (itineraryIndex >= 0 && itineraryIndex < infoList.size()) {
                FlightInfoModel info = infoList.get(itineraryIndex);
                if (info == null) continue;
                // only the first priced itinerary of each group is used
                for (PricedItinerary pricedItinerary : groupPricedItinerary.getPricedItineraries()) {
                    double totalMoreCost = passInfoForFlight(info, model.getSearchId(), groupPricedItinerary, pricedItinerary, forDepartureWay);
                    // The leg cost is added to the running total, and the partner price is
                    // refreshed with that new total.
                    info.setTotalPrice(info.getTotalPrice() + totalMoreCost);
                    info.updatePartner(EFlightPartner.GOTADI, info.getTotalPrice());
                    break;
                }
            }
        }
    }

    /**
     * Creates one entry per group from its first priced itinerary; a group with no priced
     * itineraries contributes no entry. It returns only the new entries, while the shared list
     * receives them as well.
     */
    private List<FlightInfoModel> parse(GoTaDiModel model, int paxCountCode, final boolean forDepartureWay) {
        List<FlightInfoModel> infoModels = new ArrayList<>();
        for (GroupPricedItinerary groupPricedItinerary : model.getGroupPricedItineraries()) {
            // only the first priced itinerary of each group is used
            for (PricedItinerary pricedItinerary : groupPricedItinerary.getPricedItineraries()) {

                FlightInfoModel info = new FlightInfoModel();
                info.addPartner(EFlightPartner.GOTADI);

                info.setPaxCountCode(paxCountCode);
                // Every GoTaDi entry is priced in VND, and refreshAt records when it was built.
                info.setCurrencyCode("VND");
                info.setRound(groupPricedItinerary.isRoundTrip());
                info.setRefreshAt(System.currentTimeMillis());

                double totalPrice = passInfoForFlight(info, model.getSearchId(), groupPricedItinerary, pricedItinerary, forDepartureWay);

                info.setTotalPrice(totalPrice);
                info.updatePartner(EFlightPartner.GOTADI, totalPrice);

                infoModels.add(info);
                break;
            }
        }

        mFlightInfoList.addAll(infoModels);
        // The whole accumulated list is re-sorted, not only this page, so index 0 always holds the
        // cheapest entry seen so far.
        Collections.sort(mFlightInfoList, (o1, o2) -> Double.compare(o1.getTotalPrice(), o2.getTotalPrice()));

        return infoModels;
    }

    /**
     * Filters the results of an earlier search. Unlike callFlightInfo, a first page keeps
     * mSearchKeys, so the stored ids stay usable for further filter calls. Package handling is
     * always off here.
     */
    public Call filterAvailability(final int paxCountCode, final String searchId, JsonObject postBody,
                                   int take, int skip, final boolean forDepartureWay) {
        if (skip == 0) {
            if (mFlightInfoList != null) mFlightInfoList.clear();
            clear();
        }

        Call availability = ApiWrapper.goTaDiFilter(mContext, searchId, postBody, take, skip,
                new IApiCallback<GoTaDiModel>() {

                    @Override
                    public void onSuccess(final GoTaDiModel model) {
                        handleResponse(model, paxCountCode, false, forDepartureWay);
                    }

                    @Override
                    public void onFailure(CommonErrorModel model) {
                        // On failure, completion is reported with null list and page before the
                        // alert shows the server message.
                        mCallback.onGoTaDiCompleted(null, null);
                        CommonDialog.showAlertDialog(mContext, model.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Added after the clear() above, so this new request is not cancelled by its own reset.
        mAllRequest.add(availability);
        return availability;
    }

    /**
     * The result goes straight to the caller's listener; the request is tracked so
     * cancelAllRequest can stop it.
     */
    public Call revalidate(FlightRoundTripOneWayModel flightRoundTripModel, IApiCallback<GoTaDiModel> listener) {
        mAllRequest.add(ApiWrapper.goTaDiReValidate(mContext, flightRoundTripModel.getFareSourceCode(), flightRoundTripModel.getGroupId(),
                flightRoundTripModel.getFlightId(), listener));
        return mAllRequest.get(mAllRequest.size() - 1);
    }

    /**
     * Not added to mAllRequest, so cancelAllRequest does not reach this request. Results are
     * parsed as return-way legs and appended to the shared list without any reset.
     */
    public Call goTaDiGroupItinerary(final int paxCountCode, FlightRoundTripOneWayModel flightRoundTripOneWayModel) {
        return ApiWrapper.goTaDiGroupItinerary(mContext, flightRoundTripOneWayModel, new IApiCallback<GoTaDiModel>() {
            @Override
            public void onSuccess(final GoTaDiModel model) {
                handleResponse(model, paxCountCode, false, false);
            }

            @Override
            public void onFailure(CommonErrorModel model) {
                mCallback.onGoTaDiCompleted(null, null);
                CommonDialog.showAlertDialog(mContext, model.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public Call getTicketDetail(FlightRoundTripOneWayModel flightRoundTripOneWayModel, boolean forReturnWay) {
        // Passes a null callback, so the result is only available through the returned call.
        return ApiWrapper.goTaDiTicketDetail(mContext, flightRoundTripOneWayModel, forReturnWay, null);
    }

    public Call getTicketDetail(FlightRoundTripOneWayModel flightRoundTripOneWayModel
            , boolean forReturnWay, IApiCallback<FlightRoundTripOneWayModel> iApiCallback) {
        return ApiWrapper.goTaDiTicketDetail(mContext, flightRoundTripOneWayModel, forReturnWay, iApiCallback);
    }

    /**
     * A null result reports the current list with a null page. Otherwise parsing runs on the
     * calling main thread, where mFlightInfoList is also read and cleared, and the callback fires
     * on the main thread afterwards.
     */
    private void handleResponse(final GoTaDiModel result, final int paxCountCode, final boolean forPackage, boolean forDepartureWay) {
        if (result == null) {
            mCallback.onGoTaDiCompleted(mFlightInfoList, null);
            return;
        }

        // defer postpones parse until subscription, and observeOn moves only onNext and onError
        // onto the main thread.
        Observable.fromArray(result)
                .flatMap(searchResult -> Observable.defer(() -> Observable.just(parse(result, paxCountCode, forDepartureWay))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FlightInfoModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FlightInfoModel> infoModels) {
                        // The package branch needs at least one group and either a return search
                        // id or an international first group. For example, a domestic package with
                        // a return id fetches the way back, while a result without a return id
                        // whose first group is not international is reported directly.
                        if (forPackage && !result.getGroupPricedItineraries().isEmpty() &&
                                (result.getReturnSearchId() != null || result.getGroupPricedItineraries().get(0).isInternational())) {
                            if (result.getGroupPricedItineraries().get(0).isInternational()) {
                                /*
                                 * merge return for international: each group's way back joins the
                                 * entry parsed from that group, which infoModels holds in response
                                 * order
                                 * */
                                mergeDepartureAndReturnWay(result, infoModels, false);
                                mCallback.onGoTaDiCompleted(mFlightInfoList, result.getPage());
                            } else {
                                /*
                                 * domestic
                                 * */
                                String[] airlinesCode = null;
                                // The airline codes of the cheapest entry become the filter for
                                // the return search; with an empty list, airlinesCode stays null
                                // and no filter is sent.
                                if (mFlightInfoList != null && !mFlightInfoList.isEmpty()) {
                                    airlinesCode = new String[mFlightInfoList.get(0).getAirlines().values().size()];
                                    mFlightInfoList.get(0).getAirlines().keySet().toArray(airlinesCode);
                                }
                                // Starts the return way from its first page (skip 0) with 15
                                // results.
                                getFlightInfoReturn(result.getReturnSearchId(), paxCountCode,
                                        true, mFlightInfoList, 15, 0, airlinesCode);
                            }
                        } else {
                            mCallback.onGoTaDiCompleted(mFlightInfoList, result.getPage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown while parsing are reported with code 0 and the throwable's
                        // message.
                        mCallback.onGoTaDiFailed(new CommonErrorModel(0, e.getLocalizedMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tracks the selection request and returns it, the last call added.
     */
    public Call goTaDiSelectTickets(FlightInfoModel model, IApiCallback<DraftBookingModel> callback) {
        mAllRequest.add(ApiWrapper.goTaDiSelectTickets(mContext, model, callback));
        return mAllRequest.get(mAllRequest.size() - 1);
    }


    public Call goTaDiCreateDraftBooking(JsonObject postBody, IApiCallback<BookingModel> iApiCallback) {
        mAllRequest.add(ApiWrapper.goTaDiCreateDraftBooking(mContext, postBody, iApiCallback));
        return mAllRequest.get(mAllRequest.size() - 1);
    }

    public void getBaggageMealsInfo(String draftBookingCode, IApiCallback<SsrOfferModel> iApiCallback) {
        mAllRequest.add(ApiWrapper.goTaDiBaggageMealsInfo(mContext, draftBookingCode, iApiCallback));
    }

    public void packageCreateDraftBooking(JsonObject postBody, IApiCallback<BookingModel> iApiCallback) {
        mAllRequest.add(ApiWrapper.packageCreateDraftBooking(mContext, postBody, iApiCallback));
    }

    public void packageBookDrafted(String draftCode, JsonObject postBody, IApiCallback<BookingModel> iApiCallback) {
        mAllRequest.add(ApiWrapper.packageBookDrafted(mContext, draftCode, postBody, iApiCallback));
    }

    public void getFareRule(FlightRoundTripOneWayModel flightRoundTripOneWayModel, IApiCallback<String> iApiCallback) {
        mAllRequest.add(ApiWrapper.goTaDiGetFareRule(mContext, flightRoundTripOneWayModel, iApiCallback));
    }

    /**
     * Cancels first and then forgets the calls, so nothing is dropped while still running.
     */
    private void clear() {
        cancelAllRequest();
        mAllRequest.clear();
    }

    public void cancelAllRequest() {
        // Calls that are already cancelled are skipped; an exception stops the loop, leaving later
        // calls uncancelled, and is only printed.
        try {
            for (Call request : mAllRequest) {
                if (request.isCanceled()) continue;
                request.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when the flight type code that Utils.getFlightType returns for this search id
     * equals 1.
     */
    public boolean isInternational(String searchId) {
        int flightType = Utils.getFlightType(mContext, searchId);
        return flightType == 1;
    }
}
