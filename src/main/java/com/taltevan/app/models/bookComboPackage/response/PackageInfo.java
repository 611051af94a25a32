/*
 * Holds one package's booking parameters as Gson reads them from JSON: party sizes, stay dates,
 * flights, and hotel room, rate and token identifiers. Price, currency, bed description and
 * timestamp are set later by the client. Getters apply defaults: one room when unset, empty
 * strings for a missing room name or rate key, and a lazily created child-age list.
 * generalMetadata turns the party and dates into a hotel MetadataSearch and fills default child
 * ages when none are stored. isCanCheckRoomAvail reads the token and rate fields, and isExpire
 * measures the age of the data from updatedAt, so setUpdatedAt must be called first for that check
 * to mean anything.
 */
package com.taltevan.app.models.bookComboPackage.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

public class PackageInfo implements Serializable {

    @Expose
    @SerializedName("no_adults")
    private int noAdults;
    @Expose
    @SerializedName("no_children")
    private int noChildren;
    @Expose
    @SerializedName("no_infants")
    private int noInfants;
    @Expose
    @SerializedName("no_rooms")
    private int noRoms;
    @Expose
    @SerializedName("check_in_at")
    private String checkInAt;
    @Expose
    @SerializedName("check_out_at")
    private String checkOutAt;
    @Expose
    @SerializedName("session_key")
    private String sessionKey;
    @Expose
    @SerializedName("departure_flight")
    private FlightTicketModel departureFlight;
    @Expose
    @SerializedName("return_flight")
    private FlightTicketModel returnFlight;
    @Expose
    @SerializedName("sessionId")
    private String sessionId;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * roomTypeCode and rateCode stay null unless the JSON carries them; isCanCheckRoomAvail treats
     * null, not an empty list, as missing.
     */
    @Expose
    @SerializedName("roomTypeCode")
    private List<String> roomTypeCode = null;
    @Expose
    @SerializedName("rateCode")
    private List<String> rateCode = null;
    @Expose
    @SerializedName("bedType")
    private Object bedType;
    @Expose
    @SerializedName("bedlinker")
    private PackageInfoBedLinker bedLinker;
    @Expose
    @SerializedName("roomName")
    String roomName;
    @Expose
    @SerializedName("rateKey")
    String rateKey;
    @Expose
    @SerializedName("partner_type")
    private String partnerType;

    private String currency;
    private float totalPrice;
    String bedTypeDesc;
    @Expose
    @SerializedName("child_ages")
    private List<Integer> childAges;
    /**
     * Epoch milliseconds of the last refresh. Left at 0, isExpire measures from the epoch and so
     * reports the data as expired for any realistic limit.
     */
    private long updatedAt = 0;

    /**
     * The departure ticket is always built from its string. A null or empty return string leaves
     * returnFlight null, which makes isRoundTrip false.
     */
    public PackageInfo(String departFlightString, String returnFlightString) {

        departureFlight = new FlightTicketModel(departFlightString);

        if (!TextUtils.isEmpty(returnFlightString)) {
            returnFlight = new FlightTicketModel(returnFlightString);
        }
    }

    public int getNoAdults() {
        return noAdults;
    }

    public int getNoChildren() {
        return noChildren;
    }

    public int getNoInfants() {
        return noInfants;
    }

    // default to 1 room when not set
    public int getNoRoms() {

        if (noRoms == 0) {
            return 1;
        }

        return noRoms;
    }

    public Date getCheckInAt() {
        return DateTimeUtil.parseIso8601DateTime(checkInAt);
    }

    public Date getCheckOutAt() {
        return DateTimeUtil.parseIso8601DateTime(checkOutAt);
    }

    /**
     * Counts adults and children only, so 2 adults, 1 child and 1 infant give 3.
     */
    public int getPeople() {
        return getNoAdults() + getNoChildren();
    }

