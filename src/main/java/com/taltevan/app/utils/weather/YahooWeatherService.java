package com.taltevan.app.utils.weather;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.models.unit.DegreeUnit;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.models.weather.Rss;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Weather forecast of a location, fetched from the app's own server:
// GET {server}/api/v1/weather?location={name}&unit={c|f}. The body is a JSON array of channels,
// or an object {"results": {"channel": [...]}}.
public class YahooWeatherService {

    private static final String TAG = "YahooWeatherService";
    private static final String PATH = "/api/v1/weather";

    private static YahooWeatherService sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private YahooWeatherService() {
    }

    public static synchronized YahooWeatherService getInstance() {
        if (sInstance == null) {
            sInstance = new YahooWeatherService();
        }
        return sInstance;
    }

    public WeatherRequest requestForLocation(String location, DegreeUnit unit) {
        return new WeatherRequest(location, unit);
    }

    public class WeatherRequest {
        private final String mLocation;
        private final DegreeUnit mUnit;

        WeatherRequest(String location, DegreeUnit unit) {
            mLocation = location;
            mUnit = unit;
        }

        // The callback runs on the main thread, with an empty list when the request fails.
        public void execute(final Callback callback) {
            Request request;
            try {
                String url = Common.mCurrentServer + PATH
                        + "?location=" + URLEncoder.encode(mLocation == null ? "" : mLocation, "UTF-8")
                        + "&unit=" + (mUnit == DegreeUnit.FAHRENHEIT ? "f" : "c");
                request = new Request.Builder().url(url).get().build();
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LogUtil.d(TAG, e.toString());
                deliver(callback, new ArrayList<Channel>());
                return;
            }
            mClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.d(TAG, e.toString());
                    deliver(callback, new ArrayList<Channel>());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    List<Channel> channels = null;
                    try (ResponseBody body = response.body()) {
                        if (response.isSuccessful() && body != null) {
                            channels = parse(body.string());
                        }
                    } catch (Exception e) {
                        LogUtil.d(TAG, e.toString());
                    }
                    deliver(callback, channels != null ? channels : new ArrayList<Channel>());
                }
            });
        }
    }

    private List<Channel> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonElement element = mGson.fromJson(json, JsonElement.class);
        if (element == null) {
            return null;
        }
        if (element.isJsonArray()) {
            return mGson.fromJson(element, new TypeToken<List<Channel>>() {
            }.getType());
        }
        if (element.isJsonObject() && element.getAsJsonObject().has("results")) {
            Rss rss = mGson.fromJson(element, Rss.class);
            return rss.getChannels();
        }
        return null;
    }

    private void deliver(final Callback callback, final List<Channel> channels) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(channels);
            }
        });
    }

    public interface Callback {
        void callback(List<Channel> channels);
    }
}
