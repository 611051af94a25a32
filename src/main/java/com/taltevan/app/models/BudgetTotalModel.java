package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "total" of a trip budget.
 */
public class BudgetTotalModel implements Serializable {

    @SerializedName("price")
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
