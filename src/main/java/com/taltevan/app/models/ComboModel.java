/*
 * Bundles a flight and a hotel stay into one package with their search metadata, room rates, an
 * optional trip and a total price. The total is not derived on read: updateTotalPrice must run
 * after both flight info and room rate details are set. It adds the first fare figure from each,
 * using the config held by UserSettings. clone makes an independent copy by writing the object to
 * JSON with Gson and reading it back. The currency is fixed at VND.
 */
package com.taltevan.app.models;

import com.google.gson.Gson;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.storage.UserSettings;

import java.io.Serializable;

public class ComboModel implements Serializable {
    private PlaceDataDto hotelDetail;
    private MetadataSearch metadataSearch;
    private MetadataFlightSearch MetadataFlightSearch;
    private RoomRateDetailsList roomRateDetails;
    private FlightInfoModel flightInfo;
    private float totalPrice;
    private TripModel tripModel;
    public ComboModel(){}
    /**
     * Sets only the flight and hotel; metadata, room rates and the total stay unset, so
     * updateTotalPrice throws until setRoomRateDetails is called.
     */
    public ComboModel(FlightInfoModel flightInfoModel, PlaceDataDto hotelInfo){
        this.hotelDetail = hotelInfo;
        this.flightInfo = flightInfoModel;
    }

    public MetadataSearch getMetadataSearch() {
        return metadataSearch;
    }

    public void setMetadataSearch(MetadataSearch metadataSearch) {
        this.metadataSearch = metadataSearch;
    }

    public MetadataFlightSearch getMetadataFlightSearch() {
        return MetadataFlightSearch;
    }

    public void setMetadataFlightSearch(MetadataFlightSearch metadataFlightSearch) {
        MetadataFlightSearch = metadataFlightSearch;
    }

    public PlaceDataDto getHotelDetail() {
        return hotelDetail;
    }

    public void setHotelDetail(PlaceDataDto hotelDetail) {
        this.hotelDetail = hotelDetail;
    }

    public RoomRateDetailsList getRoomRateDetails() {
        return roomRateDetails;
    }

    public void setRoomRateDetails(RoomRateDetailsList roomRateDetails) {
        this.roomRateDetails = roomRateDetails;
    }

    public FlightInfoModel getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfoModel flightInfo) {
        this.flightInfo = flightInfo;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public TripModel getTripModel() {
        return tripModel;
    }

    public void setTripModel(TripModel tripModel) {
        this.tripModel = tripModel;
    }

    /**
     * Both getters must return non-null objects or this throws NullPointerException. Only element
     * 0 of each returned array is used; for example, a flight array starting 1500000 and a hotel
     * array starting 2500000 store 4000000.
     */
    public void updateTotalPrice(){
        float[] flightFare = getFlightInfo().getComboFare(UserSettings.INSTANCE.getFireBaseConfig());
        float[] hotelFare = getRoomRateDetails().getComboFareDetail(UserSettings.INSTANCE.getFireBaseConfig());
        setTotalPrice(flightFare[0] + hotelFare[0]);
    }

    /**
     * The copy holds only what Gson writes and reads back, so every field type must round-trip
     * through JSON. It does not use super.clone, so the class needs no Cloneable.
     */
    @Override
    public ComboModel clone() {
        String jsonString = new Gson().toJson(this);
        return new Gson().fromJson(jsonString, ComboModel.class);
    }

    /**
     * Returns "VND" whatever the flight or hotel data say.
     */
    public String getCurrency(){
        return "VND";
    }
}
