/*
 * Holds a rate's total and commission in the currency named by currencyCode. getOriginTotal
 * returns the raw total. getTotal and getTotalNet convert through Utils.currencyConvert to the
 * currency in UserSettings whenever isDifferentCurrencyCode reports a mismatch.
 */
package com.taltevan.app.models.vleisurehotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;

public class ChargeableRateInfo implements Serializable{
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;
    @Expose
    @SerializedName("total")
    private float total;
    @SerializedName("commission")
    private float commission;

    public ChargeableRateInfo(String currencyCode, float total, float commission) {
        this.currencyCode = currencyCode;
        this.total = total;
        this.commission = commission;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public float getCommission() {
        return commission;
    }

    public float getOriginTotal(){
        return total;
    }

    /**
     * Amount shown to the user: the raw total, or that total converted when the user's currency
     * differs.
     */
    public float getTotal() {
        if(isDifferentCurrencyCode()){
            return Utils.currencyConvert(total, UserSettings.INSTANCE.getCurrency());
        }
        return total;
    }

    /**
     * Subtracts the commission before any conversion. For example, a total of 1000 with a
     * commission of 100 gives a net of 900, which is then converted if needed.
     */
    public float getTotalNet() {
        float net = total - getCommission();
        if(isDifferentCurrencyCode()){
            return Utils.currencyConvert(net, UserSettings.INSTANCE.getCurrency());
        }
        return net;
    }

    public boolean isDifferentCurrencyCode(){
        return UserSettings.INSTANCE.isDifferentCurrencyCode(getCurrencyCode());
    }
}
