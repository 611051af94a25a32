/*
 * Read-only Gson model of one line: a type code, title, quantity, line total, room plan id and
 * currency. Every field carries @Expose, so each is kept even by a Gson set to read only exposed
 * fields, and with no setters the values change only through deserialization.
 */
package com.taltevan.app.models.ezClound;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EZLines implements Serializable {

	@Expose
	@SerializedName("lineType")
	private int lineType;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("quantity")
	private int quantity;

	@Expose
	@SerializedName("lineTotal")
	private double lineTotal;

	@Expose
	@SerializedName("roomPlanId")
	private int roomPlanId;

	@Expose
	@SerializedName("currency")
	private String currency;

	public int getLineType() {
		return lineType;
	}

	public String getTitle() {
		return title;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getLineTotal() {
		return lineTotal;
	}

	public int getRoomPlanId() {
		return roomPlanId;
	}

	public String getCurrency() {
		return currency;
	}
}
