/*
 * Gson-mapped hotel detail from a booking search, holding the hotel's identity, address, star
 * rating, currency, partner link and its list of BookingRoom offers. Most accessors return the
 * parsed fields unchanged; getPrice alone derives a value, using search metadata to turn the
 * whole-stay price into a per-room, per-night figure.
 */
package com.taltevan.app.models.bookingHotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class BookingHotelDetail implements Serializable {

    @SerializedName("hotel_id")
    @Expose
    private int hotelId;

    @SerializedName("price")
    @Expose
    private float price;

    @SerializedName("stars")
    @Expose
    private String stars;

    @SerializedName("hotel_currency_code")
    @Expose
    private String currencyCode;

    @SerializedName("default_language")
    @Expose
    private String defaultLanguage;

    @SerializedName("hotel_name")
    @Expose
    private String hotelName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("postcode")
    @Expose
    private String postcode;

    /**
     * Stays null until Gson fills it from the "rooms" array, so callers of getRooms must handle
     * null when that key is absent.
     */
    @SerializedName("rooms")
    @Expose
    private List<BookingRoom> rooms = null;

    @SerializedName("partner_url")
    @Expose
    private String hotelUrl;

    public String getPostcode() {
        return postcode;
    }

    public int getHotelId() {
        return hotelId;
    }

    /**
     * Passing null falls back to the metadata kept in UserSettings.INSTANCE.
     */
    public float getPrice(MetadataSearch metadataSearch) {
        if (null == metadataSearch) {
            metadataSearch = UserSettings.INSTANCE.getMetadataSearch();
        }
        // Removes from the raw price the amount that Utils.getTaxFeeIncluded returns for that
        // price with the 5 and 10 arguments.
        float result = price - Utils.getTaxFeeIncluded(price, 5.0F, 10.0F);

        // Divides by the room count, then by the night count: a net 600 over 2 rooms and 3 nights
        // gives 100. A zero count divides a float by zero, which gives infinity or NaN rather than
        // an exception.
        return result / metadataSearch.getRooms() / metadataSearch.getNightNumber();
    }

    public String getHotelName() {
        return hotelName;
    }

    public List<BookingRoom> getRooms() {
        return rooms;
    }

    public String getStars() {
        return stars;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getHotelUrl() {
        return hotelUrl;
    }
}
