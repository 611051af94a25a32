/*
 * Plain Gson-mapped record for a terminal or stop, with a getter and setter for every field.
 * Several Java names differ from their JSON keys, so the keys must be looked up in the
 * annotations, not taken from the accessor names.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;

public class Terminal {
	@SerializedName("type")
	private String mType;
	
	@SerializedName("code")
	private String mCode;
	
	/**
	 * The JSON key "name" is stored here and exposed as getInCity.
	 */
	@SerializedName("name")
	private String mInCity;

	/**
	 * The "normalizedName" key backs getNormalizeInCity, and "shortName" below backs
	 * getShortInCity.
	 */
	@SerializedName("normalizedName")
	private String mNormalizeInCity;

	@SerializedName("shortName")
	private String mShortInCity;

	/**
	 * The JSON key "airport" fills this field, returned by getTerminalName.
	 */
	@SerializedName("airport")
	private String mTerminalName;

	/**
	 * The "category_name" key is exposed as getCategoryInCity.
	 */
	@SerializedName("category_name")
	private String mCategoryInCity;

	/**
	 * Primitive doubles: a missing "lat" or "lng" key leaves 0.0 instead of null.
	 */
	@SerializedName("lat")
	private double latitude;

	@SerializedName("lng")
	private double longitude;

	/**
	 * Kept as the raw string from the "timezone" key; nothing here parses it.
	 */
	@SerializedName("timezone")
	private String mTimezone;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTerminalName() {
		return mTerminalName;
	}

	public void setTerminalName(String terminalName) {
		this.mTerminalName = terminalName;
	}


	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public String getInCity() {
		return mInCity;
	}

	public void setInCity(String inCity) {
		this.mInCity = inCity;
	}

	public String getNormalizeInCity() {
		return mNormalizeInCity;
	}

	public void setNormalizeInCity(String normalizeInCity) {
		this.mNormalizeInCity = normalizeInCity;
	}

	public String getShortInCity() {
		return mShortInCity;
	}

	public void setShortInCity(String shortInCity) {
		this.mShortInCity = shortInCity;
	}

	public String getCategoryInCity() {
		return mCategoryInCity;
	}

	public void setCategoryInCity(String categoryInCity) {
		this.mCategoryInCity = categoryInCity;
	}

	public String getTimezone() {
		return mTimezone;
	}

	public void setTimezone(String mTimezone) {
		this.mTimezone = mTimezone;
	}
}
