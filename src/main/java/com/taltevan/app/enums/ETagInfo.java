/*
 * Singleton that stores HTTP ETags and cached models through PreferenceUtil and reads models back
 * by parsing the stored JSON with Gson.
 */
package com.taltevan.app.enums;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.taltevan.app.utils.PreferenceUtil;

import java.lang.reflect.Type;

public enum ETagInfo {INSTANCE;

    /**
     * Tags go under "ETag" plus cacheKey, which keeps them apart from models saved under the bare
     * cacheKey.
     */
    public void saveKey(Context context, String cacheKey, String eTag) {
        PreferenceUtil.saveEtag(context, "ETag" + cacheKey, eTag);
    }

    public String getETag(Context context, String cacheKey) {
        return PreferenceUtil.getEtag(context, "ETag" + cacheKey);
    }

    public void saveModel(Context context, String cacheKey, Object object) {
        PreferenceUtil.save(context, cacheKey, object);
    }

    public <T> T get(Context context, String cacheKey, Class<T> clazz) {
        T t = null;
        try {
            Gson gson = new Gson();
            String json = PreferenceUtil.getString(context, cacheKey);
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse failures were caught above and leave t null, and wrapping lets callers pass
        // primitive classes such as int.class, whose cast() would reject boxed values.
        return Primitives.wrap(clazz).cast(t);
    }

    /**
     * Overload taking a Type for generic targets like lists, with no try block, so parse errors
     * reach the caller.
     */
    public <T> T get(Context context, String cacheKey, Type clazz) {
        T t = null;
        Gson gson = new Gson();
        String json = PreferenceUtil.getString(context, cacheKey);
        t = gson.fromJson(json, clazz);
        return t;
    }
}
