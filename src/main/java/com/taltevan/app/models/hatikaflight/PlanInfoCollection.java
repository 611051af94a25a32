/*
 * Describes one flight segment as read by Gson, keeping its times as raw strings that are turned
 * into numbers on request.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanInfoCollection implements Serializable {

    @SerializedName("PlanType")
    @Expose
    private String planType;
    @SerializedName("PlanName")
    @Expose
    private String planName;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("OperationCompanyName")
    @Expose
    private String operationCompanyName;
    @SerializedName("FromCity")
    @Expose
    private String fromCity;
    @SerializedName("ToCity")
    @Expose
    private String toCity;
    @SerializedName("FromCityName")
    @Expose
    private String fromCityName;
    @SerializedName("ToCityName")
    @Expose
    private String toCityName;
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    @SerializedName("Class")
    @Expose
    private String _class;
    @SerializedName("FlyTime")
    @Expose
    private int flyTime;
    @SerializedName("Logo")
    @Expose
    private String logo;

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanName() {
        return planName;
    }

    public String getOperationCompanyName() {
        return operationCompanyName;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public String get_class() {
        return _class;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    /**
     * Keeps only the digits of the string and parses them as a long, e.g. "x12y3" gives 123. The
     * stripped text is written back to the field, so later calls parse the same digits again. A
     * null, digit-free or too-long string throws inside the try and yields 0.
     */
    public long getStartDate() {
        long startDateTime = 0;
        try {
            startDateTime = Long.parseLong(startDate = startDate.replaceAll("\\D", ""));
        } catch (Exception ex) {
        }
        return startDateTime;
    }

    /**
     * Same digit extraction and write-back as getStartDate, with the same 0 result for null or
     * unparsable text.
     */
    public long getEndDate() {
        long endDateTime = 0;
        try {
            endDateTime = Long.parseLong(endDate = endDate.replaceAll("\\D", ""));
        } catch (Exception ex) {
        }
        return endDateTime;
    }

    public int getFlyTime() {
        return flyTime;
    }
}
