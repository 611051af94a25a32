/*
 * Gson model pairing a passenger type code with the count of passengers of that type; quantity
 * stays 0 when the key is absent.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassengerTypeQuantities implements Serializable{

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("quantity")
    @Expose
    private int quantity;

    public String getCode() {
        return code;
    }

    public int getQuantity() {
        return quantity;
    }
}
