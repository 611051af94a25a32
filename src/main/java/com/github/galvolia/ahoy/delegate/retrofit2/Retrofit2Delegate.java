package com.github.galvolia.ahoy.delegate.retrofit2;

import android.os.Build;

import com.github.galvolia.ahoy.Visit;
import com.github.galvolia.ahoy.delegate.AhoyDelegate;
import com.github.galvolia.ahoy.delegate.DeviceInfo;
import com.github.galvolia.ahoy.delegate.VisitParams;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Saves visits with POST /ahoy/visits on the API host. The body carries the visit and visitor
 * tokens, the device facts and the visit's extra parameters; any 2xx answer counts as saved, and
 * the visit then lasts visitDurationMillis from that moment.
 */
public class Retrofit2Delegate implements AhoyDelegate {

    private final AhoyApi mApi;
    private final long mVisitDurationMillis;
    private final DeviceInfo mDeviceInfo;

    /**
     * @param baseUrl scheme and host of the API, with or without a trailing slash
     */
    public Retrofit2Delegate(String baseUrl, OkHttpClient client, long visitDurationMillis, DeviceInfo deviceInfo) {
        mVisitDurationMillis = visitDurationMillis;
        mDeviceInfo = deviceInfo;
        mApi = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AhoyApi.class);
    }

    @Override
    public void saveVisit(VisitParams params, AhoyCallback callback) {
        post(params, callback);
    }

    /**
     * The server keys visits by token, so posting the same token again updates its extras.
     */
    @Override
    public void saveExtras(VisitParams params, AhoyCallback callback) {
        post(params, callback);
    }

    private void post(final VisitParams params, final AhoyCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("visit_token", params.visitToken());
        body.put("visitor_token", params.visitorToken());
        body.put("platform", mDeviceInfo.getOs());
        body.put("os_version", Build.VERSION.RELEASE);
        body.put("user_agent", mDeviceInfo.getUserAgent());
        body.put("screen_width", mDeviceInfo.getScreenWidthDp());
        body.put("screen_height", mDeviceInfo.getScreenHeightDp());
        // Extras come last, so an extra such as app_version can fill or override a field.
        body.putAll(params.extraParams());

        mApi.saveVisit(mDeviceInfo.getUserAgent(), body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    long expiresAt = System.currentTimeMillis() + mVisitDurationMillis;
                    callback.onSuccess(Visit.create(params.visitToken(),
                            new HashMap<>(params.extraParams()), expiresAt));
                } else {
                    callback.onFailure(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    private interface AhoyApi {
        @POST("/ahoy/visits")
        Call<Void> saveVisit(
                @Header("User-Agent") String userAgent,
                @Body Map<String, Object> body);
    }
}
