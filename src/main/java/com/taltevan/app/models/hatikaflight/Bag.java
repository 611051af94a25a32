/*
 * Models one baggage option, which can be parsed from JSON (two key spellings are accepted for
 * some fields), built from a baggage item, or created as a free allowance. The checked flag,
 * partner, fare code and service code carry no Gson annotations and are filled only by the
 * constructors and setters shown. The getters supply defaults for empty text, service code and way
 * count.
 */
package com.taltevan.app.models.hatikaflight;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.gotadi.BaggageItem;

import java.io.Serializable;

public class Bag implements Serializable {

    /**
     * The alternate name lets Gson read either "BagID" or "ssrId" into this field; if both appear,
     * the last one read wins.
     */
    @SerializedName(value = "BagID", alternate = "ssrId")
    @Expose
    private String bagID;
    @SerializedName("FirmId")
    @Expose
    private int firmId;
    @SerializedName(value = "Text",alternate = "ssrName")
    @Expose
    private String text;
    @SerializedName("BagValue")
    @Expose
    private int bagValue;
    @SerializedName(value = "BagPrice", alternate = "ssrAmount")
    @Expose
    private float bagPrice;
    @SerializedName("BagForWays")
    @Expose
    private int bagForWays;

    @SerializedName("bookingDirection")
    @Expose
    private String bookingDirection;

    private boolean checked;
    private EFlightPartner flightPartner;
    private String fareCode;
    private String ssrCode;

    /**
     * Gson uses this no-argument constructor when parsing, so bags read from JSON start with the
     * partner set here.
     */
    public Bag() {
        this.flightPartner = EFlightPartner.HATIKA;
    }

    /**
     * Converts a baggage item into a bag with the other partner value, copying id, price, name,
     * fare code and service code.
     */
    public Bag(BaggageItem bagItem) {
        this.flightPartner = EFlightPartner.GOTADI;
        this.bagID = bagItem.getId();
        this.bagPrice = bagItem.getAmount();
        // Bag weight is taken from the digits in the item name
        try {
            String name = bagItem.getName();
            // Example: the name "Bag 20kg" keeps "20" and gives 20. A null name, or one without
            // digits, throws inside the try, and bagValue stays 0.
            this.bagValue = Integer.parseInt(name.replaceAll("\\D",""));
        }catch (Exception ex) {
        }
        this.text = bagItem.getName();
        this.fareCode = bagItem.getFareCode();
        this.ssrCode = bagItem.getCode();
    }

    /**
     * Goes through the no-argument constructor and then overrides the partner; the id and text
     * stay null, so getText returns "" for this bag.
     */
    public static Bag createBagFree(int ways){
        Bag baggage = new Bag();
        baggage.flightPartner = EFlightPartner.GOTADI;
        baggage.bagPrice = 0;
        baggage.bagValue = 0;
        baggage.bagForWays = ways;
        return baggage;
    }

    public int getFirmId() {
        return firmId;
    }

    public void setFirmId(int firmId) {
        this.firmId = firmId;
    }

    public String getBagID() {
        return bagID;
    }

    public void setBagID(String bagID) {
        this.bagID = bagID;
    }

    public int getBagValue() {
        return bagValue;
    }

    public void setBagValue(int bagValue) {
        this.bagValue = bagValue;
    }

    public float getBagPrice() {
        return bagPrice;
    }

    public void setBagPrice(int bagPrice) {
        this.bagPrice = bagPrice;
    }

    public int getBagForWays() {
        // Falls back to the booking direction when no way count is set
        if (bagForWays == 0 && !TextUtils.isEmpty(bookingDirection)) {
            switch (bookingDirection) {
                case "DEPARTURE":
                    return 1;
                case "RETURN":
                    return 2;
            }
        }
        return bagForWays;
    }

    public void setBagForWays(int bagForWays) {
        this.bagForWays = bagForWays;
    }

    public String getText() {
        // A null text reads as an empty string, so callers need not check for null.
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFareCode() {
        return fareCode;
    }

    public String getSsrCode() {
        // Bags parsed from JSON never have this set, so they report "".
        return ssrCode == null? "" : ssrCode;
    }
}
