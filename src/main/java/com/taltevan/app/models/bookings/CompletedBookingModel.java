/*
 * Gson-mapped outcome of a completed booking: a status, the BookRSModel result and a time-to-live
 * timestamp. getTimeToLive turns the timestamp into a deadline moved earlier by the app's
 * configured cancellation interval, and getDateToUntil formats that deadline for display.
 */
package com.taltevan.app.models.bookings;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CompletedBookingModel implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("bookRS")
    @Expose
    private BookRSModel bookRS;
    @SerializedName("timeToLive")
    @Expose
    private String timeToLive;

    public String getStatus() {
        return status;
    }

    public BookRSModel getBookRS() {
        return bookRS;
    }

    public Date getTimeToLive() {
        if (!TextUtils.isEmpty(timeToLive)) {
            // Strips every "Z" and writes the result back into the field, so later calls parse the
            // already stripped text.
            timeToLive = timeToLive.replace("Z", "");
            Date date = DateTimeUtil.parseIso8601DateTime(timeToLive);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
            if (configObjectDto != null) {
                // With an interval of 30 minutes, a parsed 10:00 becomes 09:30; when no settings
                // are loaded, the parsed time is used unshifted.
                calendar.setTimeInMillis(date.getTime() - TimeUnit.MINUTES.toMillis(configObjectDto.getBookNowHotelCancellationTimeoutInterval()));
            }
            else
                calendar.setTime(date);
            return calendar.getTime();
        }
        return null;
    }

    public String getDateToUntil() {
        // Formats hour and minute first, then day, short month name and year; when there is no
        // time-to-live, getTimeToLive returns null and that null is passed on.
        return DateTimeUtil.getDateTime(getTimeToLive(), "HH:mm dd MMM, yyyy");
    }

}
