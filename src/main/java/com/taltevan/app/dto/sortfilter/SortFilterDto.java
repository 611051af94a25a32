/*
 * Holds the sort and filter option lists parsed by Gson, with price filters kept in two lists
 * chosen by currency code.
 */
package com.taltevan.app.dto.sortfilter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SortFilterDto {
    @SerializedName("sort")
    public ArrayList<FilterDto> sort;
    @SerializedName("filter_price")
    private ArrayList<FilterDto> filter_price;
    @SerializedName("filter_price_vnd")
    private ArrayList<FilterDto> filter_price_vnd;
    @SerializedName("filter_star")
    public ArrayList<FilterDto> filter_star;
    @SerializedName("filter_rate")
    public ArrayList<FilterDto> filter_rate;
    @SerializedName("filter_distance")
    public ArrayList<FilterDto> filter_distance;

    /**
     * Replaces either missing price list with an empty one first, so the result is never null.
     * Only the exact, case-sensitive "VND" picks filter_price_vnd; "vnd" or any other code gets
     * filter_price. currencyCode must be non-null.
     */
    public ArrayList<FilterDto> getFilterPrice(String currencyCode) {
        if (filter_price == null)
            filter_price = new ArrayList<>();
        if (filter_price_vnd == null)
            filter_price_vnd = new ArrayList<>();
        if (currencyCode.equals("VND"))
            return filter_price_vnd;
        return filter_price;
    }

    /**
     * Uses the same currency test as getFilterPrice; a null list stored here becomes an empty list
     * on the next get.
     */
    public void setFilterPrice(ArrayList<FilterDto> filterPrice, String currencyCode) {
        if (currencyCode.equals("VND"))
            filter_price_vnd = filterPrice;
        else
            filter_price = filterPrice;
    }
}
