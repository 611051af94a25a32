package com.taltevan.app.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

// App settings in the preferences file SHARED_PREFERENCES_NAME_TRIP_HUNTER. Objects are stored as
// Gson JSON strings, so a key written by put can also be read with getStringValue.
public class AppPreferences {

    public static final String PREFS_NAME = "SHARED_PREFERENCES_NAME_TRIP_HUNTER";

    private static AppPreferences sInstance;

    private final Gson mGson = new Gson();

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new AppPreferences();
        }
        return sInstance;
    }

    // Looked up on every call, so a new application instance (as in tests) gets its own file.
    private SharedPreferences prefs() {
        return ProjectApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public float getFloatValue(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public void putFloatValue(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // Null when the key is absent or does not hold JSON of that class.
    public <T> T get(String key, Class<T> classOfT) {
        String json = prefs().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String key, Object value) {
        prefs().edit().putString(key, mGson.toJson(value)).apply();
    }
}
