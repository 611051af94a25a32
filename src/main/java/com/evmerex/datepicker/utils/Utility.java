/*
 * Static helpers for the picker: formatting timestamps and dates with the device locale, comparing
 * calendars by date alone, converting dp to pixels, showing a one-button alert, reading a stored
 * language code, starting a view animation and checking the API level. Both date comparisons rest
 * on getCalendarNoPart, which copies a calendar and zeroes its time fields.
 */
package com.evmerex.datepicker.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility {

    public static String getDateTime(long timestamp, String formatdate) {
        // Built outside the try, so an invalid pattern throws to the caller instead of reaching
        // the fallback.
        SimpleDateFormat sdf = new SimpleDateFormat(formatdate, Locale.getDefault());
        try {
            String textTS = String.valueOf(timestamp);
            // timestamps shorter than 13 digits are treated as seconds
            long milisecond = textTS.length() < 13 ? timestamp * 1000L : timestamp;
            // Example: 1700000000 has 10 digits, so it is multiplied to 1700000000000 ms; a value
            // with 13 or more digits is used as is. A minus sign counts as a digit.
            Date netDate = (new Date(milisecond));
            return sdf.format(netDate);
        } catch (Exception ex) {
            ex.printStackTrace();
            Date netDate = (new Date());
            return sdf.format(netDate);
        }
    }

    public static String getDateTime(Date textTS, String formatdate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatdate, Locale.getDefault());
        try {
            // A null date makes format throw, which lands in the fallback and formats now.
            return sdf.format(textTS);
        } catch (Exception ex) {
            ex.printStackTrace();
            Date netDate = (new Date());
            return sdf.format(netDate);
        }
    }

    /**
     * Negative, zero or positive as the first date is before, equal to or after the second,
     * ignoring time of day; a null on either side counts as today.
     */
    public static int compareDateNotTime(Calendar firstCalendar, Calendar secondCalendar) {
        return getCalendarNoPart(firstCalendar).compareTo(getCalendarNoPart(secondCalendar));
    }

    /**
     * Compare 2 dates, ignoring the time of day
     */
    public static boolean isEqual(Calendar firstCalendar, Calendar secondCalendar) {
        return getCalendarNoPart(firstCalendar)
                .compareTo(getCalendarNoPart(secondCalendar)) == 0;
    }

    /**
     * Returns a new Calendar in the default time zone, so the argument is not changed; null yields
     * today at midnight. Because midnight is taken in the default zone, calendars from other zones
     * are compared by their instants seen in that zone.
     */
    public static Calendar getCalendarNoPart(Calendar date) {
        Calendar ret = Calendar.getInstance();
        if (date != null) {
            ret.setTime(date.getTime());
        }
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret;
    }

    public static int convertDpToPixel(Context context, int value) {
        Resources r = context.getResources();
        // The cast truncates: 1dp at density 1.5 gives 1.5, which becomes 1 pixel, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Title and message are set only when non-empty, so either may be null or empty.
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialogBuilder.setMessage(message);
        }
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // show builds and displays the dialog in one step, so the context must be able to host a
        // window.
        return dialogBuilder.show();
    }

    public static String getLanguage(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("SHARED_PREFERENCES_NAME_TRIP_HUNTER", Context.MODE_PRIVATE);
        String language = prefs.getString("SETTING_LANGUAGE", "");
        // A missing or empty stored setting falls back to the device locale's language code.
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static void startAnimation(Context context, View view, int animationFile) {
        Animation myAnim = AnimationUtils.loadAnimation(context, animationFile);
        view.startAnimation(myAnim);
    }

    public static boolean sdkLollipopAndLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
