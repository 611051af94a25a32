/*
 * Carries, as Gson fields, the token, session id, check-in and check-out times, guest totals,
 * language, room type and rate codes, city, hotel id and guest names. Setters can replace the
 * check-in time, the check-out time and the room guest list. parseRoomGuest rebuilds that list
 * from a JSON array of per-guest entries, grouping them by room number and counting adults and
 * children in each room.
 */
package com.taltevan.app.models.bookings;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.GuestNameModel;
import com.taltevan.app.models.ezClound.EZLines;
import com.taltevan.app.models.vleisurehotel.RoomGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Booking parameters. BookingModel.getBookingInfo() builds it once from the raw map, so changes
 * made here are kept in the BookingModel.
 */
public class BookingInfo implements Serializable {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    /**
     * Null until Gson fills it from "lines".
     */
    @SerializedName("lines")
    @Expose
    private List<EZLines> lines = null;
    @SerializedName("check_in_at")
    @Expose
    private String checkInAt;
    @SerializedName("check_out_at")
    @Expose
    private String checkOutAt;
    @SerializedName("adults")
    @Expose
    private int adults;
    @SerializedName("children")
    @Expose
    private int children;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("room_type_code")
    @Expose
    private List<String> roomTypeCode;
    @SerializedName("rate_code")
    @Expose
    private List<String> rateCode;
    @SerializedName("rate_key")
    @Expose
    private String rateKey;
    @SerializedName("city_code")
    @Expose
    private String cityCode;
    /**
     * Replaced as a whole by setRoomGuests or parseRoomGuest, never edited in place.
     */
    @SerializedName("room_guests")
    @Expose
    private List<RoomGroup> roomGuests;
    @SerializedName("guest_names")
    @Expose
    private List<GuestNameModel> guestNames;
    @SerializedName("hotel_id")
    @Expose
    private int hotelId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public int getHotelId() {
        return hotelId;
    }

    public String getCheckInAt() {
        return checkInAt;
    }

    public String getCheckOutAt() {
        return checkOutAt;
    }

    public String getLanguage() {
        return language;
    }

    public List<RoomGroup> getRoomGuests() {
        return roomGuests;
    }

    public void setRoomGuests(List<RoomGroup> roomGuests) {
        this.roomGuests = roomGuests;
    }

    public void setCheckInAt(String checkInAt) {
        this.checkInAt = checkInAt;
    }

    public void setCheckOutAt(String checkOutAt) {
        this.checkOutAt = checkOutAt;
    }

    /**
     * Each element must be an object with "RoomNo" and "PaxType" members. A missing member makes
     * get return null, so the chained getAsString call throws a NullPointerException.
     */
    public void parseRoomGuest(JsonArray roomGuests) {
        List<RoomGroup> rooms = new ArrayList<>();
        // Only the keys matter: the map collapses duplicate room numbers, so its size is the
        // number of distinct rooms.
        Map<String, String> roomNo = new HashMap<>();
        for (JsonElement element : roomGuests) {
            roomNo.put(element.getAsJsonObject().get("RoomNo").getAsString(), "");
        }

        // Rooms are taken to be numbered 1 up to the distinct count, and guests with a RoomNo
        // outside that range are not counted in any group. For example, entries {1, Adult}, {1,
        // Child} and {2, Adult} give room 1 with one adult and one child, and room 2 with one
        // adult.
        for (int i = 0; i < roomNo.size(); i++) {
            RoomGroup room = new RoomGroup();
            int adults = 0, children = 0;
            // Rescans the whole array for each room, so the cost grows with rooms times guests.
            for (JsonElement element : roomGuests) {
                int rNo = element.getAsJsonObject().get("RoomNo").getAsInt();
                String pType = element.getAsJsonObject().get("PaxType").getAsString();
                if (i + 1 == rNo) {
                    // Only the exact text "Adult" counts as an adult; any other PaxType is counted
                    // as a child.
                    if (TextUtils.equals(pType, "Adult")) {
                        adults++;
                    } else {
                        children++;
                    }

                }
            }
            room.setNumberOfAdults(adults);
            // The child count is set only when it is positive, so a room without children keeps
            // RoomGroup's own default.
            if (children > 0)
                room.setNumberOfChildren(children);
            rooms.add(room);
        }

        // Discards any earlier room guest list.
        setRoomGuests(rooms);
    }

    public List<String> getRoomTypeCode() {
        return roomTypeCode;
    }

    public List<String> getRateCode() {
        return rateCode;
    }

    public String getRateKey() {
        return rateKey;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getAdults() {
        return adults;
    }

    public int getChildren() {
        return children;
    }

    public List<EZLines> getLines() {
        return lines;
    }

    public List<GuestNameModel> getGuestNames() {
        return guestNames;
    }

}
