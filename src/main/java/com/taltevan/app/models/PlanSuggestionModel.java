/*
 * Gson-mapped plan suggestion for a place. getCoverPhotoUrl picks an image from its own URL or the
 * place's thumbnail, and convertTrip copies the suggestion into a TripModel so it can be handled
 * as a trip.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.utils.Common;

import java.io.Serializable;
import java.util.List;

public class PlanSuggestionModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("place_id")
    @Expose
    private int placeID;

    @SerializedName("day_number")
    @Expose
    private int dayNumber;

    /**
     * An int here, unlike the double timezone on PlanRouteModel; convertTrip does not copy it.
     */
    @SerializedName("timezone")
    @Expose
    private int timezone;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("place")
    @Expose
    private PlaceDataDto place;

    @SerializedName("trip_days")
    @Expose
    private List<TripDayModel> tripDays;

    @SerializedName("cover_photo_url")
    @Expose
    private String coverPhotoUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPlaceID() {
        return placeID;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public int getTimezone() {
        return timezone;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public PlaceDataDto getPlace() {
        return place;
    }

    public List<TripDayModel> getTripDays() {
        return tripDays;
    }

    /**
     * When its own URL is empty and the place has a thumbnail, the thumbnail's image URL wins.
     * Otherwise a non-null relative URL gets Common.mCurrentServer prepended, an "http..." URL is
     * returned as is, and null is returned when neither is present.
     */
    public String getCoverPhotoUrl() {
        if(TextUtils.isEmpty(coverPhotoUrl) && getPlace()!=null && getPlace().cover_photo_thumb!=null){
            return getPlace().cover_photo_thumb.getImage_url();
        }else if (coverPhotoUrl != null) {
            if (!coverPhotoUrl.startsWith("http")) {
                return Common.mCurrentServer + coverPhotoUrl;
            } else
                return coverPhotoUrl;
        } else {
            return null;
        }
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Mutates the given trip: it flags it as a plan suggestion and copies id, name, slug and
     * description. Place and trip days go onto its first plan route, whose setDestination also
     * updates destinationId. The trip-days list reference is assigned as is, and timezone and
     * cover photo are not carried over.
     */
    public void convertTrip(TripModel tripModel) {
        tripModel.setId(getId());
        tripModel.setPlanSuggestionType(true);
        tripModel.setName(getName());
        tripModel.setSlug(getSlug());
        tripModel.getFirstPlanRoute().setDestination(getPlace());
        tripModel.getFirstPlanRoute().setTripDays(getTripDays());
        tripModel.setDescription(getDescription());


    }
}
