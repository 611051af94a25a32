package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.ETravelMode;

import java.io.Serializable;

/**
 * One leg of the transport to or from a trip, an element of trip_days_transports. The same fields
 * are sent back as trip_days_transports_attributes. Times are ISO strings, the distance is in
 * metres and the duration in seconds.
 */
public class TransportModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("departure_time")
    @Expose
    private String departureTime;

    @SerializedName("arrival_time")
    @Expose
    private String arrivalTime;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lng")
    @Expose
    private double lng;

    @SerializedName("distance")
    @Expose
    private int distance;

    @SerializedName("duration")
    @Expose
    private long duration;

    @SerializedName("price")
    @Expose
    private double price;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("provider")
    @Expose
    private String provider;

    @SerializedName("partner_id")
    @Expose
    private String partner_id;

    @SerializedName("vehicle_type")
    @Expose
    private String vehicle_type;

    @SerializedName("travel_mode")
    @Expose
    private String travelMode;

    @SerializedName("booking_url")
    @Expose
    private String bookingUrl;

    /**
     * True for a leg at the start of the trip, false for one at the end. Null when the server
     * sends no flag; TripDayModel then decides by the day.
     */
    @SerializedName("depart_transport")
    @Expose
    private Boolean departTransport;

    @SerializedName("origin_code")
    @Expose
    private String origin_code;

    @SerializedName("destination_code")
    @Expose
    private String destination_code;

    @SerializedName("paxcount_code")
    @Expose
    private int paxcountCode;

    /**
     * Selection state in the transport type list; not sent.
     */
    private transient boolean checked;

    public TransportModel() {
    }

    public TransportModel(String travelMode, int distance, int duration, String departureTime, String arrivalTime) {
        this.travelMode = travelMode;
        this.distance = distance;
        this.duration = duration;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * True when either the distance or the duration is known.
     */
    public boolean isDistanceAvailable() {
        return distance > 0 || duration > 0;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    /**
     * Unknown or missing modes read as DRIVING.
     */
    public ETravelMode getTravelMode() {
        return ETravelMode.from(travelMode);
    }

    /**
     * Takes the mode's type string, e.g. ETravelMode.FLIGHT.getType().
     */
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }

    public void setBookingUrl(String bookingUrl) {
        this.bookingUrl = bookingUrl;
    }

    public Boolean getDepartTransport() {
        return departTransport;
    }

    public void setOrigin_code(String origin_code) {
        this.origin_code = origin_code;
    }

    public void setDestination_code(String destination_code) {
        this.destination_code = destination_code;
    }

    public void setPaxcountCode(int paxcountCode) {
        this.paxcountCode = paxcountCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
