package com.taltevan.app.models.weather;

import android.content.Context;

import com.taltevan.app.utils.weather.WeatherUtils;

import java.io.Serializable;

/**
 * Current weather: temperature and condition code. The code picks the icon and the localized
 * text.
 */
public class Condition implements Serializable {

    private int code;
    private int temp;

    public int getTemp() {
        return temp;
    }

    public int getIcon() {
        return WeatherUtils.getIcon(code);
    }

    public String getText(Context context) {
        return WeatherUtils.getText(context, code);
    }
}
