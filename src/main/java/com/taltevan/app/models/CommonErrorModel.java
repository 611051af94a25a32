package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error handed to IApiCallback.onFailure. The status code is an HTTP status, a server result code,
 * -10 when there is no network, -11 on a socket timeout, or 0/200 for local failures.
 */
public class CommonErrorModel implements Serializable {

    @SerializedName("code")
    @Expose
    private int statusCode;

    @SerializedName("message")
    @Expose
    private String message;

    public CommonErrorModel() {
    }

    public CommonErrorModel(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Some screens show this text in dialogs, so it is the message alone, or the code when there
     * is no message.
     */
    @Override
    public String toString() {
        return message != null ? message : String.valueOf(statusCode);
    }
}
