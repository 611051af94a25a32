/*
 * One stop in a trip day. Gson fills the place item, the schedule fields and the leg to the next
 * stop (distance, duration, travel mode). Local fields add a map marker index and a transportation
 * flag. Getters build display strings, an icon, and a Location from the item's coordinates. As a
 * Comparator, an instance orders other stops by their distance from itself.
 */
package com.taltevan.app.models;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * compare uses the instance it is called on as the reference point, so the same list sorts
 * differently depending on which item is the comparator.
 */
public class TripDayItemModel implements Serializable, Comparator<TripDayItemModel> {
    @Expose
    @SerializedName(value = "id")
    private int id;
    @Expose
    @SerializedName(value = "item_id")
    private int itemId;
    @Expose
    @SerializedName(value = "trip_day_id")
    private int tripDayId;
    @Expose
    @SerializedName(value = "stay_for")
    private long stayFor;
    @Expose
    @SerializedName("timeZone")
    private double timeZone;
    @Expose
    @SerializedName(value = "start_at")
    private String startAt;
    @Expose
    @SerializedName(value = "suggest_start_at")
    private String suggestStartAt;
    @Expose
    @SerializedName(value = "distance_to_next")
    private int distanceToNext;
    @Expose
    @SerializedName(value = "duration_to_next")
    private int durationToNext;
    @Expose
    @SerializedName(value = "position")
    private int position;
    @Expose
    @SerializedName(value = "item")
    private PlaceDataDto item;
    @Expose
    @SerializedName(value = "free_time")
    private boolean freeTime;
    @Expose
    @SerializedName(value = "note")
    private String note;
    @Expose
    @SerializedName(value = "_destroy")
    private boolean destroy;
    @Expose
    @SerializedName(value = "distance")
    private int distance;
    @Expose
    @SerializedName(value = "travel_mode")
    private String travelMode;
    @Expose
    @SerializedName(value = "duration")
    private long duration;
    @Expose
    @SerializedName(value = "is_accommodation")
    private boolean isAccommodation;

    /**
     * -1 means no marker has been assigned yet.
     */
    private int itemMarkerIndex = -1;

    /**
     * Local only, with no serialized name; it is changed only through setTransportation.
     */
    private boolean isTransportation;

    public int getItemMarkerIndex() {
        return itemMarkerIndex;
    }