    // adults in hundreds, children in tens, infants in units
    public int getPaxCount() {
        // For example, 2 adults, 1 child and 1 infant encode as 211.
        return (getNoAdults() * 100 + getNoChildren() * 10 + getNoInfants());
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public FlightTicketModel getDepartureFlight() {
        return departureFlight;
    }

    public FlightTicketModel getReturnFlight() {
        return returnFlight;
    }

    /**
     * True only with a non-empty token, no rate key (null or empty) and both code lists present;
     * the lists themselves may be empty.
     */
    public boolean isCanCheckRoomAvail() {
        boolean can = false;
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(rateKey) && (rateCode != null) && (roomTypeCode != null)) {
            can = true;
        }
        return can;
    }

    public List<String> getRoomTypeCode() {
        return roomTypeCode;
    }

    public List<String> getRateCode() {
        return rateCode;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getBedType() {
        return bedType;
    }

    public String getBedTypeDesc() {
        return bedTypeDesc;
    }

    /**
     * Writes an empty string into the field in place of null, so roomName is no longer null after
     * the first call; getRateKey does the same for rateKey.
     */
    public String getRoomName() {
        if (roomName == null) {
            roomName = "";
        }
        return roomName;
    }

    public String getRateKey() {
        if (rateKey == null) {
            rateKey = "";
        }
        return rateKey;
    }

    /**
     * Builds a hotel search from rooms, adults, children and the check-in and check-out dates
     * passed through DateTimeUtil.getCalendarZeroTime. With 2 children, 1 infant and no stored
     * ages, the children count becomes 3 and the ages become [11, 11, 1]. When ages are stored,
     * they are copied as they are and infants are not added.
     */
    public MetadataSearch generalMetadata() {
        MetadataSearch metadata = new MetadataSearch();

        ChildrenModel childrenModel = new ChildrenModel(getNoChildren());
        // getChildAges stores an empty list when the field was null, so the check below only has
        // to test for emptiness.
        List<Integer> childAges = new ArrayList<>(getChildAges());
        // Default ages go only into a copy of an empty list, so they are not stored and every call
        // builds the same ages.
        if (childrenModel.getChildren() > 0 && CollectionUtils.isEmpty(this.childAges)) {
            for (int i = 0; i < getNoChildren(); i++) {
                childAges.add(11);
            }

            if (getNoInfants() > 0) {
                childrenModel.setChildren(childrenModel.getChildren() + getNoInfants());

                for (int i = 0; i < getNoInfants(); i++) {
                    // Infant ages are added together with the infant count.
                    childAges.add(1); //add 1-year-old
                }
            }
        }
        childrenModel.setAgeOfChild(childAges);

        metadata.setRooms(getNoRoms());
        metadata.setAdults(getNoAdults());
        metadata.setChildren(childrenModel);
        metadata.setCheckIn(DateTimeUtil.getCalendarZeroTime(getCheckInAt()));
        metadata.setCheckOut(DateTimeUtil.getCalendarZeroTime(getCheckOutAt()));

        return metadata;

    }

    public boolean isRoundTrip() {
        return (getReturnFlight() != null);
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public PackageInfoBedLinker getBedLinker() {
        return bedLinker;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The elapsed time is counted in whole minutes, rounded down, and must exceed min. For data
     * updated 90 seconds ago that gives 1 minute, so isExpire(1) is false and isExpire(0) is true.
     */
    public boolean isExpire(int min) {
        long timeInMillis = System.currentTimeMillis() - updatedAt;
        long currentTime = TimeUnit.MILLISECONDS.toMinutes(timeInMillis);
        return currentTime > min;
    }

    /**
     * Maps the raw partner_type string through EFlightPartner.from on each call.
     */
    public EFlightPartner getPartnerType() {
        return EFlightPartner.from(partnerType);
    }

    /**
     * Writes bedTypeDesc, which getBedTypeDesc reads back; the deserialized bedType object is left
     * unchanged.
     */
    public void setBedType(String bedType) {
        this.bedTypeDesc = bedType;
    }

    /**
     * Created lazily and stored, so callers may add to the returned list.
     */
    public List<Integer> getChildAges() {
        if (childAges == null) {
            childAges = new ArrayList<>();
        }
        return childAges;
    }
}
