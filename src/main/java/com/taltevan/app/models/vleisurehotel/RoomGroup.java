package com.taltevan.app.models.vleisurehotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Per-room guest data for a rate: a room number, adult and child counts stored as text, and the
 * rate key used for that room. Count setters take ints and store their decimal text. getRateKey
 * turns a null key into "" and keeps it, so callers never receive null from it.
 */
public class RoomGroup implements Serializable{
    @Expose
    @SerializedName("roomNo")
    private int roomNo;
    @Expose
    @SerializedName("numberOfAdults")
    private String numberOfAdults;
    @Expose
    @SerializedName("numberOfChildren")
    private String numberOfChildren;

    /**
     * Starts as "", but Gson can still set it to null from a JSON null, which is why getRateKey
     * checks again.
     */
    @Expose
    @SerializedName("rateKey")
    private String rateKey = "";

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(final int roomNo) {
        this.roomNo = roomNo;
    }

    public String getNumberOfAdults() {
        return numberOfAdults;
    }

    public String getNumberOfChildren() {
        return numberOfChildren;
    }

    public String getRateKey() {
        if(rateKey == null){
            rateKey = "";
        }
        return rateKey;
    }

    /**
     * Stored as text, so a count of 2 is kept as "2".
     */
    public void setNumberOfAdults(final int numberOfAdults) {
        this.numberOfAdults = String.valueOf(numberOfAdults);
    }

    public void setNumberOfChildren(final int numberOfChildren) {
        this.numberOfChildren = String.valueOf(numberOfChildren);
    }

    public void setRateKey(final String rateKey) {
        this.rateKey = rateKey;
    }
}
