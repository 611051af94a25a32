/*
 * Wraps an API response whose payload is a single value of type T under either object or data,
 * with the same code and message fields and success rule as the list-based response.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResult2<T> extends BaseObject {
    @SerializedName("code")         @Expose  private int code;
    @SerializedName("message")      @Expose  private String message;
    @SerializedName("object")       @Expose  private T object;
    @SerializedName("data")         @Expose  private T data;

    /**
     * Passes for codes 0 to 399 except 202, so a missing code, read as 0, counts as success.
     */
    public boolean isSuccessful(){
        return getCode() >= 0 && getCode() != 202 && getCode() < 400;
    }

    public T getData() {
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
}
