/*
 * Gson-mapped result of a booking request, reached through CompletedBookingModel.getBookRS. It
 * carries the booking status, itinerary id, hotel name and location, a special note, room
 * descriptions, rate details and value-added extras. The class holds no logic; each getter returns
 * its parsed field, which is null when the key was absent.
 */
package com.taltevan.app.models.bookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.ValueAdds;

import java.io.Serializable;
import java.util.List;

public class BookRSModel implements Serializable {
    @SerializedName("bookingStatus")
    @Expose
    private String bookingStatus;
    @SerializedName("itineraryId")
    @Expose
    private String itineraryId;
    /**
     * The room count arrives as text, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("numberOfRoomsBooked")
    @Expose
    private String numberOfRoomsBooked;
    @SerializedName("hotelName")
    @Expose
    private String hotelName;
    @SerializedName("hotelAddress")
    @Expose
    private String hotelAddress;
    @SerializedName("hotelCity")
    @Expose
    private String hotelCity;
    @SerializedName("specialNote")
    @Expose
    private String specialNote;
    @SerializedName("roomDescription")
    @Expose
    private List<String> roomDescription;
    /**
     * A single object, whereas valueAdds is a list of entries.
     */
    @SerializedName("rateInfos")
    @Expose
    private RateInfos rateInfos;
    @SerializedName("valueAdds")
    @Expose
    private List<ValueAdds> valueAdds;

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public String getNumberOfRoomsBooked() {
        return numberOfRoomsBooked;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelCity() {
        return hotelCity;
    }

    public String getSpecialNote() {
        return specialNote;
    }

    public List<String> getRoomDescription() {
        return roomDescription;
    }

    public RateInfos getRateInfos() {
        return rateInfos;
    }

    public List<ValueAdds> getValueAdds() {
        return valueAdds;
    }

}
