/*
 * Holds the reply of the BedLinker prebook step, read by Gson from its serialized names and
 * attached to a hotel through BedLinkerHotelModel.setPreBook. It carries the booking token, stay
 * dates, status and a price-change flag. Its rooms come as a flat list, unlike the nested
 * combinations of HotelOption. The total is reported both with and without the configured makeup.
 */
package com.taltevan.app.models.bedLinkerHotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;

import java.io.Serializable;
import java.util.List;

public class PreBookRSModel implements Serializable{
        @Expose
        @SerializedName("HotelName")
        private String hotelName;
        @Expose
        @SerializedName("Nationality")
        private String nationality;
        @Expose
        @SerializedName("Status")
        private String status;
        /**
         * Kept as the integer sent in IsPriceChange; nothing here turns it into a boolean.
         */
        @Expose
        @SerializedName("IsPriceChange")
        private int isPriceChange;

        @Expose
        @SerializedName("CheckInDate")
        private String checkInDate;
        @Expose
        @SerializedName("CheckOutDate")
        private String checkOutDate;
        @Expose
        @SerializedName("TotalPrice")
        private float totalPrice;
        @Expose
        @SerializedName("HotelRooms")
        private List<BedLinkerRoom> hotelRooms;

        @Expose
        @SerializedName("BookingToken")
        private String bookingToken;

    public String getHotelName() {
        return hotelName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getBookingToken() {
        return bookingToken;
    }

    public String getStatus() {
        return status;
    }

    public int getIsPriceChange() {
        return isPriceChange;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    /**
     * Adds the makeup only when it is positive, like BedLinkerHotelModel.getStartPrice: 500 with
     * makeup 0.08 gives 540, while zero, negative or missing settings give 500.
     * BedLinkerRoom.getPrice differs here, since it also applies a negative makeup.
     */
    public float getTotalPrice() {
        ConfigObjectDto dto = ProjectApplication.getInstance().getSettings();
        if (dto != null && dto.getBedLinkerMakeup() > 0){
            return totalPrice + dto.getBedLinkerMakeup() * totalPrice;
        }
        return totalPrice;
    }

    /**
     * The raw TotalPrice exactly as the response sent it.
     */
    public float getTotalPriceNoneMakeup() {
        return totalPrice;
    }

    public List<BedLinkerRoom> getHotelRooms() {
        return hotelRooms;
    }
}
