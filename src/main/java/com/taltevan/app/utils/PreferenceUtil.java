/*
 * Wraps one private SharedPreferences file, named by DEFAULT_NAME, in static getters and setters
 * that take a Context and one of the key constants below. Every method reopens that same file by
 * name, so all keys share one namespace, and a value written under a key is seen by every getter
 * that uses the same key. Setters skip empty keys and write with apply(), which updates memory at
 * once and the disk in the background. removeKey and deleteAll write with commit() so they can
 * report success. Getters fall back to an empty string, false, zero or an empty set when the key
 * is empty or absent.
 */
package com.taltevan.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltevan.app.app.ProjectApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class PreferenceUtil {
    /**
     * Name of the preferences file every method opens, and also the folder name used in
     * PATH_IMAGE_TEMP.
     */
    private static final String DEFAULT_NAME = "GOW";

    // Preference keys
    public static final String EVENTS = "EVENTS";
    public static final String START_APP_TUTORIAL = "START_APP_TUTORIAL";
    public static final String START_APP_TUTORIAL_FIRST = "START_APP_TUTORIAL_FIRST";
    public static final String START_APP_NOT_FIRST = "START_APP_NOT_FIRST";
    public static final String START_APP_TUTORIAL_PERMISSION = "START_APP_TUTORIAL_PERMISSION";
    /**
     * Built once when the class loads: the external storage root, then the DEFAULT_NAME folder,
     * then a trailing separator, so callers can append a file name directly.
     */
    public static final String PATH_IMAGE_TEMP = Environment.getExternalStorageDirectory() + File.separator + DEFAULT_NAME + File.separator;

    // Login
    public static final String LOGIN_ACCESS_TOKEN = "LOGIN_ACCESS_TOKEN";
    public static final String LOGIN_ID = "LOGIN_ID";
    public static final String LOGIN_EMAIL = "LOGIN_EMAIL";
    public static final String LOGIN_AVATAR = "LOGIN_AVATAR";
    public static final String LOGIN_NAME = "LOGIN_NAME";
    public static final String LOGIN_PHONE = "LOGIN_PHONE";

    // Recent searches
    public static final String SEARCH_RECENT = "SEARCH_RECENT";
    public static final String SEARCH_RECENT_RES = "SEARCH_RECENT_RES";
    public static final String SEARCH_RECENT_HOTEL = "SEARCH_RECENT_HOTEL";
    public static final String SEARCH_RECENT_THINGS_TO_DO = "SEARCH_RECENT_THINGS_TO_DO";
    public static final String SEARCH_RECENT_ITEM = "SEARCH_RECENT_ITEM";

    private static final String NEAREST_PLACE = "nearest_place";
    public static final String RATED = "RATED";
    public static final String APP_LANGUAGE = "APP_LANGUAGE";
    public static final String SHOULD_REQUEST_USER_PHONE = "SHOULD_REQUEST_USER_PHONE";
    public static final String SETTING_SORT_FILTER = "SETTING_SORT_FILTER";

    private PreferenceUtil() {

    }

    public static void setString(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .edit();
        // An empty or null value deletes the key instead of storing "", so checkKey reports false
        // afterwards, while getString returns "" in both cases.
        if (TextUtils.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static boolean checkKey(Context context, String key) {
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .contains(key);
    }

    public static String getString(Context context, String key) {
        // A null context is tolerated only here; the other methods that take a Context call
        // getSharedPreferences on it directly.
        if (!TextUtils.isEmpty(key) && context != null) {
            return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                    .getString(key, "");
        }
        return "";
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setArraySetString(Context context, String key, Set<String> value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public static Set<String> getArraySetString(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return new HashSet<>();
        }
        // The set handed back by SharedPreferences is shared with its cache. A caller that wants
        // to change it should copy it first and write the copy back through setArraySetString.
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getStringSet(key, new HashSet<>());
    }

    public static long getLong(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static boolean removeKey(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).edit();
        // commit() writes synchronously and returns whether the change reached storage, and that
        // boolean is what this method reports.
        boolean result = editor.remove(key).commit();
        editor.apply();
        return result;
    }

    public static boolean deleteAll(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        // Clears every key in the file, including login data and recent searches, and returns the
        // result of commit().
        boolean result = preferences.edit().clear().commit();
        preferences.edit().apply();
        return result;
    }

    /**
     * Unlike setString, there is no empty-key check, and an empty value is stored as is rather
     * than removed. getEtag returns "" for a key that was never saved.
     */
    public static void saveEtag(Context context, String key, String value) {
        context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static String getEtag(Context context, String key) {
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void save(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        // Strings are stored unchanged. Any other value, including collections and model objects,
        // is turned into JSON text by Gson, so a list of two strings becomes ["a","b"] and null
        // becomes the text "null". Reading it back means calling getString and parsing on the
        // caller's side.
        if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else {
            preferences.edit().putString(key, new Gson().toJson(value)).apply();
        }
    }

    /**
     * Does the same lookup as checkKey, but through the application singleton's context, so it can
     * be called where no Context is at hand.
     */
    public static boolean hasKey(String key) {
        return ProjectApplication.getInstance().getApplicationContext().getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).contains(key);
    }
}
