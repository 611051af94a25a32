/*
 * Gson-mapped offer for one room block of a hotel: its ids, name, price, adult capacity, refund
 * and deposit terms, and how many rooms remain at that price. Each accessor returns its parsed
 * field unchanged.
 */
package com.taltevan.app.models.bookingHotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingRoom implements Serializable {

    /**
     * Kept as a String, unlike the int room and room type ids.
     */
    @SerializedName("block_id")
    @Expose
    private String blockId;

    @SerializedName("room_type_id")
    @Expose
    private int roomTypeId;

    @SerializedName("room_id")
    @Expose
    private int roomId;

    @SerializedName("room_name")
    @Expose
    private String roomName;

    @SerializedName("price")
    @Expose
    private float price;

    @SerializedName("adults")
    @Expose
    private int adults;

    /**
     * When their JSON keys are missing, the primitive flags default to false and the int fields to
     * 0.
     */
    @SerializedName("refundable")
    @Expose
    private boolean refundable;

    /**
     * Raw text as received; nothing here parses it into a date.
     */
    @SerializedName("refundable_until")
    @Expose
    private String refundableUntil;

    @SerializedName("deposit_required")
    @Expose
    private boolean depositRequired;

    @SerializedName("num_rooms_available_at_this_price")
    @Expose
    private int roomsAvail;

    public int getRoomTypeId() {
        return roomTypeId;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public String getRefundableUntil() {
        return refundableUntil;
    }

    public int getAdults() {
        return adults;
    }

    public float getPrice() {
        return price;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomsAvail() {
        return roomsAvail;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isDepositRequired() {
        return depositRequired;
    }
}
