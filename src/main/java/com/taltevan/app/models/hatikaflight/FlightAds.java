/*
 * Holds one advertised flight price: amount, currency, partner type as text, and an optional link.
 * The partner text is resolved to an enum on every read, and the link getter adds a fixed booking
 * address in front of the link for one partner.
 */
package com.taltevan.app.models.hatikaflight;

import com.taltevan.app.enums.EFlightPartner;

import java.io.Serializable;

public class FlightAds implements Serializable {
    private String url;
    private double price;
    private String partnerType;
    private String currencyCode;

    /**
     * Leaves url null, and getUrl returns it as is for partners whose link gets no prefix.
     */
    public FlightAds(double price, String partnerType, String currencyCode) {
        this.price = price;
        this.partnerType = partnerType;
        this.currencyCode = currencyCode;
    }

    public FlightAds(String url, double price, String partnerType, String currencyCode) {
        this.url = url;
        this.price = price;
        this.partnerType = partnerType;
        this.currencyCode = currencyCode;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUrl() {
        // Only for this partner is the stored value appended to the booking address as its search
        // parameter; every other partner gets the stored url unchanged.
        if (EFlightPartner.from(partnerType) == EFlightPartner.ALOTRIP) {
            return "https://vemaybay.alotrip.vn/Book.aspx?SearchParams=" + url;
        }
        return url;
    }

    public double getPrice() {
        return price;
    }

    public EFlightPartner getPartnerType() {
        return EFlightPartner.from(partnerType);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
