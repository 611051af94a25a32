/*
 * Gson model of a room-plan discount whose price holds either an amount or a percent, shown as a
 * sale-off label in percent.
 */
package com.taltevan.app.models.ezClound;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;

import java.io.Serializable;
import java.util.Locale;

public class EZPromotion implements Serializable {

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	@SerializedName("price")
	private float price;

	@SerializedName("type")
	private int type;// 1: price is an amount, otherwise a percent

	/**
	 * The parameter is the base price, not the field. For an amount, percent = amount / (base /
	 * 100), so 150 off a base of 1000 gives 15. The result is rounded to no decimals and gets a
	 * percent sign.
	 */
	private String getPercent(float price) {
		float percent = this.price;
		if (type == 1) {
			percent = getPrice() / (price / 100);
		}
		return String.format(Locale.getDefault(), "%.0f", percent) + "%";
	}

	public String getName() {
		return name;
	}

	public String getNameDisplay(float price) {
		return ProjectApplication.getInstance().getApplicationContext()
		        .getString(R.string.sale_off_format, getPercent(price));
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}
}
