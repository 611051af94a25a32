/*
 * Gson model of seat availability: the number of remaining seats and a below-minimum flag, which
 * read 0 and false when absent.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeatsRemaining implements Serializable{
    @SerializedName("belowMinimum")
    @Expose
    private boolean belowMinimum;
    @SerializedName("number")
    @Expose
    private int number;

    public boolean isBelowMinimum() {
        return belowMinimum;
    }

    public int getNumber() {
        return number;
    }
}
