/*
 * Callback that receives a JSON payload together with a booking model.
 */
package com.taltevan.app.interfaces;

import com.google.gson.JsonObject;
import com.taltevan.app.models.bookings.BookingModel;

public interface IBookingNextStepListener {
	void onBookingNextClicked(JsonObject payload, BookingModel bookingModel);
}
