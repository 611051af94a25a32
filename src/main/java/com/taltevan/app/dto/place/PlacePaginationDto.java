/*
 * Paging data shared by several list responses: total item count, page size, and the next and
 * previous page values as text.
 */
package com.taltevan.app.dto.place;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlacePaginationDto  implements Serializable {
    @SerializedName("total_count")
    public int total_count;

    @SerializedName("per_page")
    public int per_page;

    @SerializedName("next_page")
    public String next_page;

    @SerializedName("previous_page")
    public String previous_page;

    /**
     * Builds paging info directly from its four values, with no JSON involved.
     */
    public PlacePaginationDto(int total_count, int per_page, String next_page, String previous_page) {
        this.total_count = total_count;
        this.per_page = per_page;
        this.next_page = next_page;
        this.previous_page = previous_page;
    }
}
