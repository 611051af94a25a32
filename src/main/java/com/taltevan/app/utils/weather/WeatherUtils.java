/*
 * Turns numeric weather condition codes into display text and drawable icons, and formats dates
 * with a pattern in the device locale. Each method is a stateless static lookup or conversion, so
 * calls need no order and share nothing.
 */
package com.taltevan.app.utils.weather;

import android.content.Context;

import com.taltevan.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherUtils {

    /**
     * Reads the condition_text string array on each call and returns the entry at key. Any key at
     * or past the array's end gets entry 26 instead, so the array must hold at least 27 entries;
     * with a 48-entry array, for example, key 3200 returns entry 26.
     */
    public static String getText(Context context, int key) {
        String[] textArray = context.getResources().getStringArray(R.array.condition_text);
        if (key < textArray.length) {
            return textArray[key];
        } else {
            return textArray[26];
        }
    }

    /**
     * Formats dateInput with pattern in the default locale. If formatting throws, it logs the
     * stack trace and returns the current time in the same pattern. The pattern is parsed outside
     * the try, so an invalid pattern is not caught here.
     */
    public static String getDateTime(Date dateInput, String pattern) {
        String res;
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            res = dateFormat.format(dateInput);
        } catch (Exception e) {
            e.printStackTrace();
            res = dateFormat.format(new Date());
        }
        return res;
    }

    /**
     * Maps a condition code to a weather icon drawable, with several codes sharing one icon. Codes
     * with no case, such as 28, 30, 43, 44 or any negative value, fall to the default cloudy icon,
     * the same one code 26 gets.
     */
    public static int getIcon(int code) {
        switch (code) {
            case 0:
            case 1:
                return R.drawable.ic_wi_tornado;
            case 2:
                return R.drawable.ic_wi_hurricane;
            case 3:
            case 4:
                return R.drawable.ic_wi_day_thunderstorm;
            case 5:
            case 6:
            case 7:
                return R.drawable.ic_wi_rain_mix;
            case 8:
            case 9:
                return R.drawable.ic_wi_showers;
            case 10:
                return R.drawable.ic_wi_rain;
            case 11:
            case 12:
                return R.drawable.ic_wi_rain;
            case 13:
            case 14:
            case 15:
            case 16:
                return R.drawable.ic_wi_snow;
            case 17:
            case 18:
                return R.drawable.ic_wi_hail;
            case 19:
                return R.drawable.ic_wi_dust;
            case 20:
            case 21:
                return R.drawable.ic_wi_fog;
            case 22:
                return R.drawable.ic_wi_smoke;
            case 23:
            case 24:
                return R.drawable.ic_wi_windy;
            case 25:
                return R.drawable.ic_wi_snowflake_cold;
            case 26:
                return R.drawable.ic_wi_cloudy;
            case 27:
                return R.drawable.ic_wi_night_cloudy;
            case 29:
                return R.drawable.ic_wi_night_cloudy;
            case 31:
                return R.drawable.ic_wi_night_clear;
            case 32:
                return R.drawable.ic_wi_day_sunny;
            case 33:
                return R.drawable.ic_wi_stars;
            case 34:
                return R.drawable.ic_wi_day_sunny;
            case 35:
                return R.drawable.ic_wi_rain_mix;
            case 36:
                return R.drawable.ic_wi_hot;
            case 37:
            case 38:
            case 39:
                return R.drawable.ic_wi_thunderstorm;
            case 40:
                return R.drawable.ic_wi_sprinkle;
            case 41:
            case 42:
                return R.drawable.ic_wi_snow;
            case 45:
                return R.drawable.ic_wi_storm_showers;
            case 46:
                return R.drawable.ic_wi_snow;
            case 47:
                return R.drawable.ic_wi_storm_showers;
            case 3200:
                return R.drawable.ic_wi_thermometer_exterior;
            default:
                return R.drawable.ic_wi_cloudy;
        }
    }
}
