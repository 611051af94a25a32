package com.taltevan.app.utils;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Reads a JSON file from res/raw once, in the constructor, and hands it out through Gson.
public class JSONResourceReader {

    private final Gson mGson = new Gson();
    private final String mJson;
    private JsonElement mElement;

    public JSONResourceReader(Resources resources, int rawId) {
        mJson = read(resources, rawId);
    }

    private static String read(Resources resources, int rawId) {
        try (InputStream in = resources.openRawResource(rawId);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.d("JSONResourceReader", e.toString());
            return "";
        }
    }

    private JsonElement getElement() {
        if (mElement == null) {
            mElement = mGson.fromJson(mJson, JsonElement.class);
        }
        return mElement;
    }

    public <T> T constructUsingGson(Class<T> type) {
        return mGson.fromJson(mJson, type);
    }

    public Object constructUsingGson(Type type) {
        return mGson.fromJson(mJson, type);
    }

    public Object constructUsingGson(JsonArray array, Type type) {
        return mGson.fromJson(array, type);
    }

    public <T> List<T> getArrayFromJson(Class<T> type) {
        List<T> list = mGson.fromJson(mJson, TypeToken.getParameterized(ArrayList.class, type).getType());
        return list != null ? list : new ArrayList<T>();
    }

    public JsonArray getJsonArray() {
        JsonElement element = getElement();
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    public JsonObject getJsonObject() {
        JsonElement element = getElement();
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    // Null when the top-level object has no array under key.
    public JsonArray getMemberAsJsonArray(String key) {
        if (key == null) {
            return null;
        }
        JsonElement member = getJsonObject().get(key);
        return member != null && member.isJsonArray() ? member.getAsJsonArray() : null;
    }
}
