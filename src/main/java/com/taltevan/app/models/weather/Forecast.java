package com.taltevan.app.models.weather;

import com.taltevan.app.utils.weather.WeatherUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Forecast of one day: condition code, high and low temperature, the day's label and its date in
 * seconds since the epoch.
 */
public class Forecast implements Serializable {

    private int code;
    private long date;
    private String day;
    private int high;
    private int low;

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public int getIcon() {
        return WeatherUtils.getIcon(code);
    }

    /**
     * "TODAY" when the date falls on the current local day, otherwise the day label as received.
     */
    public String getDayDisplay() {
        Calendar forecastDay = Calendar.getInstance();
        forecastDay.setTimeInMillis(TimeUnit.SECONDS.toMillis(date));
        Calendar today = Calendar.getInstance();
        if (forecastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && forecastDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "TODAY";
        }
        return day;
    }
}
