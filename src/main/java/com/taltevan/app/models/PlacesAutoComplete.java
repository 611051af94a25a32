package com.taltevan.app.models;

/**
 * A Google Places autocomplete prediction. Address and coordinates are filled from the place
 * details later; 0,0 means not resolved yet. Kept as JSON in the search history.
 */
public class PlacesAutoComplete {

    private String description;
    private String main_text;
    private String placeID;
    private String address;
    private double latitude;
    private double longitude;

    public PlacesAutoComplete() {
    }

    public PlacesAutoComplete(String description, String mainText, String placeId) {
        this.description = description;
        this.main_text = mainText;
        this.placeID = placeId;
    }

    public String getDescription() {
        return description;
    }

    public String getMain_text() {
        return main_text;
    }

    public String getPlaceID() {
        return placeID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
