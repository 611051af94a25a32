/*
 * Holds the parameters of a stay search (check-in and check-out calendars, room count, adults,
 * children with ages, and a destination) and turns them into request payloads and display text.
 * Constructors fill it from defaults, from a trip, or from a trip plus a package, and the date
 * helpers and lazy getters fill the calendars when they are unset. Four methods split guests
 * across rooms the same way: integer division gives each room the average, and the last room also
 * takes the remainder. Where ages are emitted they are taken from the age list in order, so that
 * list must hold at least as many entries as the child count or subList throws.
 */
package com.taltevan.app.models;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.vleisurehotel.RoomGroup;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MetadataSearch implements Serializable, Cloneable {
    /**
     * Age written for each child when only counts are known, through setChildren(int, int).
     */
    public static final int AGE_OF_CHILDREN = 11;
    /**
     * Age written for each infant in setChildren(int, int); infants are counted as children.
     */
    public static final int AGE_OF_INFANTS = 2;
    private Calendar checkIn;
    private Calendar checkOut;
    private int rooms;
    private int adults;
    private ChildrenModel children;
    private PlaceDataDto destination;

    /**
     * Defaults to two rooms, one adult, no children and the suggested one-night stay.
     */
    public MetadataSearch() {
        rooms = 2;
        adults = 1;
        children = new ChildrenModel(0);
        suggestionDate();
    }

    public void suggestionDate() {
        checkIn = DateTimeUtil.getSuggestionCalendarFrom();
        // Check-out is built from check-in's millis and then moved one day later, giving a
        // one-night stay.
        checkOut = DateTimeUtil.getNewCalendar(checkIn.getTimeInMillis());
        checkOut.add(Calendar.DATE, 1);
    }

    public void suggestionDateForTripPlan() {
        checkIn = DateTimeUtil.getSuggestionCalendarFromForTripPlan();
        checkOut = DateTimeUtil.getNewCalendar(checkIn.getTimeInMillis());
        checkOut.add(Calendar.DATE, 1);
    }

    /**
     * Check-out lands dayNumber - 1 days after check-in, with at least one night: dayNumber 3
     * gives two nights, while 2, 1 or anything lower gives one.
     */
    public void suggestionDateForTripPlan(int dayNumber) {
        checkIn = DateTimeUtil.getSuggestionCalendarFromForTripPlan();
        checkOut = DateTimeUtil.getNewCalendar(checkIn.getTimeInMillis());
        if (dayNumber > 1) {
            checkOut.add(Calendar.DATE, dayNumber - 1);
        } else {
            checkOut.add(Calendar.DATE, 1);
        }
    }

    /**
     * Starts from the package's trip and then replaces the adult count; children are replaced only
     * when the package has any, using the package's own ages in order, otherwise the trip's
     * default-aged children stay.
     */
    public MetadataSearch(PackageModel packageModel) {
        this(packageModel.getTripModel());
        setAdults(packageModel.getNoAdults());
        if (packageModel.getNoChildren() > 0) {
            ChildrenModel childrenModel = new ChildrenModel(packageModel.getNoChildren());
            for (Integer age : packageModel.getAgeOfChildren()) {
                childrenModel.getAgeOfChild().add(age);
            }
            setChildren(childrenModel);
        }
    }

    /**
     * Always searches one room. For plan-suggestion trips the dates come from the suggestion
     * helper, sized by the first route's day number; otherwise they are the trip's start and
     * return dates at zero time. In both cases the destination is the first route's destination.
     */
    public MetadataSearch(TripModel tripModel) {
        rooms = 1;
        adults = tripModel.getNoAdults();
        this.setChildren(tripModel.getNoChildren(), tripModel.getNoInfants());
        if (tripModel.isPlanSuggestionType()) {
            suggestionDateForTripPlan(tripModel.getFirstPlanRoute().getDayNumber());
        } else {
            setCheckIn(DateTimeUtil.getCalendarZeroTime(tripModel.getDateStart()));
            setCheckOut(DateTimeUtil.getCalendarZeroTime(tripModel.getDateReturn()));
        }
        setDestination(tripModel.getFirstPlanRoute().getDestination());
    }

    /**
     * Like the single-trip constructor, but outside plan-suggestion trips the stay is the one
     * night starting on the trip day at zero-based index day of the first route, so day must be a
     * valid index into that list.
     */
    public MetadataSearch(TripModel tripModel, int day) {
        rooms = 1;
        adults = tripModel.getNoAdults();
        this.setChildren(tripModel.getNoChildren(), tripModel.getNoInfants());
        if (tripModel.isPlanSuggestionType()) {
            suggestionDateForTripPlan(tripModel.getFirstPlanRoute().getDayNumber());
        } else {
            setCheckIn(DateTimeUtil.getCalendarZeroTime(tripModel.getFirstPlanRoute().getTripDays().get(day).getStartAtDate()));
            Calendar calendar = DateTimeUtil.getNewCalendar(getCheckIn().getTime());
            calendar.add(Calendar.DATE, 1);
            setCheckOut(calendar);
        }
        setDestination(tripModel.getFirstPlanRoute().getDestination());
    }

    /**
     * When check-in is unset, suggestionDate resets both calendars, so a check-out set earlier is
     * replaced as well.
     */
    public Calendar getCheckIn() {
        if (checkIn == null) {
            suggestionDate();
        }
        return checkIn;
    }

    public void setCheckIn(Calendar checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Same lazy fill as getCheckIn; a null check-out also overwrites check-in.
     */
    public Calendar getCheckOut() {
        if (checkOut == null) {
            suggestionDate();
        }
        return checkOut;
    }

    public void setCheckOut(Calendar checkOut) {
        this.checkOut = checkOut;
    }

    public int getRooms() {
        return rooms;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    /**
     * Returns 0 when no children model is set, unlike getPeople and the room split methods, which
     * call methods on getChildren() directly.
     */
    public int getChildrenNumber() {
        if (children != null) {
            return children.getChildren();
        }
        return 0;
    }

    public ChildrenModel getChildren() {
        return children;
    }

    public void setChildren(ChildrenModel children) {
        this.children = children;
    }

    /**
     * Reads the fields directly, so unlike the getters it does not fill in suggested dates when
     * either one is null.
     */
    public int getNightNumber() {
        return Utils.getNightNumber(checkIn, checkOut);
    }

    public PlaceDataDto getDestination() {
        return destination;
    }

    public void setDestination(PlaceDataDto destination) {
        this.destination = destination;
    }

    /**
     * Builds one JSON object per room with numberOfAdults, plus numberOfChildren and childAges
     * when the per-room average is above zero. The last room is then rewritten with the
     * remainders. Example: 5 adults, 2 rooms and ages [11, 11, 2] give room 1 {2 adults, ages
     * [11]} and room 2 {3 adults, ages [11, 2]}.
     */
    public JsonArray generateParamsRoomGuest() {
        JsonArray room_guest = new JsonArray();
        // Integer division, so a room count of zero throws ArithmeticException here.
        int averageAdult = getAdults() / getRooms();
        int remainAdult = getAdults() % getRooms();

        int averageChild = getChildren().getChildren() / getRooms();
        int remainChild = getChildren().getChildren() % getRooms();

        JsonObject room = null;
        for (int i = 0; i < getRooms(); i++) {
            room = new JsonObject();
            room.addProperty("numberOfAdults", averageAdult);
            if (averageChild > 0) {
                room.addProperty("numberOfChildren", averageChild);
                JsonArray ageOfChild = new JsonArray();
                List<Integer> children = getChildren().getAgeOfChild();
                // Room i takes the slice that starts at i times the average, so earlier rooms get
                // the leading ages.
                int lastIndex = i * averageChild;
                List<Integer> children_of_room = children.subList(lastIndex, lastIndex + averageChild);
                for (Integer cof : children_of_room) {
                    ageOfChild.add(cof);
                }
                room.add("childAges", ageOfChild);
            }
            room_guest.add(room);
        }
        // room is the last object added to the array, so these calls replace that room's earlier
        // values in place.
        if (room != null) {
            room.addProperty("numberOfAdults", averageAdult + remainAdult);
            if (remainChild > 0) {
                room.addProperty("numberOfChildren", averageChild + remainChild);
                List<Integer> children = getChildren().getAgeOfChild();
                // The last room's ages are the final average-plus-remainder entries, which covers
                // its own slice plus the leftovers; with 1 child and 2 rooms the average is 0 and
                // only the last room gets a child.
                List<Integer> temps = children.subList(children.size() - (averageChild + remainChild), children.size());
                JsonArray cofs = new JsonArray();
                for (Integer age : temps) {
                    cofs.add(age);
                }
                room.add("childAges", cofs);
            }
        }
        return room_guest;
    }

    /**
     * Encodes each room as a comma-separated string with one "A" per adult followed by the child
     * ages, for example "A,A,11". The last room's string is rebuilt with the remainders, so 5
     * adults, 2 rooms and ages [11, 11, 2] give ["A,A,11", "A,A,A,11,2"].
     */
    public JsonArray getRoomGuestsOfBooking() {
        JsonArray room_guest = new JsonArray();
        int averageAdult = getAdults() / getRooms();
        int remainAdult = getAdults() % getRooms();
        int averageChild = getChildren().getChildren() / getRooms();
        int remainChild = getChildren().getChildren() % getRooms();
        List<String> temp = null;
        for (int i = 0; i < getRooms(); i++) {
            temp = new ArrayList();
            for (int j = 0; j < averageAdult; j++) {
                temp.add("A");
            }
            if (averageChild > 0) {
                List<Integer> children = getChildren().getAgeOfChild();
                int lastIndex = i * averageChild;
                List<Integer> children_of_room = children.subList(lastIndex, lastIndex + averageChild);
                for (Integer cof : children_of_room) {
                    temp.add(String.valueOf(cof));
                }
            }
            StringBuilder s = new StringBuilder();
            for (String str : temp) {
                // A comma goes before every item except the first.
                if (!s.toString().isEmpty()) {
                    s.append(",");
                }
                s.append(str);
            }
            room_guest.add(s.toString());
        }
        // temp still holds the last room's entries, so the extra adults and ages are added to it
        // before its string is rebuilt.
        if (temp != null) {
            for (int j = 0; j < remainAdult; j++) {
                if (temp.isEmpty()) {
                    temp.add("A");
                } else {
                    // Extra adults go to the front so that all "A" entries stay ahead of the ages.
                    temp.add(0, "A");
                }
            }
            if (remainChild > 0) {
                List<Integer> children = getChildren().getAgeOfChild();
                // Only the leftover ages are appended, because the last room's average slice is
                // already in temp.
                List<Integer> temps = children.subList(children.size() - remainChild, children.size());
                for (Integer cof : temps) {
                    temp.add(String.valueOf(cof));
                }
            }
            // Drops the last room's first string so the rebuilt one takes its place at the end.
            room_guest.remove(room_guest.size() - 1);
            StringBuilder s = new StringBuilder();
            for (String str : temp) {
                if (!s.toString().isEmpty()) {
                    s.append(",");
                }
                s.append(str);
            }
            room_guest.add(s.toString());
        }
        return room_guest;
    }

    /**
     * Returns RoomGroup objects whose adult and child counts are split as in
     * generateParamsRoomGuest, with the last room holding the remainders; child ages are not set
     * on the groups here.
     */
    public List<RoomGroup> getRoomGuest() {
        List<RoomGroup> room_guest = new ArrayList<>();
        int averageAdult = getAdults() / getRooms();
        int remainAdult = getAdults() % getRooms();

        int averageChild = getChildren().getChildren() / getRooms();
        int remainChild = getChildren().getChildren() % getRooms();

        RoomGroup room = null;
        for (int i = 0; i < getRooms(); i++) {
            room = new RoomGroup();
            room.setNumberOfAdults(averageAdult);
            if (averageChild > 0) {
                room.setNumberOfChildren(averageChild);
                JsonArray ageOfChild = new JsonArray();
                List<Integer> children = getChildren().getAgeOfChild();
                int lastIndex = i * averageChild;
                List<Integer> children_of_room = children.subList(lastIndex, lastIndex + averageChild);
                for (Integer cof : children_of_room) {
                    ageOfChild.add(cof);
                }
            }
            room_guest.add(room);
        }
        if (room != null) {
            room.setNumberOfAdults(averageAdult + remainAdult);
            if (remainChild > 0) {
                room.setNumberOfChildren(averageChild + remainChild);
                List<Integer> children = getChildren().getAgeOfChild();
                List<Integer> temps = children.subList(children.size() - (averageChild + remainChild), children.size());
                JsonArray cofs = new JsonArray();
                for (Integer age : temps) {
                    cofs.add(age);
                }
            }
        }
        return room_guest;
    }

    public String getDateTimeDisplay() {
        boolean compareYear = !DateTimeUtil.isCheckYearDifferent(getCheckIn().getTime(), getCheckOut().getTime());
        // Checked in both argument orders, so a true result either way adds the year.
        boolean addYearToCheckIn = DateTimeUtil.isCheckYearDifferent(getCheckIn().getTime(), new Date())
                || DateTimeUtil.isCheckYearDifferent(new Date(), getCheckIn().getTime());
        String formatCheckin = "dd MMM";
        String formatCheckout = "dd MMM";
        // years are shown only when the stay is not in the current year
        if (addYearToCheckIn) {
            formatCheckout = "dd MMM yyyy";
            // Check-in also gets a year only when isCheckYearDifferent reports that check-in and
            // check-out differ.
            if (!compareYear) {
                formatCheckin = "dd MMM yyyy";
            }
        }
        return DateTimeUtil.convertDate(getCheckIn().getTime(), formatCheckin) + " - " + DateTimeUtil.convertDate(getCheckOut().getTime(), formatCheckout);
    }

    /**
     * Joins the check-in range, night count, room count and total people with ", ", taking the
     * labels from string resources in the given context.
     */
    public String getMetadataDisplay(Context context) {
        String data = context.getString(R.string.check_in) + ": " + getDateTimeDisplay();
        data = data + ", " + context.getString(R.string.night, getNightNumber());
        data = data + ", " + context.getString(R.string.number_rooms, String.valueOf(getRooms()));
        data = data + String.format(Locale.getDefault(), ", %d %s", getPeople(),
                context.getString(R.string.people));
        return data;
    }

    /**
     * Infants are included, because setChildren(int, int) adds them to the children count.
     */
    public int getPeople() {
        return adults + getChildren().getChildren();
    }

    /**
     * Adults are always listed; the children part is appended only for a positive count, and the
     * plural forms are chosen by each count.
     */
    public String getTraveller(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getResources().getQuantityString(R.plurals.number_of_adults, getAdults(), getAdults()));
        if (getChildren().getChildren() > 0) {
            int children = getChildren().getChildren();
            stringBuilder.append(", ");
            stringBuilder.append(context.getResources().getQuantityString(R.plurals.number_of_children, children, children));
        }
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return "{" +
                "checkIn=" + checkIn.getTimeInMillis() +
                ", checkOut=" + checkOut.getTimeInMillis() +
                ", rooms=" + rooms +
                ", adults=" + adults +
                ", children=" + children.toString() +
                '}';
    }

    /**
     * super.clone() makes a shallow copy, so the clone shares the same Calendar, ChildrenModel and
     * destination objects with this one.
     */
    @Override
    public MetadataSearch clone() {
        try {
            return (MetadataSearch) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }

    }

    /**
     * Compares only adults, both dates and children, so two searches that differ only in rooms or
     * destination are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetadataSearch that = (MetadataSearch) o;

        return adults == that.adults
                && checkIn.compareTo(that.checkIn) == 0
                && checkOut.compareTo(that.checkOut) == 0
                && children.equals(that.children);
    }

    public boolean checkDateTimeInPassed() {
        return DateTimeUtil.currentCompareTo(getCheckIn().getTime()) > 0;
    }

    /**
     * Valid means a destination is set, check-in is not reported as past, and at least one night
     * lies between the two dates.
     */
    public boolean checkDataValid() {
        return destination != null && !checkDateTimeInPassed() && getNightNumber() > 0;
    }

    /**
     * Rebuilds the children model with childrenNumber ages of AGE_OF_CHILDREN followed by
     * infantNumber ages of AGE_OF_INFANTS, and raises the count to include the infants; (2, 1)
     * gives a count of 3 and ages [11, 11, 2].
     */
    public void setChildren(int childrenNumber, int infantNumber) {
        children = new ChildrenModel(childrenNumber);
        List<Integer> ageOfChild = new ArrayList<>();
        for (int i = 0; i < childrenNumber; i++) {
            ageOfChild.add(AGE_OF_CHILDREN);
        }
        children.setAgeOfChild(ageOfChild);
        if (infantNumber > 0) {
            children.setChildren(children.getChildren() + infantNumber);
            for (int i = 0; i < infantNumber; i++) {
                ageOfChild.add(AGE_OF_INFANTS);
            }
        }
    }

    /**
     * Uses the same split as generateParamsRoomGuest under the keys NoofAdults, NoOfChild and
     * ChildAge, plus a one-based RoomNo. Rooms without children get NoOfChild 0 and ChildAge as
     * the number 0 rather than an array.
     */
    public JsonArray getRoomGuestsOfBedLinker() {
        JsonArray room_guest = new JsonArray();
        int averageAdult = getAdults() / getRooms();
        int remainAdult = getAdults() % getRooms();

        int averageChild = getChildren().getChildren() / getRooms();
        int remainChild = getChildren().getChildren() % getRooms();

        JsonObject room = null;
        for (int i = 0; i < getRooms(); i++) {
            room = new JsonObject();
            room.addProperty("NoofAdults", averageAdult);
            if (averageChild > 0) {
                room.addProperty("NoOfChild", averageChild);
                JsonArray ageOfChild = new JsonArray();
                List<Integer> children = getChildren().getAgeOfChild();
                int lastIndex = i * averageChild;
                List<Integer> children_of_room = children.subList(lastIndex, lastIndex + averageChild);
                for (Integer cof : children_of_room) {
                    ageOfChild.add(cof);
                }
                room.add("ChildAge", ageOfChild);
            } else {
                room.addProperty("NoOfChild", 0);
                room.addProperty("ChildAge", 0);
            }
            room.addProperty("RoomNo", i + 1);
            room_guest.add(room);
        }
        if (room != null) {
            room.addProperty("NoofAdults", averageAdult + remainAdult);
            if (remainChild > 0) {
                room.addProperty("NoOfChild", averageChild + remainChild);
                List<Integer> children = getChildren().getAgeOfChild();
                List<Integer> temps = children.subList(children.size() - (averageChild + remainChild), children.size());
                JsonArray cofs = new JsonArray();
                for (Integer age : temps) {
                    cofs.add(age);
                }
                room.add("ChildAge", cofs);
            } else if (averageChild == 0) {
                room.addProperty("NoOfChild", 0);
                room.addProperty("ChildAge", 0);
            }
        }
        return room_guest;
    }

    /**
     * Equals the last room's adult count in the split: 5 adults in 2 rooms gives 2 + 1 = 3.
     */
    public int getMaxAdultsPerRoom() {
        int averageAdult = getAdults() / getRooms();
        int remainAdult = getAdults() % getRooms();
        return averageAdult + remainAdult;
    }

    /**
     * The child counterpart: 3 children in 2 rooms gives 1 + 1 = 2.
     */
    public int getMaxChildrenPerRoom() {
        int averageChild = getChildren().getChildren() / getRooms();
        int remainChild = getChildren().getChildren() % getRooms();
        return averageChild + remainChild;
    }

    /**
     * Resets child ages to the defaults, so any specific ages set earlier are lost.
     */
    public void updateTraveller(int adult, int child, int infant) {
        setAdults(adult);
        setChildren(child, infant);
    }
}
