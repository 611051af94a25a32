/*
 * Holds one traveller's booking details: names, sex, passenger type, birthday, per-leg bag
 * choices, a free bag count and service requests. Gson maps some fields to snake_case JSON keys.
 * The round-trip flag can only be fixed at construction, because it has no setter, while the other
 * fields are filled later through setters or deserialization. isValid is the only method that
 * combines fields, and it checks just the four personal details.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.enums.ESexual;
import com.taltevan.app.models.hatikaflight.Bag;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PassengerModel implements Serializable {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private ESexual sex;
    private EPassengerType type;
    private String departBagId;
    private String returnBagId;
    private Date birthday;
    private int index;
    private String name;
    private boolean roundTrip;

    /**
     * Starts at -1 and stays there until a setter or a "depart_bag_value" key replaces it, so an
     * unset value is kept apart from an explicit 0.
     */
    @SerializedName("depart_bag_value")
    private int departBagValue = -1;

    /**
     * Same -1 default as the outbound value, for the return leg.
     */
    @SerializedName("return_bag_value")
    private int returnBagValue = -1;

    private int freeBag;

    /**
     * New passengers start with this flag on; only setInfoSuggested turns it off.
     */
    private boolean infoSuggested = true;

    @SerializedName("serviceRequests")
    private List<Bag> serviceRequests;

    /**
     * The only way to set roundTrip; it cannot change afterwards.
     */
    public PassengerModel(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    /**
     * This private no-arg constructor leaves roundTrip false. Gson can still call it, so objects
     * it parses keep the -1 bag defaults and infoSuggested true.
     */
    private PassengerModel() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ESexual getSex() {
        return sex;
    }

    public void setSex(ESexual sex) {
        this.sex = sex;
    }

    public EPassengerType getType() {
        return type;
    }

    public void setType(EPassengerType type) {
        this.type = type;
    }

    public String getDepartBagId() {
        return departBagId;
    }

    public void setDepartBagId(String departBagId) {
        this.departBagId = departBagId;
    }

    public String getReturnBagId() {
        return returnBagId;
    }

    public void setReturnBagId(String returnBagId) {
        this.returnBagId = returnBagId;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Fails if either name is null or empty, or if birthday or sex is null; type, bags and name
     * are not checked. Example: first name "An", last name "" gives false, because
     * TextUtils.isEmpty("") is true.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getFirstName()) && !TextUtils.isEmpty(getLastName()) && getBirthday() != null && getSex() != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDepartBagValue() {
        return departBagValue;
    }

    public void setDepartBagValue(int departBagValue) {
        this.departBagValue = departBagValue;
    }

    public int getReturnBagValue() {
        return returnBagValue;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public int getFreeBag() {
        return freeBag;
    }

    public void setFreeBag(int freeBag) {
        this.freeBag = freeBag;
    }

    public void setReturnBagValue(int returnBagValue) {
        this.returnBagValue = returnBagValue;
    }

    public boolean isInfoSuggested() {
        return infoSuggested;
    }

    public void setInfoSuggested(boolean infoSuggested) {
        this.infoSuggested = infoSuggested;
    }

    /**
     * There is no setter, so the list only comes from the "serviceRequests" JSON key and is null
     * for passengers built with the public constructor.
     */
    public List<Bag> getServiceRequests() {
        return serviceRequests;
    }
}
