package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's "pagination" object. Every value is kept as a string: next_page and previous_page
 * are query suffixes appended to the list path, and the counts are parsed by the callers.
 */
public class Pagination implements Serializable {

    @SerializedName("total_count")
    @Expose
    private String total_count;

    @SerializedName("per_page")
    @Expose
    private String per_page;

    @SerializedName("next_page")
    @Expose
    private String next_page;

    @SerializedName("previous_page")
    @Expose
    private String previous_page;

    public String getTotal_count() {
        return total_count;
    }

    public String getPer_page() {
        return per_page;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getPrevious_page() {
        return previous_page;
    }
}
