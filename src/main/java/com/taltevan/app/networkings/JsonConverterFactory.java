/*
 * Turns JSON into objects in two ways. A Retrofit converter factory parses every response body
 * into an org.json JSONObject, and the convert methods map a Gson JsonObject onto a class or a
 * generic type. The single enum INSTANCE holds both; the factory is an inner class, so it is
 * created through that instance.
 */
package com.taltevan.app.networkings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public enum JsonConverterFactory {
    INSTANCE;

    public class JSONConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, Retrofit retrofit) {
            // Ignores type and annotations, so every response through this factory becomes a
            // JSONObject regardless of the declared type.
            return JsonConverter.INSTANCE;
        }
    }

    /**
     * On a parse failure the error is rethrown to the caller. Primitives.wrap lets primitive
     * classes such as int.class cast through their wrapper.
     */
    public <T> T convert(JsonObject jsonObject, Class<T> clazz){
        Object result = new Object();
        try {
              result = new Gson().fromJson(jsonObject.toString(), clazz);
        } catch (Exception e) {
            throw e;
        }
        return Primitives.wrap(clazz).cast(result);
    }

    /**
     * As with the Class overload, parse errors reach the caller.
     */
    public <T> T convert(JsonObject jsonObject, Type clazz){
        // A Type is needed for generics such as List<Foo>, which a Class cannot express.
        return new Gson().fromJson(jsonObject.toString(), clazz);
    }

    final static class JsonConverter implements Converter<ResponseBody, JSONObject> {
        static final JsonConverter INSTANCE = new JsonConverter();

        @Override
        public JSONObject convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body; a top-level JSON array or non-object text makes
                // the constructor throw.
                return new JSONObject(value.string());
            } catch (JSONException e) {
                // Converter.convert may only throw IOException, so the parse error is wrapped and
                // kept as the cause.
                throw new IOException("Failed to parse JSON", e);
            }
        }
    }

}
