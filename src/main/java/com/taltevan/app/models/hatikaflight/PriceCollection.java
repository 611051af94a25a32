/*
 * Holds one fare class's prices per passenger type, as read by Gson, and multiplies them out for a
 * whole passenger mix.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceCollection implements Serializable {

    @SerializedName("AdultTaxAndFee")
    @Expose
    private double adultTaxAndFee;
    @SerializedName("ChildTaxAndFee")
    @Expose
    private double childTaxAndFee;
    @SerializedName("BabyTaxAndFee")
    @Expose
    private double babyTaxAndFee;
    @SerializedName("AdultPriceNet")
    @Expose
    private double adultPriceNet;
    @SerializedName("ChildPriceNet")
    @Expose
    private double childPriceNet;
    @SerializedName("BabyPriceNet")
    @Expose
    private double babyPriceNet;
    @SerializedName("AdultTotalPrice")
    @Expose
    private double adultTotalPrice;
    @SerializedName("ChildTotalPrice")
    @Expose
    private double childTotalPrice;
    @SerializedName("BabyTotalPrice")
    @Expose
    private double babyTotalPrice;
    @SerializedName("TotalPriceNet")
    @Expose
    private double totalPriceNet;
    @SerializedName("SeatLeft")
    @Expose
    private int seatLeft;
    @SerializedName("TicketClass")
    @Expose
    private String ticketClass;
    @SerializedName("TicketClassName")
    @Expose
    private String ticketClassName;
    @SerializedName("Selected")
    @Expose
    private boolean selected;
    @SerializedName("IsPayNow")
    @Expose
    private boolean isPayNow;

    /**
     * paxInfo packs the counts as hundreds for adults, tens for children and units for infants,
     * and every passenger also pays basePrice. For example, 213 gives 2 adults, 1 child and 3
     * infants, so the total is (adult + base) * 2 + (child + base) * 1 + (baby + base) * 3. The
     * hundreds part is not limited to one digit, so 1213 means 12 adults, while children and
     * infants each get a single digit.
     */
    public double getTotalPrice(int paxInfo, float basePrice) {
        int hundredElem = paxInfo / 100;
        int adultNumber = hundredElem * 100;
        int tenElem = (paxInfo - adultNumber) / 10;
        adultNumber += tenElem * 10;
        int babyNumber = paxInfo - adultNumber;
        double totalPrice = (adultTotalPrice + basePrice) * hundredElem;
        // A zero count skips its term, so a code of 100 prices exactly one adult.
        if (tenElem > 0) {
            totalPrice += (childTotalPrice + basePrice) * tenElem;
        }
        if (babyNumber > 0) {
            totalPrice += (babyTotalPrice + basePrice) * babyNumber;
        }
        return totalPrice;
    }

    public double getAdultTotalPrice() {
        return adultTotalPrice;
    }

    public double getChildTotalPrice() {
        return childTotalPrice;
    }

    public double getBabyTotalPrice() {
        return babyTotalPrice;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public boolean isPayNow() {
        return isPayNow;
    }

    public double getAdultTaxAndFee() {
        return adultTaxAndFee;
    }

    public double getChildTaxAndFee() {
        return childTaxAndFee;
    }

    public double getBabyTaxAndFee() {
        return babyTaxAndFee;
    }
}
