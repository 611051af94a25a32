/*
 * Builds the Retrofit and OkHttp clients that the app uses to call its REST server. getGowApi
 * stores a context in the static mContext, and getRetrofit then wraps an OkHttp client from
 * getHttpClient whose interceptor adds device, auth, location, language and currency headers to
 * each request. That interceptor reads mContext only when a request is sent, and falls back to the
 * application context when no caller has set one. Both client builders pass through configSSL and
 * get three-minute connect and read timeouts. The Picasso client's interceptor forwards requests
 * without adding headers.
 */
package com.taltevan.app.networkings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    static String mBaseUrl;
    /**
     * Shared by the interceptors of every client built here, so each request uses the context set
     * by the most recent getGowApi call, not the one current when its client was built.
     */
    static Context mContext;

    public static OkHttpClient.Builder getHttpClient(final String eTag) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Runs once per request, so the token, location, language and currency are read fresh on
        // each call rather than fixed when the client is built.
        Interceptor interceptor = chain -> {

            // Covers clients built without getGowApi, such as those from RxRestClient, which never
            // set a context.
            if (mContext == null)
                mContext = ProjectApplication.getInstance().getBaseContext();

            String accessToken = PreferenceUtil.getString(mContext, "LOGIN_ACCESS_TOKEN");

            Request.Builder requestBuilder = chain.request().newBuilder()
                .addHeader("App-Name", mContext.getString(R.string.app_name))
                .addHeader("Device-Id", Common.getIMEI(mContext))
                .addHeader("Device-Type", "android")
                .addHeader("Device-Name", Common.getDeviceName())
                .addHeader("Os-Version", String.valueOf(Build.VERSION.RELEASE))
                .addHeader("App-Version", ProjectApplication.getInstance().getAppVersionName());

            // The FCM-Token header is sent only once a device token is known.
            if (!TextUtils.isEmpty(Common.getDeviceToken())) {
                requestBuilder.addHeader("FCM-Token", Common.getDeviceToken());
            }

            // The If-None-Match header lets the server answer 304 when the cached entity is
            // unchanged; RxRestClient passes an empty string, so its requests never carry the
            // header.
            if (!TextUtils.isEmpty(eTag)) {
                requestBuilder.addHeader("If-None-Match", eTag);
            }

            // The stored token is sent as is (no scheme prefix), replacing one the call carries.
            if (!TextUtils.isEmpty(accessToken)) {
                requestBuilder.header("Authorization", accessToken);
            }

            Location lastLost = ProjectApplication.getInstance().getLastLocation();
            // Location headers go out only when a last location exists and
            // CommonLocationActivity.isNull does not reject it.
            if (lastLost != null && !CommonLocationActivity.isNull(lastLost)) {
                requestBuilder.addHeader("Current-Lat", String.valueOf(lastLost.getLatitude()));
                requestBuilder.addHeader("Current-Lng", String.valueOf(lastLost.getLongitude()));
            }

            requestBuilder.addHeader("Accept-Language", UserSettings.INSTANCE.getLanguage(mContext));
            requestBuilder.addHeader("Accept-Currency", UserSettings.INSTANCE.getCurrency());

            requestBuilder.addHeader("Accept", "application/json");

            Request request = requestBuilder.build();
            return chain.proceed(request);
        };

        // Add your interceptor to the client builder.
        httpClient.addInterceptor(interceptor);

        // configSSL returns the same builder even when setup fails, so a client is still built,
        // using OkHttp's default TLS settings.
        final OkHttpClient.Builder okHttpClient = configSSL(httpClient);

        // Config connect_timeout and read_timeout
        okHttpClient.connectTimeout(TimeUnit.MINUTES.toSeconds(3L), TimeUnit.SECONDS);
        // TimeUnit.MINUTES.toSeconds(3L) gives 180, so both limits are 180 seconds.
        okHttpClient.readTimeout(TimeUnit.MINUTES.toSeconds(3L), TimeUnit.SECONDS);
        return okHttpClient;
    }


    /** Using the net picture library (picasso) */
    public static OkHttpClient.Builder picassoHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Interceptor interceptor = chain -> {

            if (mContext == null)
                mContext = ProjectApplication.getInstance().getBaseContext();

            // Requests pass through unchanged, so image loads carry none of the API headers,
            // including no Authorization token.
            Request.Builder requestBuilder = chain.request().newBuilder();

            Request request = requestBuilder.build();
            return chain.proceed(request);
        };

        // Add your interceptor to the client builder.
        httpClient.addInterceptor(interceptor);

        final OkHttpClient.Builder okHttpClient = configSSL(httpClient);

        // Config connect_timeout and read_timeout
        okHttpClient.connectTimeout(TimeUnit.MINUTES.toSeconds(3L), TimeUnit.SECONDS);
        okHttpClient.readTimeout(TimeUnit.MINUTES.toSeconds(3L), TimeUnit.SECONDS);
        return okHttpClient;
    }

    /**
     * For HTTPS
     */
    private static OkHttpClient.Builder configSSL(OkHttpClient.Builder okHttpClient) {
        try {
            // Validate certificate chains against the platform's default trust store
            final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp needs the X509TrustManager together with the socket factory; the first
            // manager from the default factory is the one used.
            okHttpClient.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            return okHttpClient;
        } catch (Exception e) {
            // Any failure here is only logged, and the builder goes back unchanged.
            e.printStackTrace();
        }
        return okHttpClient;
    }

    public static GowApi getGowApi(final Context mContext) {
        // Without an eTag, no If-None-Match header is added.
        return getGowApi(mContext, null);
    }

    public static GowApi getGowApi(final Context mContext, final String eTag) {
        // Overwrites the static context that every existing client's interceptor reads.
        RestClient.mContext = mContext;
        mBaseUrl = Common.mCurrentServer;
        // Each call builds a new Retrofit and OkHttp client; nothing is cached between calls.
        return getRetrofit(eTag).create(GowApi.class);
    }


    /**
     * Reads the server from Common.mCurrentServer at that moment, so a caller that comes before
     * any getGowApi call (as tracking may) gets the same base URL.
     */
    public static Retrofit getRetrofit(String eTag) {
        // Callbacks are handed to the main thread, where the screens touch their views.
        return new Retrofit.Builder()
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .baseUrl(Common.mCurrentServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getHttpClient(eTag).build())
            .build();
    }
}
