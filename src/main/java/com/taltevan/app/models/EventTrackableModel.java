/*
 * Wraps one tracked user event read from JSON: its name, the id and type of the tracked item, a
 * time string and the item itself as the generic trackable. The extra properties JSON is parsed on
 * demand into hotel or flight search criteria and into a display price. When no properties are
 * present, each search parser falls back to the values saved in UserSettings. Equality and hashing
 * use only the trackable id.
 */
package com.taltevan.app.models;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;

public class EventTrackableModel<T> implements Serializable {

	@Expose
	@SerializedName("name")
	String name;

	@Expose
	@SerializedName("trackable_id")
	int trackableId;

	@Expose
	@SerializedName("trackable_type")
	String trackableType;

	@Expose
	@SerializedName("time")
	String time;

	@Expose
	@SerializedName("trackable")
	T trackable;

	/**
	 * Set only through setProperties; while it is null the search getters return UserSettings
	 * values and getPrice returns an empty string.
	 */
	JsonElement properties;

	public String getName() {
		return name;
	}

	public int getTrackableId() {
		return trackableId;
	}

	public String getTrackableType() {
		return trackableType;
	}

	public T getTrackable() {
		return trackable;
	}

	public String getTime() {
		return time;
	}

	public JsonElement getProperties() {
		return properties;
	}

	public void setProperties(JsonElement properties) {
		this.properties = properties;
	}

	public void setTrackable(T trackable) {
		this.trackable = trackable;
	}

	public MetadataSearch getMetadataSearch() {
		if (properties != null) {
			JsonObject object = properties.getAsJsonObject();
			MetadataSearch metadataSearch = new MetadataSearch();
			// The keys travel_start, travel_end, no_rooms, no_adults and no_children must be
			// present, because JsonObject.get returns null for a missing key and the next call
			// then throws; age_of_child is optional, and each of its entries is appended to the
			// children's ages.
			metadataSearch.setCheckIn(DateTimeUtil.getNewCalendar(object.get("travel_start").getAsLong()));
			metadataSearch.setCheckOut(DateTimeUtil.getNewCalendar(object.get("travel_end").getAsLong()));
			metadataSearch.setRooms(object.get("no_rooms").getAsInt());
			metadataSearch.setAdults(object.get("no_adults").getAsInt());
			ChildrenModel childrenModel = new ChildrenModel(object.get("no_children").getAsInt());
			if(object.has("age_of_child") && !object.get("age_of_child").isJsonNull()) {
				for (JsonElement e : object.get("age_of_child").getAsJsonArray()) {
					childrenModel.getAgeOfChild().add(e.getAsInt());
				}
			}
			metadataSearch.setChildren(childrenModel);
			return metadataSearch;
		} else {
			return UserSettings.INSTANCE.getMetadataSearch();
		}
	}

	public MetadataFlightSearch getMetadataFlightSearch() {
		if (properties != null) {
			JsonObject object = properties.getAsJsonObject();
			MetadataFlightSearch metadataFlightSearch = new MetadataFlightSearch();
			metadataFlightSearch.setDepartureTime(DateTimeUtil.getNewCalendar(object.get("travel_start").getAsLong()));
			// Only the return time is optional, so a one-way search leaves it unset; every other
			// key read here must exist.
			if(object.has("travel_end") && !object.get("travel_end").isJsonNull()) {
				metadataFlightSearch.setReturnTime(DateTimeUtil.getNewCalendar(object.get("travel_end").getAsLong()));
			}
			metadataFlightSearch.setAdults(object.get("no_adults").getAsInt());
			metadataFlightSearch.setChildren(object.get("no_children").getAsInt());
			metadataFlightSearch.setInfant(object.get("no_infants").getAsInt());
			metadataFlightSearch.setOriginCode(object.get("origin_code").getAsString());
			metadataFlightSearch.setDestinationCode(object.get("destination_code").getAsString());
			return metadataFlightSearch;
		} else {
			return UserSettings.INSTANCE.getMetadataFlightSearch();
		}
	}

	public String getPrice(Context context) {
		if (properties != null) {
			JsonObject object = properties.getAsJsonObject();
			double price = object.get("total_price").getAsDouble();
			String currency = UserSettings.INSTANCE.getCurrency();
			// A currency in the properties overrides the user's setting; a missing or JSON-null
			// value keeps the setting.
			if (object.has("currency") && !object.get("currency").isJsonNull()) {
				currency = object.get("currency").getAsString();
			}
			switch (getName()) {
				case "book_hotel":
					MetadataSearch metadataSearch = getMetadataSearch();
					// Gives a price per room per night: a total of 3,000,000 over 2 rooms and 3
					// nights formats 500,000, followed by a string resource suffix.
					return Utils.getPrice((price / metadataSearch.getRooms())/ metadataSearch.getNightNumber(), currency)
							+ context.getString(R.string.format_time_pm);
				case "book_package":
					// Assumes that the trackable of a book_package event is a TripModel; the total
					// is split by that package's people number.
					TripModel packageModel = ((TripModel) getTrackable());
					double people = packageModel.getPackage().getPeopleNumber();
					return Utils.getPrice(price / people, currency) + context.getString(R.string.format_per_person);
				default:
					return Utils.getPrice(price, currency);
			}
		} else {
			return "";
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Compares only trackableId, so two events for the same item are equal whatever their name
		// or time; hashCode returns the same id to stay consistent with this.
		return obj != null && ((EventTrackableModel) obj).trackableId == this.trackableId;
	}

	@Override
	public int hashCode() {
		return trackableId;
	}
}
