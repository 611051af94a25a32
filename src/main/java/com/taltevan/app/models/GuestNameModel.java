/*
 * Holds one guest's first and last name, age and raw passenger-type string, as read from JSON.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EPassengerType;

import java.io.Serializable;

public class GuestNameModel implements Serializable {

    @Expose
    @SerializedName("firstName")
    String firstName;

    @Expose
    @SerializedName("lastName")
    String lastName;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("age")
    int age;

    public GuestNameModel(){

    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Maps the raw type string through EPassengerType.from on every call instead of storing the
     * enum.
     */
    public EPassengerType getType() {
        return EPassengerType.from(type);
    }

    public int getAge() {
        return age;
    }
}
