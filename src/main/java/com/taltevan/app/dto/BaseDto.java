package com.taltevan.app.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common envelope of the server's replies: a result code, a message and a success flag.
 */
public class BaseDto implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    public BaseDto() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
