/*
 * Gson-mapped contact record for a place: an id plus phone, address, email and website text, any
 * of which may be null when absent.
 */
package com.taltevan.app.dto.detailplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInfoDto implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("phone_number")
    public String phone_number;
    @SerializedName("address")
    public String address;
    @SerializedName("email")
    public String email;
    @SerializedName("website")
    public String website;
}
