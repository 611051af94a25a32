/*
 * Maps one hotel from a partner hotel API response, filled by Gson, and serves both as a list
 * summary and as room-availability details in VLeisureResponseModel. The rooms live in
 * roomRateDetailsList. getTopRoom sorts that list in place by total price, cheapest first, and
 * returns its head. getDailyRate, getDailyRateDisplay and the fallback in getRoomWith all build on
 * getTopRoom, so calling any of them reorders the list that other callers see. getRoomWith prefers
 * a room that matches a PackageInfo by room name or rate codes. Currency is not stored here but
 * read from UserSettings on each call.
 */
package com.taltevan.app.models.vleisurehotel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.storage.UserSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VLHotelDetailModel implements Serializable {


    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;

    /**
     * Defaults to the empty string. The class has a no-arg constructor, so Gson runs it and keeps
     * this value when the key is absent, though an explicit JSON null still sets null; sessionId
     * below works the same way.
     */
    @SerializedName("cityCode")
    @Expose
    private String cityCode="";


    @SerializedName("sessionId")
    @Expose
    private String sessionId="";


    @SerializedName("stateProvinceCode")
    @Expose
    private String stateProvinceCode;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("airportCode")
    @Expose
    private String airportCode;
    @SerializedName("propertyCategory")
    @Expose
    private String propertyCategory;
    @SerializedName("hotelRating")
    @Expose
    private String hotelRating;
    @SerializedName("hotelRatingDisplay")
    @Expose
    private String hotelRatingDisplay;
    @SerializedName("confidenceRating")
    @Expose
    private String confidenceRating;
    @SerializedName("amenityMask")
    @Expose
    private String amenityMask;
    @SerializedName("locationDescription")
    @Expose
    private String locationDescription;
    @SerializedName("shortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("highRate")
    @Expose
    private String highRate;
    @SerializedName("lowRate")
    @Expose
    private String lowRate;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("proximityDistance")
    @Expose
    private String proximityDistance;
    @SerializedName("proximityUnit")
    @Expose
    private String proximityUnit;
    @SerializedName("hotelInDestination")
    @Expose
    private String hotelInDestination;
    @SerializedName("thumbNailUrl")
    @Expose
    private String thumbNailUrl;

    @SerializedName("checkInInstructions")
    @Expose
    private String checkInInstructions;

    @SerializedName("specialCheckInInstructions")
    @Expose
    private String specialCheckInInstructions;


    /**
     * Left null when the key is absent; read it through getRoomRateDetailsList, which swaps null
     * for an empty list.
     */
    @SerializedName("roomRateDetailsList")
    @Expose
    private List<RoomRateDetailsList> roomRateDetailsList = null;

    @SerializedName("hotelId")
    @Expose
    private String hotelId ;





    /**
     * Gson uses this constructor when parsing, which is what lets the field initializers above
     * take effect.
     */
    public VLHotelDetailModel(){

    }

    /**
     * Builds a stub that holds only the hotel id and session id from an advertisement, with every
     * other field at its default. model, its advertisement and its package info must be non-null,
     * or a NullPointerException is thrown.
     */
    public VLHotelDetailModel(PackagesAdvertisement model){
        hotelId = model.getAdvertisement().getPartnerID();
        sessionId = model.getPackageInfo().getSessionId();
    }



    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getSessionId() { return sessionId; }

    public String getStateProvinceCode() {
        return stateProvinceCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getPropertyCategory() {
        return propertyCategory;
    }

    public String getHotelRating() {
        return hotelRating;
    }

    public String getHotelRatingDisplay() {
        return hotelRatingDisplay;
    }

    public String getConfidenceRating() {
        return confidenceRating;
    }

    public String getAmenityMask() {
        return amenityMask;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getHighRate() {
        return highRate;
    }

    public String getLowRate() {
        return lowRate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProximityDistance() {
        return proximityDistance;
    }

    public String getProximityUnit() {
        return proximityUnit;
    }

    public String getHotelInDestination() {
        return hotelInDestination;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }

    public String getCheckInInstructions() {
        return checkInInstructions;
    }

    public String getSpecialCheckInInstructions() {
        return specialCheckInInstructions;
    }

    /**
     * Stores the new empty list in the field, so items added through the returned list are kept;
     * after setRoomRateDetailsList(null) the next call creates a fresh one.
     */
    public List<RoomRateDetailsList> getRoomRateDetailsList() {
        if (roomRateDetailsList==null){
            roomRateDetailsList = new ArrayList<>();
        }
        return roomRateDetailsList;
    }

    public void setRoomRateDetailsList(List<RoomRateDetailsList> roomRateDetailsList) {
        this.roomRateDetailsList = roomRateDetailsList;
    }

    public String getHotelId() { return hotelId;
    }


    /**
     * Returns the user's current setting at call time, not anything from the hotel payload.
     */
    public String getCurrency(){
        return UserSettings.INSTANCE.getCurrency();
    }

    /**
     * Net price of the cheapest room as computed by getPriceNet for the given search, or 0 when
     * there are no rooms; the getTopRoom call sorts the room list as a side effect.
     */
    public float getDailyRate(MetadataSearch metadata){
        RoomRateDetailsList room = getTopRoom();
        if (room!=null){
            return room.getPriceNet(metadata);
        }
        return 0;
    }

    /**
     * Same as getDailyRate but uses getPrice for the displayed price; also 0 when the list is
     * empty.
     */
    public float getDailyRateDisplay(MetadataSearch metadata){
        RoomRateDetailsList room = getTopRoom();
        if (room!=null){
            return room.getPrice(metadata);
        }
        return 0;
    }

    /**
     * Sorts ascending by total price compared as Float, e.g. totals 120.5, 80 and 99 become 80,
     * 99, 120.5. Any exception during sorting, such as a price that can't be read as a number, is
     * swallowed, and the list order is then not guaranteed.
     */
    public void sortRooms(){
        try {
            Collections.sort(getRoomRateDetailsList(),
                    (o1, o2)-> Float.valueOf(o1.getTotalPrice()).
                            compareTo(Float.valueOf(o2.getTotalPrice())));
        } catch (Exception e) {

        }

    }

    /**
     * Sorts again on every call, so the result reflects rooms added since the last call; returns
     * null, not an empty room, when the list is empty.
     */
    public RoomRateDetailsList getTopRoom(){
        if (!getRoomRateDetailsList().isEmpty()){
            sortRooms();
            return getRoomRateDetailsList().get(0);
        }
        return null;
    }

    /**
     * Returns the first room, in the list's current order, whose description equals the package's
     * room name or whose rate codes contain all of the package's room type codes. With no match,
     * no info or an empty room name it falls back to the cheapest room, or null if there are no
     * rooms.
     */
    public RoomRateDetailsList getRoomWith(PackageInfo info){
        if (getRoomRateDetailsList()!=null){
            if (info!=null&& !TextUtils.isEmpty(info.getRoomName())){
                RoomRateDetailsList result = null;
                for (RoomRateDetailsList room : getRoomRateDetailsList()){
                    if (room.getRoomDescription()!=null){
                        for (String roomDesc : room.getRoomDescription()){
                            // The rate-code test doesn't depend on roomDesc but is only reached
                            // inside this loop, so a room with a null or empty description list is
                            // never matched, even by rate code. Example: room name Deluxe with
                            // rooms A [Standard] and B [Deluxe, Sea view] returns B.
                            if (TextUtils.equals(roomDesc,info.getRoomName()) || (room.getRateCode()!=null && room.getRateCode().containsAll(info.getRoomTypeCode()))){
                                result = room;
                            }
                            // Stops at the first match; the check after the inner loop carries the
                            // break out of the room loop.
                            if (result!=null){
                                break;
                            }
                        }
                        if (result!=null){
                            break;
                        }
                    }

                }
                if (result!=null){
                    return result;
                }
            }
            // Fallback, also reached when info matched nothing; this sorts the list by price.
            return getTopRoom();
        }
        return null;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setCheckInInstructions(String checkInInstructions) {
        this.checkInInstructions = checkInInstructions;
    }

    public void setSpecialCheckInInstructions(String specialCheckInInstructions) {
        this.specialCheckInInstructions = specialCheckInInstructions;
    }
}
