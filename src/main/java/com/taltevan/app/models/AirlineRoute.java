/*
 * Holds one route entry as five plain strings that Gson fills from the JSON keys named in each
 * annotation; no value is parsed or checked here.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;

public class AirlineRoute {
    @SerializedName("position")             public String position;
    @SerializedName("code")                 public String code;
    @SerializedName("rank")                 public String rank;
    @SerializedName("duration")             public String duration;
    @SerializedName("distance")             public String distance;
}
