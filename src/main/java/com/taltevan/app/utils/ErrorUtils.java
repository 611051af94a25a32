package com.taltevan.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.models.CommonErrorModel;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ErrorUtils {

    private ErrorUtils() {
    }

    // Reads "code" and "message" (or "error" / "errors") from the error body. Never null: a missing
    // or unreadable body gives code 0 and a null message, which the caller fills from the HTTP
    // status.
    public static CommonErrorModel parseError(Context context, Response<?> response) {
        CommonErrorModel error = new CommonErrorModel();
        if (response == null) {
            return error;
        }
        ResponseBody body = response.errorBody();
        if (body == null) {
            return error;
        }
        try {
            String text = body.string();
            if (TextUtils.isEmpty(text)) {
                return error;
            }
            JsonElement element = new Gson().fromJson(text, JsonElement.class);
            if (element == null || !element.isJsonObject()) {
                return error;
            }
            JsonObject json = element.getAsJsonObject();
            if (json.has("code") && json.get("code").isJsonPrimitive()) {
                try {
                    error.setStatusCode(json.get("code").getAsInt());
                } catch (NumberFormatException e) {
                    // A non-numeric code leaves 0.
                }
            }
            error.setMessage(firstText(json, "message", "error", "errors"));
        } catch (Exception e) {
            LogUtil.d("ErrorUtils", e.toString());
        }
        return error;
    }

    private static String firstText(JsonObject json, String... keys) {
        for (String key : keys) {
            String text = toText(json.get(key));
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    // A string as is, an array's first text, an object's first member's text.
    private static String toText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                String text = toText(item);
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            String text = toText(entry.getValue());
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }
}
