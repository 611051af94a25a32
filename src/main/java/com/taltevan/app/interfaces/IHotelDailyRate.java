/*
 * Read access to a hotel id, a float daily rate and its currency string.
 */
package com.taltevan.app.interfaces;

public interface IHotelDailyRate {
	String getHotelId();
	float getDailyRate();
	String getCurrency();
}
