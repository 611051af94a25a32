/*
 * Holds one day of a trip, filled by Gson from server JSON through the annotated fields: an
 * ordered list of day items plus the day's transports. Item start times are rebuilt by a chain in
 * which updateTimeAtIndex picks a base time and updateTimeAt walks forward, adding each item's
 * travel duration and the previous stay. Transports are split lazily into start and end lists,
 * which are cached until setTransports clears them, so endLastDay must be set before the first
 * read. getParamsUpdateTravelChange collects legs that need distances into maps keyed by travel
 * mode, and updateWithResult copies the computed values back onto the matching transports.
 */
package com.taltevan.app.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.THTimeZone;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Serializable so a day can be passed whole; clone makes a separate copy by writing it to JSON and
 * reading it back.
 */
public class TripDayModel implements Serializable {

    @Expose
    @SerializedName("trip_days_items")
    private List<TripDayItemModel> tripDaysItems;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("note")
    private String note;

    @SerializedName("start_at")
    @Expose
    private String startAt;

    /**
     * A value of 0 is treated as unknown by getItemsCount and replaced with a count computed from
     * the items.
     */
    @SerializedName("items_count")
    @Expose
    private int itemsCount;

    @SerializedName("trip_days_transports")
    @Expose
    private List<TransportModel> transports;

    /**
     * Cache built by getStartTransports; null means not yet built, and setTransports resets it to
     * null.
     */
    private List<TransportModel> startTransports;

    /**
     * Cache built by getEndTransports; null means not yet built, and setTransports resets it to
     * null.
     */
    private List<TransportModel> endTransports;

    @Expose
    @SerializedName("total_distance")
    private int totalDistance;

    /**
     * Passed to THTimeZone.newInstance for the day's calendar and pushed down to every item by
     * operateTimeZone.
     */
    @Expose
    @SerializedName("timeZone")
    private double timeZone;

    @Expose
    @SerializedName("plan_route_id")
    private int planRouteId;

    @Expose
    @SerializedName("plan_suggestion_id")
    private int planSuggestionId;

    /**
     * Decides where transports with no depart flag go: to the end list when true, to the start
     * list when false.
     */
    private boolean endLastDay;

    private boolean hasTripDayItem;

    public TripDayModel() {
    }

    public boolean isHasTripDayItem() {
        return hasTripDayItem;
    }

    public void setHasTripDayItem(boolean hasTripDayItem) {
        this.hasTripDayItem = hasTripDayItem;
    }

    public int getId() {
        return id;
    }

    public int getPlanRouteId() {
        return planRouteId;
    }

    public int getPlanSuggestionId() {
        return planSuggestionId;
    }

