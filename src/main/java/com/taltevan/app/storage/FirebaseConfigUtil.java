/*
 * Loads promotion settings and an API key from Firebase Remote Config and hands them to a caller
 * as one JsonObject. init() binds the shared Remote Config instance and installs in-app defaults
 * from an XML resource. fetchDataConfig() calls init() itself if it has not run, fetches with a
 * cache window, and on completion builds a JsonObject keyed by the constants below. The data
 * reaches the caller only through the callback, so nothing is available when the call returns.
 * UserSettings reads these same key names back, for example the free-ticket flag.
 */
package com.taltevan.app.storage;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.interfaces.ICallback;

/**
 * Single-element enum used as a process-wide singleton; the Remote Config handle lives in
 * INSTANCE.
 */
public enum FirebaseConfigUtil {
    INSTANCE;

    /**
     * Remote Config parameter names, also used unchanged as the property names in the JsonObject
     * passed to callbacks.
     */
    public static final String COMBO_FLIGHT_INTERNATIONAL_SALE_OFF = "combo_flight_international_sale_off";
    public static final String COMBO_FLIGHT_NATIVE_OUTBOUND_SALE_OFF = "combo_flight_native_outbound_sale";
    public static final String COMBO_FLIGHT_NATIVE_INLAND_SALE_OFF = "combo_flight_native_inland_sale";
    public static final String COMBO_HOTEL_SALE = "combo_hotel_sale";
    public static final String COMBO_ENABLE_FREE_TICKET = "combo_enable_free_ticket";
    public static final String HOTEL_SALE = "hotel_sale";
    public static final String GOOGLE_API_KEY = "google_api_key";

    /**
     * Stays null until init() runs; getFirebaseRemoteConfig() returns it as is.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public void init() {
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A builder with no options leaves Remote Config on its default settings; the
        // developer-mode check in fetchDataConfig() reads these settings back.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Set default Remote Config parameter values from the in-app defaults.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public void fetchDataConfig(ICallback<JsonObject> callback) {
        if (mFirebaseRemoteConfig == null) {
            init();
        }

        // Values fetched less than this many seconds ago are served from the cache instead of the
        // service.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        JsonObject data = new JsonObject();
                       if (task.isSuccessful()) {
                            // Fetched values only become visible to getString/getBoolean after
                            // activation, so this must come before the reads below; keys the
                            // service does not send fall back to the XML defaults set in init().
                            mFirebaseRemoteConfig.activateFetched();

                            // Get International Sale Off
                            data.addProperty(COMBO_FLIGHT_INTERNATIONAL_SALE_OFF, mFirebaseRemoteConfig.getString(COMBO_FLIGHT_INTERNATIONAL_SALE_OFF));

                            // Get Native Sale Off
                            data.addProperty(COMBO_FLIGHT_NATIVE_OUTBOUND_SALE_OFF, mFirebaseRemoteConfig.getString(COMBO_FLIGHT_NATIVE_OUTBOUND_SALE_OFF));

                            data.addProperty(COMBO_FLIGHT_NATIVE_INLAND_SALE_OFF, mFirebaseRemoteConfig.getString(COMBO_FLIGHT_NATIVE_INLAND_SALE_OFF));

                            // Get Hotel Sale Off
                            data.addProperty(COMBO_HOTEL_SALE, mFirebaseRemoteConfig.getString(COMBO_HOTEL_SALE));

                            // Get free ticket flag
                            data.addProperty(COMBO_ENABLE_FREE_TICKET, mFirebaseRemoteConfig.getBoolean(COMBO_ENABLE_FREE_TICKET));

                            data.addProperty(HOTEL_SALE, mFirebaseRemoteConfig.getString(HOTEL_SALE));

                            //get google api key
                           data.addProperty(GOOGLE_API_KEY, mFirebaseRemoteConfig.getString(GOOGLE_API_KEY));
                        } else {
                           // On failure every key still gets a value, so consumers can read
                           // without null checks: numeric zeros, the string "false" for the flag
                           // (Gson's getAsBoolean parses it as false), and an empty string for the
                           // API key.
                           Log.e("fetchDataConfig", "Fetch Failed");

                            // Get International Sale Off
                            data.addProperty(COMBO_FLIGHT_INTERNATIONAL_SALE_OFF, 0);

                            // Get Native Sale Off
                            data.addProperty(COMBO_FLIGHT_NATIVE_OUTBOUND_SALE_OFF, 0);


                            data.addProperty(COMBO_FLIGHT_NATIVE_INLAND_SALE_OFF, 0);

                            // Get Hotel Sale Off
                            data.addProperty(COMBO_HOTEL_SALE, 0);

                            // Get free ticket flag
                            data.addProperty(COMBO_ENABLE_FREE_TICKET, "false");

                            data.addProperty(HOTEL_SALE, 0);

                            //get google api key
                            data.addProperty(GOOGLE_API_KEY, "");
                        }
                        // Runs for both outcomes, once per completed fetch, on the main thread
                        // because no executor is given to the listener.
                        callback.onCallback(data);
                    }
                });
    }

    /**
     * Returns null if neither init() nor fetchDataConfig() has been called yet.
     */
    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }
}
