/*
 * Holds the paging block of a JSON response, filled by Gson from the key named in each annotation
 * and exposed read-only. A numeric key missing from the response leaves its field at 0, and
 * hasNext reads 0 as the end of the results.
 */
package com.taltevan.app.models.gotadi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Page implements Serializable{

    @SerializedName("nextPageNumber")
    @Expose
    private int nextPageNumber;
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("pageNumber")
    @Expose
    private int pageNumber;
    @SerializedName("previousPageNumber")
    @Expose
    private int previousPageNumber;
    @SerializedName("totalElements")
    @Expose
    private int totalElements;
    @SerializedName("totalPage")
    @Expose
    private int totalPage;

    public int getNextPageNumber() {
        return nextPageNumber;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPreviousPageNumber() {
        return previousPageNumber;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * True only for a positive next page number; a response whose nextPageNumber is 0, negative or
     * missing reports no further page, so a loop driven by this stops there.
     */
    public boolean hasNext() {
        return getNextPageNumber() > 0;
    }
}
