/*
 * Gson-mapped route of a plan, from a source place to a destination, with its trip days and
 * timezone. The getters for source, destination and trip days create defaults on first use and
 * cache them, so they never return null. setDestination keeps destinationId in step with the
 * place. findTheLastDay and operateTimeZone push route-level data down into each TripDayModel, so
 * they only affect days already set on the route.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.place.PlaceDataDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanRouteModel implements Serializable {

    @SerializedName("destination")
    @Expose
    private PlaceDataDto destination;
    @SerializedName("source")
    @Expose
    private PlaceDataDto source;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("plan_id")
    @Expose
    private int planId;
    @SerializedName("source_id")
    @Expose
    private int sourceId;
    @SerializedName("destination_id")
    @Expose
    private int destinationId;
    @SerializedName("day_number")
    @Expose
    private int dayNumber;
    @SerializedName("start_at")
    @Expose
    private String startAt;

    @SerializedName("end_at")
    @Expose
    private String endAt;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("order_number")
    @Expose
    private int orderNumber;

    @SerializedName("trip_days")
    @Expose
    private List<TripDayModel> tripDays;

    /**
     * Held as a double here; each trip day receives it through operateTimeZone.
     */
    @SerializedName("timezone")
    @Expose
    private double timeZone;

    public int getId() {
        return id;
    }

    public int getPlanId() {
        return planId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    /**
     * A non-null place also updates destinationId. A null place clears destination but keeps the
     * old id, so getDestination then builds a placeholder with that id.
     */
    public void setDestination(PlaceDataDto dataDto) {
        destination = dataDto;
        if (dataDto != null) {
            destinationId = dataDto.id;
        }
    }

    /**
     * Builds a placeholder carrying only sourceId and stores it, so later calls return the same
     * object.
     */
    public PlaceDataDto getSource() {
        if (source == null) {
            source = new PlaceDataDto();
            source.id = getSourceId();
        }
        return source;
    }

    public PlaceDataDto getDestination() {
        if (destination == null) {
            destination = new PlaceDataDto();
            destination.id = getDestinationId();
        }
        return destination;
    }

    /**
     * Stores the new empty list in the field, so items callers add to the returned list stay on
     * this route.
     */
    public List<TripDayModel> getTripDays() {
        if (tripDays == null) {
            tripDays = new ArrayList<>();
        }
        return tripDays;
    }

    public void setTripDays(List<TripDayModel> tripDays) {
        this.tripDays = tripDays;
    }

    /**
     * Flags only the day whose indexOf equals size - 1. Example: with three days, the flags become
     * false, false, true.
     */
    public void findTheLastDay() {
        for (TripDayModel tripDayModel : getTripDays()) {
            tripDayModel.setEndLastDay(getTripDays().indexOf(tripDayModel) == getTripDays().size() - 1);
        }
    }

    /**
     * getTripDays never returns null, so the result depends only on emptiness. The call also
     * creates the empty list if none existed.
     */
    public boolean hasTripDays() {
        return getTripDays() != null && !getTripDays().isEmpty();
    }

    public double getTimeZone() {
        return timeZone;
    }




    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Uses the field directly, so null trip days are skipped without creating a list. Every day
     * receives the same route timezone.
     */
    public void operateTimeZone() {
        if (tripDays != null) {
            for (TripDayModel modelBuider : tripDays) {
                modelBuider.operateTimeZone(getTimeZone());
            }
        }
    }
}
