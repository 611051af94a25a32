package com.taltevan.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Objects and lists stored as Gson JSON in the app's default preferences file.
public class TinyDB {

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    public TinyDB(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean checkKey(String key) {
        return mPreferences.contains(key);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    // Null when the key is absent or holds something else.
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = mPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public void putObject(String key, Object object) {
        mPreferences.edit().putString(key, mGson.toJson(object)).apply();
    }

    // Never null; a new mutable list when nothing is stored.
    public <T> ArrayList<T> getListObject(String key, Class<T> classOfT) {
        Type type = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
        ArrayList<T> list = readList(key, type);
        return list != null ? list : new ArrayList<T>();
    }

    public void putListObject(String key, List<?> list) {
        putObject(key, list != null ? list : new ArrayList<>());
    }

    public ArrayList<Integer> getListInt(String key) {
        ArrayList<Integer> list = readList(key, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        return list != null ? list : new ArrayList<Integer>();
    }

    public void putListInt(String key, ArrayList<Integer> list) {
        putListObject(key, list);
    }

    private <T> ArrayList<T> readList(String key, Type type) {
        String json = mPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
