/*
 * Caches flight and hotel search results for one trip, together with the search metadata that
 * produced them and the time each was saved. Each constructor fills one side, saveFlight and
 * saveHotel fill or refresh a side, and the reset methods clear it. isHasFlight and isHasHotel
 * accept cached results only within 25 and 50 minutes of saving. equal and the check methods test
 * whether a given trip and searches match the cached ones.
 */
package com.taltevan.app.models;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrepareComboModel {
    private TripModel tripModel;
    private MetadataSearch metadataSearch;
    private MetadataFlightSearch metadataFlightSearch;
    private SearchResultModel searchResultModel;
    private List<FlightInfoModel> flightInfoList;
    private long flightUpdatedAt;
    private long hotelUpdatedAt;

    public PrepareComboModel(TripModel tripModel, MetadataFlightSearch metadataFlightSearch, List<FlightInfoModel> flightInfoList) {
        this.tripModel = tripModel;
        // Keeps a clone of the metadata, not the caller's reference; the result list is stored as
        // passed, and the timestamp starts the 25-minute window.
        this.metadataFlightSearch = metadataFlightSearch.clone();
        this.flightInfoList = flightInfoList;
        flightUpdatedAt = System.currentTimeMillis();
    }

    public PrepareComboModel(TripModel tripModel, MetadataSearch metadataSearch, SearchResultModel searchResultModel) {
        this.tripModel = tripModel;
        // Same for the hotel side; the timestamp starts the 50-minute window.
        this.metadataSearch = metadataSearch.clone();
        this.searchResultModel = searchResultModel;
        hotelUpdatedAt = System.currentTimeMillis();
    }

    public void saveFlight(MetadataFlightSearch metadataFlightSearch, List<FlightInfoModel> flightInfoList) {
        this.metadataFlightSearch = metadataFlightSearch.clone();
        this.flightInfoList = flightInfoList;
        flightUpdatedAt = System.currentTimeMillis();
    }

    public void saveHotel(MetadataSearch metadataSearch, SearchResultModel searchResultModel) {
        this.metadataSearch = metadataSearch.clone();
        this.searchResultModel = searchResultModel;
        hotelUpdatedAt = System.currentTimeMillis();
    }

    public MetadataFlightSearch getMetadataFlightSearch() {
        return metadataFlightSearch;
    }

    public MetadataSearch getMetadataSearch() {
        return metadataSearch;
    }

    public List<FlightInfoModel> getFlightInfoList() {
        return flightInfoList;
    }

    public SearchResultModel getSearchResultModel() {
        return searchResultModel;
    }

    /**
     * Needs a non-empty list, then an age of at most 25 whole minutes. toMinutes truncates, so a
     * save at 10:00:00 still counts at 10:25:59 and stops counting at 10:26:00.
     */
    public boolean isHasFlight() {
        boolean result = getFlightInfoList() != null && !getFlightInfoList().isEmpty();
        return result && flightUpdatedAt != 0 ? (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - this.flightUpdatedAt) <= 25) : result;
    }

    /**
     * Only needs a non-null result, so an empty search result still counts, and the window is 50
     * minutes.
     */
    public boolean isHasHotel() {
        boolean result = searchResultModel != null;
        return result && hotelUpdatedAt != 0 ? (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - this.hotelUpdatedAt) <= 50) : result;
    }

    /**
     * Clearing the list and zeroing the timestamp makes isHasFlight false until the next save.
     */
    public void resetFlight() {
        metadataFlightSearch = null;
        flightInfoList = null;
        flightUpdatedAt = 0;
    }

    public void resetHotel() {
        metadataSearch = null;
        searchResultModel = null;
        hotelUpdatedAt = 0;
    }

    public long getFlightUpdatedAt() {
        return flightUpdatedAt;
    }

    public long getHotelUpdatedAt() {
        return hotelUpdatedAt;
    }

    /**
     * All three must match; the checks run trip first, then flight, then hotel, and stop at the
     * first mismatch.
     */
    public boolean equal(MetadataFlightSearch metadataFlightSearch, MetadataSearch metadataSearch, TripModel tripModel) {
        return checkTripPlan(tripModel) && checkMetadataFlight(metadataFlightSearch) && checkMetadataHotel(metadataSearch);
    }

    /**
     * Compares only trip ids and is false when either trip is null.
     */
    public boolean checkTripPlan(TripModel tripModel) {
        return tripModel != null && this.tripModel != null && tripModel.getId() == this.tripModel.getId();
    }

    /**
     * False when no hotel metadata is cached.
     */
    public boolean checkMetadataHotel(MetadataSearch metadataSearch) {
        return this.metadataSearch != null && this.metadataSearch.equals(metadataSearch);
    }

    /**
     * equals is called on the argument, so the argument must not be null. With no cached flight
     * metadata, the result depends on the argument's equals with null.
     */
    public boolean checkMetadataFlight(MetadataFlightSearch metadataFlightSearch) {
        return metadataFlightSearch.equals(this.metadataFlightSearch);
    }

    public TripModel getTripModel() {
        return tripModel;
    }
}
