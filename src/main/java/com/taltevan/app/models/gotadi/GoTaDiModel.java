/*
 * Wraps a flight search response read from JSON. It holds errors, priced itinerary groups, paging,
 * search ids for the whole search and for each direction, status flags and a duration.
 * getGroupPricedItineraries turns the two JSON shapes for groups, an array or a single object,
 * into one list for callers. markAsCompleted is the only field with a setter and is not mapped
 * from the JSON.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.CommonErrorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoTaDiModel implements Serializable {
    @SerializedName("errors")
    @Expose
    private List<CommonErrorModel> errors;
    @SerializedName("groupPricedItineraries")
    @Expose
    private List<GroupPricedItinerary> groupPricedItineraries = null;
    @SerializedName("groupPricedItinerary")
    @Expose
    private GroupPricedItinerary groupPricedItinerary = null;
    @SerializedName("page")
    @Expose
    private Page page;
    @SerializedName("departureSearchId")
    @Expose
    private String departureSearchId;
    @SerializedName("returnSearchId")
    @Expose
    private String returnSearchId;
    @SerializedName("searchId")
    @Expose
    private String searchId;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("textMessage")
    @Expose
    private String textMessage;
    @SerializedName("valid")
    @Expose
    private boolean valid;
    private boolean markAsCompleted;
    @SerializedName("duration")
    @Expose
    private int duration;

    public String getReturnSearchId() {
        return returnSearchId;
    }

    public String getDepartureSearchId() {
        return departureSearchId;
    }

    public int getDuration() {
        return duration;
    }

    public List<CommonErrorModel> getErrors() {
        return errors;
    }

    /**
     * Returns the array when it was present. Otherwise it wraps the single group in a new mutable
     * list, or returns a new empty list when neither key arrived, so the result is never null.
     * Only in the first case is the model's own list returned, so adding or removing entries
     * persists only then.
     */
    public List<GroupPricedItinerary> getGroupPricedItineraries() {
        if (groupPricedItineraries == null) {
            if (groupPricedItinerary != null) {
                return new ArrayList<>(Arrays.asList(groupPricedItinerary));
            } else {
                return new ArrayList<>();
            }
        }
        return groupPricedItineraries;
    }

    public Page getPage() {
        return page;
    }

    public String getSearchId() {
        return searchId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public boolean isMarkAsCompleted() {
        return markAsCompleted;
    }

    public void setMarkAsCompleted(boolean markAsCompleted) {
        this.markAsCompleted = markAsCompleted;
    }

    public boolean isValid() {
        return valid;
    }
}
