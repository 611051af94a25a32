/*
 * Gson model of a named place with an integer distance and nested locations of the same type, so
 * one group can hold child places.
 */
package com.taltevan.app.models.ezClound;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EZNearbyLocation implements Serializable {

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("distance")
	private int distance;

	@Expose
	@SerializedName("locations")
	private List<EZNearbyLocation> locations;

	public String getName() {
		return name;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Returned as stored and may be null, unlike EZHotelDetail.getNearByLocationGroups, which
	 * substitutes an empty list.
	 */
	public List<EZNearbyLocation> getLocations() {
		return locations;
	}
}
