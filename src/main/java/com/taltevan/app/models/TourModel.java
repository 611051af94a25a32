package com.taltevan.app.models;

import androidx.annotation.IntDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Partner tour data from GET /api/v1/tours. DiVui answers with a list of tours in results, the
 * other partners with a link or a widget script.
 */
public class TourModel<T> implements Serializable {

    public static final int TOUR_DIVUI = 1;
    public static final int TOUR_ATADI = 2;
    public static final int TOUR_VEXERE = 3;
    public static final int TOUR_GET_YOUR_GUILD = 4;

    /**
     * The partner keys, sent as partner_type.
     */
    @IntDef({TOUR_DIVUI, TOUR_ATADI, TOUR_VEXERE, TOUR_GET_YOUR_GUILD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PartnersKey {
    }

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("partner_type")
    @Expose
    private int partnerType;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("widgetScript")
    @Expose
    private String widgetScript;

    @SerializedName("results")
    @Expose
    private List<T> results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public @PartnersKey int getPartnerType() {
        return partnerType;
    }

    public String getLink() {
        return link;
    }

    public String getWidgetScript() {
        return widgetScript;
    }

    public List<T> getResults() {
        return results;
    }
}
