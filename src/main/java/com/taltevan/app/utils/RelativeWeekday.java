/*
 * Turns a Date into a short label. A date on today's calendar day gives hours or minutes ago, or
 * "just now". The day before or after gives a relative weekday, and any other date gives a full
 * "dd MMMM yyyy" date. getText stores the date in the shared mCalendar first, and both private
 * helpers read it from there.
 */
package com.taltevan.app.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.taltevan.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Get text of the specified date.
 *
 */

public class RelativeWeekday {

    private final Calendar mCalendar = Calendar.getInstance();

    private Context mContext;

    public RelativeWeekday(Context context) {
        mContext = context;
    }

    public String getText(Date date) {
        mCalendar.setTime(date);
        Calendar now = Calendar.getInstance(Locale.getDefault());
        boolean sameYear = mCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);

        int thenDay = mCalendar.get(Calendar.DAY_OF_YEAR);
        // A day-of-year difference below 1 means the same calendar day. A December 31 date seen on
        // January 1 fails sameYear and falls through to the full date.
        if (sameYear && Math.abs(thenDay - now.get(Calendar.DAY_OF_YEAR)) < 1) {
            // For example, 90 minutes ago gives 1 hour, and 45 minutes ago gives 0 hours and then
            // 45 minutes. Under a minute ago, or a time later today, gives "just now".
            int hours = (int) TimeUnit.MILLISECONDS.toHours(now.getTimeInMillis() - date.getTime());
            if (hours > 0) {
                return mContext.getResources().getQuantityString(R.plurals.hours_ago, hours, hours);
            } else {
                int minute = (int) TimeUnit.MILLISECONDS.toMinutes(now.getTimeInMillis() - date.getTime());
                if (minute > 0) {
                    return mContext.getResources().getQuantityString(R.plurals.minutes_ago, minute, minute);
                } else {
                    return mContext.getString(R.string.just_now);
                }
            }
        } else if (sameYear && Math.abs(thenDay - now.get(Calendar.DAY_OF_YEAR)) < 2) {
            return getRelativeDay(now);
        }
        return getDay();
    }

    private String getRelativeDay(Calendar now) {
        return DateUtils.getRelativeTimeSpanString(
                mCalendar.getTimeInMillis(),
                now.getTimeInMillis(),
                DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_WEEKDAY).toString();
    }

    private String getDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        return dateFormat.format(mCalendar.getTimeInMillis());
    }
}