    public void setItemMarkerIndex(int itemMarkerIndex) {
        this.itemMarkerIndex = itemMarkerIndex;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public int getTripDayId() {
        return tripDayId;
    }

    /**
     * Negative values are reported as 0. getStayForDisplay below still formats the raw, unclamped
     * value.
     */
    public long getStayFor() {
        return stayFor < 0 ? 0 : stayFor;
    }

    public String getStayForDisplay(Context context) {
        return Utils.convertDurationToMinutes(context, stayFor);
    }

    public String getStartAt() {
        return startAt;
    }

    /**
     * Returns null when there is no suggestion. The string is parsed with the pattern shown and
     * the timeZone argument, not the timeZone field.
     */
    public Date getSuggestStartAt(double timeZone) {
        return suggestStartAt != null ? DateTimeUtil.getDate(suggestStartAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeZone) : null;
    }

    public int getDistanceToNext() {
        return distanceToNext;
    }

    public int getDurationToNext() {
        return durationToNext;
    }

    public int getPosition() {
        return position;
    }

    public PlaceDataDto getItem() {
        return item;
    }

    public boolean isFreeTime() {
        return freeTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTripDayId(int tripDayId) {
        this.tripDayId = tripDayId;
    }

    public void setStayFor(long stayFor) {
        this.stayFor = stayFor;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setSuggestStartAt(String suggestStartAt) {
        this.suggestStartAt = suggestStartAt;
    }

    public void setDistanceToNext(int distanceToNext) {
        this.distanceToNext = distanceToNext;
    }

    public void setDurationToNext(int durationToNext) {
        this.durationToNext = durationToNext;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFreeTime(boolean freeTime) {
        this.freeTime = freeTime;
    }

    public void setItem(PlaceDataDto item) {
        this.item = item;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Reads this.distance, so setDistance must be called first for the rounding to apply. For
     * example, distance 500 with duration 30 stores 60 seconds, while 0 or 90 seconds is stored as
     * given.
     */
    public void setDuration(long duration) {
        // A non-zero move shorter than a minute is rounded up to one minute
        if (this.distance > 0 && duration > 0 && TimeUnit.SECONDS.toMinutes(duration) == 0) {
            duration = TimeUnit.MINUTES.toSeconds(1);
        }

        this.duration = duration;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public int getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * duration is in seconds, as the TimeUnit rounding in setDuration shows, so multiplying by
     * 1000 gives milliseconds.
     */
    public long getDurationMillis() {
        return duration * 1000;
    }

    public String getDurationDisplay(Context context) {
        return Utils.convertDuration(context, duration);
    }

    public String getDistanceDisplace() {
        return Utils.convertDistance(distance);
    }

    public ETravelMode getTravelMode() {
        return ETravelMode.from(travelMode);
    }

    public void setTravelMode(ETravelMode travelMode) {
        this.travelMode = travelMode.getType();
    }

    /**
     * Only FLIGHT and WALKING have their own icons. Every other mode, including driving, gets the
     * automobile icon.
     */
    public int getTravelModeDrawable() {
        switch (getTravelMode()) {
            case FLIGHT:
                return R.drawable.icon_flight;
            case WALKING:
                return R.drawable.icon_walking_tripbudget;
        }

        return R.drawable.icon_auto_mobile;
    }

    public boolean isDistanceAvailable() {
        // True when either distance or duration is positive. The non-short-circuit | evaluates
        // both sides, which makes no difference here.
        return this.distance > 0 | this.duration > 0;
    }

    /**
     * Starts from a Location with an empty provider name. If item is null, or its lat/lng strings
     * fail to parse, the result stays at 0,0 and the exception is only printed.
     */
    public Location getLocation() {
        Location loc = new Location("");

        if (item != null) {
            try {
                loc.setLatitude(Double.valueOf(item.lat));
                loc.setLongitude(Double.valueOf(item.lng));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return loc;
    }

    /**
     * The result is negative when ld is closer to this stop than rd. The cast to int truncates the
     * difference, so distances 3.7 and 3.2 give (int) 0.5 = 0 and compare as equal.
     */
    @Override
    public int compare(TripDayItemModel ld, TripDayItemModel rd) {
        double lhsLatitude = ld.getLocation().getLatitude();
        double lhsLongitude = ld.getLocation().getLongitude();

        double rhsLatitude = rd.getLocation().getLatitude();
        double rhsLongitude = rd.getLocation().getLongitude();

        return (int) (distance(this.getLocation().getLatitude(), this.getLocation().getLongitude(), lhsLatitude, lhsLongitude)
                - distance(this.getLocation().getLatitude(), this.getLocation().getLongitude(), rhsLatitude, rhsLongitude));
    }

    public double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        return Utils.distanceLocation(latitude1, longitude1, latitude2, longitude2);
    }

    /**
     * When an item is present, its article type decides and the stored flag is ignored. The stored
     * flag only matters when there is no item.
     */
    public boolean isAccommodation() {
        if (this.getItem() != null) {
            return this.getItem().getArticleType() == ArticleType.ArticleTypeHotel;
        }

        return isAccommodation;
    }

    public void setAccommodation(boolean accommodation) {
        isAccommodation = accommodation;
    }

    public void setTransportation(boolean transportation) {
        isTransportation = transportation;
    }

    public boolean isTransportation() {
        return isTransportation;
    }

    /**
     * Resets the leg to driving with zero duration and distance. A zero duration is never rounded
     * up, so the order of these calls does not matter here.
     */
    public void resetTimeMoving(){
        setTravelMode(ETravelMode.DRIVING);
        setDuration(0);
        setDistance(0);
    }

    public double getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }
}
