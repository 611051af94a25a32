/*
 * Holds payment fee settings parsed by Gson and computes the fee a customer pays for a domestic or
 * an international payment.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnePayModel {
    @SerializedName("domestic_transaction_fee")
    @Expose
    float domesticTransactionFee;

    @SerializedName("international_transaction_fee")
    @Expose
    float internationalTransactionFee;

    @SerializedName("domestic_payment_rate")
    @Expose
    float domesticPaymentRate;

    @SerializedName("international_payment_rate")
    @Expose
    float internationalPaymentRate;

    @SerializedName("customer_payment_rate")
    @Expose
    float customerPaymentRate;

    /**
     * The fee is (fixed fee + amount × rate) × customer rate; fixed 1000, rate 0.02, amount 50000
     * and customer rate 0.5 give (1000 + 1000) × 0.5 = 1000.
     */
    public float getDomesticFee(float amount) {
        return (domesticTransactionFee + amount * domesticPaymentRate) * customerPaymentRate;
    }

    public float getInternationalFee(float amount) {
        return (internationalTransactionFee + amount * internationalPaymentRate) * customerPaymentRate;
    }
}
