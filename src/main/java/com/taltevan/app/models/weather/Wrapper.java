package com.taltevan.app.models.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The results block of a weather response, holding the channels.
 */
public class Wrapper<T> {

    @SerializedName("channel")
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
