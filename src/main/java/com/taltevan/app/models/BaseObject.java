package com.taltevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the paged server responses. Holds the "pagination" object that lists send along.
 */
public class BaseObject implements Serializable {

    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * The next page suffix, or null when there is no pagination or no further page. An empty
     * next_page also counts as no further page.
     */
    public String getNextPage() {
        if (pagination == null) {
            return null;
        }
        String nextPage = pagination.getNext_page();
        return nextPage == null || nextPage.isEmpty() ? null : nextPage;
    }
}
