/*
 * Wraps an API response read by Gson: a status code and message, a list payload, a single object
 * payload and a discount amount. Callers test isSuccessful before reading either payload.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataResult<T> extends BaseObject {
    @Expose
    @SerializedName("code")             private int code;
    @Expose
    @SerializedName("message")          private String message;
    /**
     * The list is also filled when the JSON names it hotels or result instead of data, so one
     * class serves several endpoints.
     */
    @Expose
    @SerializedName( value = "data" ,alternate = {"hotels","result"})
    private List<T> data;
    @Expose
    @SerializedName("object")           private T object;
    @Expose
    @SerializedName("discount_amount")  private float discountAmount;

    public List<T> getData() {
        return data;
    }

    public T getObject() {
        return object;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setObject(T object) {
        this.object = object;
    }
    /**
     * Success means a code from 0 to 399 other than 202. For example, 200 passes, while 202, 404
     * and -1 fail. A response with no code reads as 0 and so counts as successful.
     */
    public boolean isSuccessful(){
        return getCode() >= 0 && getCode() != 202 && getCode() < 400;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }
}