    /**
     * Caches the computed count in itemsCount; if the real count is also 0, it is recomputed on
     * every call.
     */
    public String getItemsCount() {
        if (itemsCount == 0) {
            itemsCount = getRealItemCount();
        }
        return String.valueOf(itemsCount);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The day number is one-based, so index 0 gives day 1; the formatted text also becomes this
     * day's name.
     */
    public String generalName(Context context, int index) {
        String name = context.getString(R.string.trip_day_number, (index + 1));
        setName(name);

        return name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStartAt() {
        return startAt;
    }

    public Date getStartAtDate() {
        return DateTimeUtil.parseIso8601DateTime(startAt);
    }

    public String getTotalDistanceDisplay() {
        return Utils.convertDistance(totalDistance);
    }

    /**
     * Creates the list on first access so callers never get null; the returned list is the live
     * field, not a copy.
     */
    public List<TripDayItemModel> getTripDaysItems() {
        if (tripDaysItems == null) {
            tripDaysItems = new ArrayList<>();
        }
        return tripDaysItems;
    }

    public void setTripDaysItems(List<TripDayItemModel> tripDaysItems) {
        this.tripDaysItems = tripDaysItems;
    }

    /**
     * Skips free-time items but still counts destroyed ones.
     */
    public int getRealItemCount() {
        int realCount = 0;
        for (TripDayItemModel item : getTripDaysItems()) {
            if (!item.isFreeTime()) {
                realCount++;
            }
        }
        return realCount;
    }

    @Override
    public String toString() {
        return getName();
    }

    public void updateTimeInDay() {
        updateTimeAtIndex(0);
    }

    /**
     * When the first item is destroyed, the chain is based on the second item instead; with a
     * single destroyed item, get(1) throws inside updateTimeAtIndex, and the exception is only
     * printed.
     */
    public void initTimeInDayWithHotel() {
        if (!getTripDaysItems().isEmpty()) {
            if (getTripDaysItems().get(0).isDestroy()) {
                updateTimeAtIndex(1);
            } else {
                updateTimeAtIndex(0);
            }
        } else {
            updateTimeInDay();
        }
    }

    /**
     * Any exception, such as an index out of range or an unparsable date, is caught and printed,
     * and the times stay as they were.
     */
    private void updateTimeAtIndex(int index) {
        try {
            TripDayItemModel dayItem = getTripDaysItems().get(index);
            // A destroyed base item passes its own start time on unchanged, without adding any
            // stay.
            if (dayItem.isDestroy()) {
                TripDayItemModel nextRealItem = null;
                // nextRealItem ends as the last item scanned even when that item is not real, so
                // it is null only when nothing follows index.
                for (int i = index + 1; i < getTripDaysItems().size(); i++) {
                    nextRealItem = getTripDayItem(i);
                    if (nextRealItem != null && !nextRealItem.isDestroy() && !nextRealItem.isFreeTime()) {
                        break;
                    }
                }
                if (nextRealItem != null) {
                    Date startAtDate = DateTimeUtil.parseIso8601DateTime(dayItem.getStartAt());
                    updateTimeAt(new Date(startAtDate.getTime()), index);
                }
            } else {
                Date startAt;
                // An item with no start yet falls back to the day default, 08:00 or the last start
                // transport's departure hour.
                if (dayItem.getStartAt() != null) {
                    startAt = DateTimeUtil.parseIso8601DateTime(dayItem.getStartAt());
                    startAt = new Date(startAt.getTime());
                } else {
                    startAt = getStartAtInDayFirstItem();
                }
                //calculate next item
                long duration = TimeUnit.MINUTES.toMillis(dayItem.getStayFor());
                // Example: a start of 09:00 with stayFor 90 minutes means the next item's travel
                // begins at 10:30.
                Date newDate = new Date(startAt.getTime() + duration);
                updateTimeAt(newDate, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every item after index gets start = date + its travel duration, cut down to the minute.
     * Example: date 10:30, duration 900 s, start 10:45; with stayFor 60, the following item starts
     * from 11:45. An exception stops the loop part way, and items already updated keep their new
     * values.
     */
    public void updateTimeAt(Date date, int index) {
        try {
            int position = getTripDaysItems().get(index).getPosition();
            for (int i = index + 1; i < getTripDaysItems().size(); i++) {
                TripDayItemModel dayItem = getTripDaysItems().get(i);

                Date newDate = calculatorStartAt(date, dayItem.getDuration());
                //update date
                dayItem.setStartAt(DateTimeUtil.convertDateToServer(newDate));

                // Example: base position 3, then a destroyed item gets 4 and the next real item
                // also gets 4, then 5, because only real items advance position.
                int newPosition = position + 1;
                dayItem.setPosition(newPosition);
                // destroyed items share the next position and do not advance the time
                if (!dayItem.isDestroy()) {
                    //calculate next item
                    long duration = TimeUnit.MINUTES.toMillis(dayItem.getStayFor());
                    //start new date
                    date = new Date(newDate.getTime() + duration);
                    position = newPosition;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * duration is in seconds, and the result is cut down to the minute rather than rounded:
     * 10:30:00 + 125 s gives 10:32:05, which becomes 10:32:00.
     */
    private Date calculatorStartAt(Date date, long duration) {
        Calendar calendar = DateTimeUtil.getNewCalendar(date.getTime());
        long startDate = TimeUnit.SECONDS.toMillis(duration);
        long startTime = calendar.getTimeInMillis() + startDate;
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Produces a separate copy through a Gson JSON round trip instead of Object.clone.
     */
    @Override
    public TripDayModel clone() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), TripDayModel.class);
    }

    /**
     * If any transport has a non-null depart flag, only the transports flagged true are start
     * transports. If no transport has a flag, all of them count as start transports unless
     * endLastDay is set. The result is computed once and cached.
     */
    public List<TransportModel> getStartTransports() {
        if (startTransports == null) {
            startTransports = new ArrayList<>();
            if (transports != null) {
                boolean needCreatTransport = false;
                for (TransportModel tm : transports) {
                    if (tm.getDepartTransport() != null) {
                        if (tm.getDepartTransport()) {
                            startTransports.add(tm);
                        }
                        needCreatTransport = true;
                    }
                }

                // without any depart flag, all transports count as start transports unless this is the last day
                if (!needCreatTransport && !isEndLastDay()) {
                    startTransports.addAll(transports);
                }

            }
        }
        return startTransports;
    }

    /**
     * Mirrors getStartTransports: flagged false means end; with no flags at all, every transport
     * is an end transport only on the last day.
     */
    public List<TransportModel> getEndTransports() {
        if (endTransports == null) {
            endTransports = new ArrayList<>();
            if (transports != null) {
                boolean needCreatTransport = false;
                for (TransportModel tm : transports) {
                    if (tm.getDepartTransport() != null) {
                        if (!tm.getDepartTransport()) {
                            endTransports.add(tm);
                        }
                        needCreatTransport = true;
                    }
                }

                if (!needCreatTransport && isEndLastDay()) {
                    endTransports.addAll(transports);
                }

            }
        }
        return endTransports;
    }

    /**
     * Returns null past the end of the list; a negative index reaches get and throws.
     */
    public TripDayItemModel getTripDayItem(int index) {
        if (getTripDaysItems() != null && !getTripDaysItems().isEmpty() && index < getTripDaysItems().size()) {
            return getTripDaysItems().get(index);
        }
        return null;
    }

    /**
     * Searches from destinationIndex, forward when moving down the list and backward otherwise,
     * for the first item that is not free time; destroyed items count as real here.
     */
    public TripDayItemModel getNextRealItem(int fromIndex, int destinationIndex) {
        if (fromIndex < destinationIndex) {
            for (int i = destinationIndex; i < getTripDaysItems().size(); i++) {
                TripDayItemModel dayItem = getTripDayItem(i);
                if (!dayItem.isFreeTime()) {
                    return dayItem;
                }
            }
        } else {
            for (int i = destinationIndex; i >= 0; i--) {
                TripDayItemModel dayItem = getTripDayItem(i);
                if (!dayItem.isFreeTime()) {
                    return dayItem;
                }
            }
        }
        return null;
    }

    public List<TransportModel> getTransports() {
        return transports;
    }

    /**
     * Clearing both caches makes the next getter rebuild the start and end split from the new
     * list.
     */
    public void setTransports(List<TransportModel> transports) {
        this.transports = transports;
        startTransports = null;
        endTransports = null;
    }

    public boolean isHavingTransport() {
        return transports != null && !transports.isEmpty();
    }

    public boolean isHavingStartTransport() {
        return !getStartTransports().isEmpty();
    }

    public boolean isHavingEndTransport() {
        return !getEndTransports().isEmpty();
    }

    public boolean isEndLastDay() {
        return endLastDay;
    }

    public void setEndLastDay(boolean endLastDay) {
        this.endLastDay = endLastDay;
    }

    /**
     * Adds origin/destination pairs at matching positions under the same travel-mode key, so the
     * two maps' lists stay parallel. Callers must pass maps whose keys already match, because a
     * key found in origins is assumed to exist in destinations. Legs whose distance is already
     * known, or that touch free-time or destroyed items, are skipped.
     */
    public void getParamsUpdateTravelChange(HashMap<String, List<TripDayItemModel>> origins, HashMap<String, List<TripDayItemModel>> destinations) {

        if (isHavingStartTransport()) {
            if (!getTripDaysItems().isEmpty()) {
                TripDayItemModel firstTripItem = getTripDayItem(0);
                if (!firstTripItem.isDistanceAvailable() && !firstTripItem.isFreeTime() && !firstTripItem.isDestroy()) {
                    // The start leg runs from the last start transport to the first item and uses
                    // the first item's travel mode as its key.
                    TransportModel tm = getStartTransports().get(getStartTransports().size() - 1);
                    String transportKey = firstTripItem.getTravelMode().getType();
                    if (origins.get(transportKey) == null) {
                        origins.put(transportKey, new ArrayList<TripDayItemModel>());
                        destinations.put(transportKey, new ArrayList<TripDayItemModel>());
                    }
                    TripDayItemModel startTransportItem = new TripDayItemModel();
                    startTransportItem.setId(tm.getId());
                    startTransportItem.setTransportation(true);
                    PlaceDataDto transportData = new PlaceDataDto();
                    transportData.lat = String.valueOf(tm.getLat());
                    transportData.lng = String.valueOf(tm.getLng());
                    transportData.name = "transportation: " + tm.getName();
                    startTransportItem.setItem(transportData);

                    origins.get(transportKey).add(startTransportItem);
                    destinations.get(transportKey).add(firstTripItem);
                }
            }
        }


        // Starts at index 1 because the first item has no earlier item in the day to travel from.
        for (int i = 1; i < getTripDaysItems().size(); i++) {
            TripDayItemModel tripDayItem = getTripDaysItems().get(i);
            if (!tripDayItem.isDistanceAvailable() && !tripDayItem.isFreeTime() && !tripDayItem.isDestroy()) {
                // The origin is the nearest earlier item that is neither free time nor destroyed.
                TripDayItemModel previousItem = getItemOriginFrom(this, i);
                if (previousItem != null) {
                    String transportKey = tripDayItem.getTravelMode().getType();
                    if (origins.get(transportKey) == null) {
                        origins.put(transportKey, new ArrayList<TripDayItemModel>());
                        destinations.put(transportKey, new ArrayList<TripDayItemModel>());
                    }

                    origins.get(transportKey).add(previousItem);
                    destinations.get(transportKey).add(tripDayItem);
                }
            }
        }

        if (isHavingEndTransport()) {
            if (!getTripDaysItems().isEmpty()) {
                TransportModel tm = getEndTransports().get(0);
                // Passing size makes the backward search begin at the last item, giving the last
                // real item of the day.
                TripDayItemModel lastTripItem = getItemOriginFrom(this, getTripDaysItems().size());
                // Here the known-distance check is on the end transport itself, not on the item.
                if (!tm.isDistanceAvailable() && lastTripItem != null && !lastTripItem.isFreeTime() && !lastTripItem.isDestroy()) {
                    String transportKey = lastTripItem.getTravelMode().getType();
                    if (origins.get(transportKey) == null) {
                        origins.put(transportKey, new ArrayList<TripDayItemModel>());
                        destinations.put(transportKey, new ArrayList<TripDayItemModel>());
                    }

                    TripDayItemModel endTransportItem = new TripDayItemModel();
                    endTransportItem.setId(tm.getId());
                    endTransportItem.setTransportation(true);
                    PlaceDataDto transportData = new PlaceDataDto();
                    transportData.lat = String.valueOf(tm.getLat());
                    transportData.lng = String.valueOf(tm.getLng());
                    transportData.name = "transportation: " + tm.getName();
                    endTransportItem.setItem(transportData);

                    origins.get(transportKey).add(lastTripItem);
                    destinations.get(transportKey).add(endTransportItem);
                }
            }
        }
    }

    /**
     * Walks back one step per call. Example: for [A, free, destroyed, B] with startIndex 3, it
     * checks index 2 (destroyed), then 1 (free), then returns A at 0. It returns null when no real
     * item lies before startIndex.
     */
    private TripDayItemModel getItemOriginFrom(TripDayModel tripDayModel, int startIndex) {
        int previousIndex = startIndex - 1;
        if (previousIndex >= 0 && previousIndex < tripDayModel.getTripDaysItems().size()) {
            TripDayItemModel dayItem = tripDayModel.getTripDaysItems().get(previousIndex);
            if (!dayItem.isFreeTime() && !dayItem.isDestroy()) return dayItem;
            return getItemOriginFrom(tripDayModel, previousIndex);
        }
        return null;
    }

    /**
     * Returns the first transport with that id, or null when there are no transports.
     */
    public TransportModel findTransportation(int id) {
        if (isHavingTransport()) {
            for (TransportModel transport : getTransports()) {
                if (transport.getId() == id) {
                    return transport;
                }
            }
        }
        return null;
    }

    public void updateWithResult(HashMap<String, List<TripDayItemModel>> transportResultItems) {
        for (Map.Entry<String, List<TripDayItemModel>> entry : transportResultItems.entrySet()) {
            for (TripDayItemModel item : entry.getValue()) {
                if (item.isTransportation()) {
                    TransportModel transportModel = findTransportation(item.getId());
                    if (transportModel != null) {
                        transportModel.setDuration(item.getDuration());
                        transportModel.setDistance(item.getDistance());
                    }
                }
            }
        }
    }

    /**
     * Reads startAt in the day's time zone and moves the time to 23:59 on that date.
     */
    public Date getEndAtInDay() {
        TimeZone tz = THTimeZone.newInstance(getTimeZone());
        Calendar calendar = DateTimeUtil.getNewCalendar(DateTimeUtil.parseIso8601DateTime(getStartAt()), tz);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);

        return calendar.getTime();
    }

    /**
     * Midnight at the start of startAt's date in the day's time zone.
     */
    public Date getStarAtInDay() {
        TimeZone tz = THTimeZone.newInstance(getTimeZone());
        Calendar calendar = DateTimeUtil.getNewCalendar(DateTimeUtil.parseIso8601DateTime(getStartAt()), tz);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * The default is 08:00 on the day's date in the day's time zone. When start transports exist,
     * setTime replaces the whole date with the last start transport's departure, and the minutes
     * that follow are zeroed, so a departure at 07:45 gives 07:00.
     */
    public Date getStartAtInDayFirstItem() {
        Date date = DateTimeUtil.parseIso8601DateTime(getStartAt());
        Calendar calendar = Calendar.getInstance(THTimeZone.newInstance(getTimeZone()));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        if (getStartTransports() != null && !getStartTransports().isEmpty()) {
            calendar.setTime(DateTimeUtil.parseIso8601DateTime(getStartTransports().get(getStartTransports().size() - 1).getDepartureTime()));
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Indexes out of range are ignored silently.
     */
    public void setStartAtFor(int index, Date date) {
        if (index >= 0 && index < getTripDaysItems().size()) {
            TripDayItemModel itemModel = getTripDaysItems().get(index);
            itemModel.setStartAt(DateTimeUtil.convertDateToServer(date));
        }
    }

    /**
     * Returns null for an empty day.
     */
    public TripDayItemModel getLastTripDayItem() {
        if (getTripDaysItems().isEmpty()) {
            return null;
        }

        int lastIndex = getTripDaysItems().size() - 1;
        return getTripDaysItems().get(lastIndex);
    }

    /**
     * Returns null for an empty day.
     */
    public TripDayItemModel getFirstTripDayItem() {
        if (getTripDaysItems().isEmpty()) {
            return null;
        }

        return getTripDaysItems().get(0);
    }

    /**
     * Returns null when currentItem is the first item or out of range.
     */
    public TripDayItemModel getTripDayItemPrevious(int currentItem) {
        int previousIndex = currentItem - 1;
        if (previousIndex >= 0 && previousIndex < getTripDaysItems().size()) {
            return getTripDaysItems().get(previousIndex);
        }
        return null;
    }

    /**
     * Returns null when currentItem is the last item or out of range.
     */
    public TripDayItemModel getTripDayItemNext(int currentItem) {
        int nextIndex = currentItem + 1;
        if (nextIndex >= 0 && nextIndex < getTripDaysItems().size()) {
            return getTripDaysItems().get(nextIndex);
        }
        return null;
    }

    /**
     * The first things-to-do item with a cover wins at once; otherwise the cover of the last item
     * that has one is used, or "" when no item has one.
     */
    public String getCoverPhoto() {
        String coverPhoto = "";
        for (TripDayItemModel model : getTripDaysItems()) {

            if (model.getItem() != null && !TextUtils.isEmpty(model.getItem().getCoverPhotoUrl())) {
                if (model.getItem().getArticleType() == ArticleType.ArticleTypeThingsToDo) {
                    return model.getItem().getCoverPhotoUrl();
                } else {
                    coverPhoto = model.getItem().getCoverPhotoUrl();
                }
            }
        }

        return coverPhoto;
    }

    public double getTimeZone() {
        return timeZone;
    }

    /**
     * Copies the zone onto each item; a null item list is left null rather than created.
     */
    public void operateTimeZone(double timeZone) {
        this.timeZone = timeZone;
        if (tripDaysItems != null) {
            for (TripDayItemModel item : tripDaysItems) {
                item.setTimeZone(timeZone);
            }
        }
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    /**
     * Keeps each item's time of day but moves it onto the day's calendar date, and writes it with
     * convertDateToLocale, not the convertDateToServer format used by updateTimeAt.
     */
    public void updateTravelTime() {
        Calendar calendarStartAtInDay = DateTimeUtil.getCalendarZeroTime(getStartAtDate());
        for (TripDayItemModel item : getTripDaysItems()) {
            Calendar calendarItem = DateTimeUtil.getNewCalendar(DateTimeUtil.parseIso8601DateTime(item.getStartAt()));
            calendarItem.set(Calendar.DATE, calendarStartAtInDay.get(Calendar.DATE));
            calendarItem.set(Calendar.MONTH, calendarStartAtInDay.get(Calendar.MONTH));
            calendarItem.set(Calendar.YEAR, calendarStartAtInDay.get(Calendar.YEAR));
            item.setStartAt(DateTimeUtil.convertDateToLocale(calendarItem.getTime()));
        }
    }
}
