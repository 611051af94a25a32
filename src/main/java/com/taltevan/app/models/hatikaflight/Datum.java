/*
 * Gson model of one flight ticket result: carrier, origin and destination, times, transit count,
 * price and plan collections, and optional nested depart and return tickets of the same type. The
 * date getters turn the raw date strings into numbers by keeping only their digits, and
 * getLowestPriceCollection picks the cheapest price entry for a passenger count. The date getters
 * and the lowest-price lookup both change the object's own state while they run.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Datum implements Serializable {

    @SerializedName("TicketID")
    @Expose
    private String ticketID;
    @SerializedName("TypeID")
    @Expose
    private int typeID;
    @SerializedName("FirmID")
    @Expose
    private String firmID;
    @SerializedName("FirmName")
    @Expose
    private String firmName;
    @SerializedName("FirmImage")
    @Expose
    private String firmImage;
    @SerializedName("FromCityCode")
    @Expose
    private String fromCityCode;
    @SerializedName("FromCityName")
    @Expose
    private String fromCityName;
    @SerializedName("ToCityCode")
    @Expose
    private String toCityCode;
    @SerializedName("ToCityName")
    @Expose
    private String toCityName;
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    @SerializedName("DuringTime")
    @Expose
    private int duringTime;
    @SerializedName("TotalTripTime")
    @Expose
    private int totalTripTime;
    @SerializedName("HoldToDate")
    @Expose
    private String holdToDate;
    @SerializedName("Pair")
    @Expose
    private int pair;
    @SerializedName("Transit")
    @Expose
    private int transit;
    @SerializedName("PriceCollection")
    @Expose
    private List<PriceCollection> priceCollection = null;
    @SerializedName("PlanInfoCollection")
    @Expose
    private List<PlanInfoCollection> planInfoCollection = null;

    /**
     * A ticket can hold further Datum instances for its outbound and return legs, so the structure
     * nests. Each is null when the response leaves it out.
     */
    @SerializedName("DepartTicket")
    @Expose
    private Datum departTicket;
    @SerializedName("ReturnTicket")
    @Expose
    private Datum returnTicket;

    public String getTicketID() {
        return ticketID;
    }

    public int getTypeID() {
        return typeID;
    }

    public String getFirmID() {
        return firmID;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getFirmImage() {
        return firmImage;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public String getToCityName() {
        return toCityName;
    }

    /**
     * Strips every non-digit from startDate and parses what remains as a long; for example,
     * "A12B34" becomes "1234" and then 1234. The stripped text is written back into the field, so
     * later calls parse the same digits and give the same result. A null field, a string with no
     * digits, or more digits than a long can hold makes parsing throw, and the method returns 0.
     */
    public long getStartDate() {
        long r = 0;
        try{
            startDate = startDate.replaceAll("\\D", "");
            r = Long.parseLong(startDate);
        }catch (Exception ex) {

        }
        return r;
    }

    /**
     * Works like getStartDate but on endDate: it keeps digits only, stores them back into the
     * field, and returns 0 for null, digit-free or overflowing input.
     */
    public long getEndDate() {
        long r = 0;
        try{
            endDate = endDate.replaceAll("\\D", "");
            r = Long.parseLong(endDate);
        }catch (Exception ex) {

        }
        return r;
    }

    public int getDuringTime() {
        return duringTime;
    }

    public int getTotalTripTime() {
        return totalTripTime;
    }

    public List<PriceCollection> getPriceCollection() {
        return priceCollection;
    }

    public List<PlanInfoCollection> getPlanInfoCollection() {
        return planInfoCollection;
    }

    public String getHoldToDate() {
        return holdToDate;
    }

    public int getPair() {
        return pair;
    }

    public int getTransit() {
        return transit;
    }

    public Datum getDepartTicket() {
        return departTicket;
    }

    public Datum getReturnTicket() {
        return returnTicket;
    }

    /**
     * Returns null when there are no price entries. Otherwise it sorts the object's own list in
     * place, ascending by each entry's total for paxCount, and returns the first entry. Because
     * the list is reordered, later calls to getPriceCollection see the sorted order.
     * Collections.sort is stable, so entries with equal totals keep their earlier order and the
     * first of them is returned.
     */
    public PriceCollection getLowestPriceCollection(int paxCount){
        if (getPriceCollection() == null || getPriceCollection().isEmpty()) return null;

        Collections.sort(getPriceCollection(), new Comparator<PriceCollection>() {
            @Override
            public int compare(PriceCollection o1, PriceCollection o2) {
                // Totals are boxed as Double and compared with compareTo, which gives a consistent
                // ascending order.
                return Double.valueOf(o1.getTotalPrice(paxCount, 0.0F))
                        .compareTo(Double.valueOf(o2.getTotalPrice(paxCount, 0.0F)));
            }
        });

        return getPriceCollection().get(0);
    }
}
