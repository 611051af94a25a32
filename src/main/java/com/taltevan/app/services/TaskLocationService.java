package com.taltevan.app.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.JsonObject;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;

import java.util.concurrent.TimeUnit;

/**
 * Listens to GPS and network location, stores GPS fixes, and submits at most one per tracking
 * interval. The service is its own submit callback.
 */
public class TaskLocationService extends GcmTaskService implements IApiCallback<JsonObject> {
    /**
     * Scheduling and cancelRepeat must use this same tag.
     */
    public static final String GCM_REPEAT_TAG = "repeat|[7200,1800]";
    private static final String TAG = TaskLocationService.class.getSimpleName();
    /**
     * 10 minutes = 600000 ms. This is the fallback tracking interval and the minimum time between
     * provider updates; 100 m is the minimum distance.
     */
    private static final long LOCATION_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static final float LOCATION_DISTANCE = 100;
    private long lastTimeSubmitted;
    private boolean hasPermission = true;
    private boolean apiWorking = false;
    private Location mLastLocation;
    private LocationManager mLocationManager;
    public static boolean LOCATION_START = false;

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getGPS();

    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        Log.d(TAG, "onRunTask");
        // If permission was missing at the last attempt, registration is retried on every run.
        if (!hasPermission)
            getGPS();

        return 1;
    }

    private class LocationListener implements android.location.LocationListener {

        public LocationListener(String provider) {
            Log.d(TAG, "LocationListener " + provider);
        }

        @Override
        public void onLocationChanged(final Location location) {
            Log.d(TAG, "onLocationChanged: " + location);
            // Network fixes are dropped entirely, not even stored; only GPS fixes count.
            if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                return;
            }
            ProjectApplication.getInstance().setLastLocation(location);

            // Only one submission is in flight; onCompleted clears the flag.
            if (apiWorking)
                return;
            // Throttle: with intervalTrackPlace 300, a fix 200 s after the last submission is
            // dropped. Zero means nothing submitted yet, or a failure reset it, so the next fix
            // goes out at once.
            if (lastTimeSubmitted != 0 && (System.currentTimeMillis() - lastTimeSubmitted) < getIntervalTrackPlace()) {
                return;
            }
            lastTimeSubmitted = System.currentTimeMillis();
            mLastLocation = location;
            apiWorking = true;
            ApiWrapper.submitLocation(TaskLocationService.this, location, TaskLocationService.this);
            Log.d(TAG, "submitted: " + location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "onStatusChanged: " + provider);
        }
    }

    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Each provider is registered in its own try block, so one failing does not stop the other.
     * hasPermission ends up reflecting the network request, since it runs last.
     */
    private void getGPS() {
        initLocationManager();
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[0]);
            hasPermission = true;
        } catch (SecurityException ex) {
            hasPermission = false;
            Log.d(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        } catch (RuntimeException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }

        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[1]);
            hasPermission = true;
        } catch (SecurityException ex) {
            hasPermission = false;
            Log.d(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }

    private void initLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public static long getIntervalTrackPlace() {
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        if (settings != null) {
            // Settings hold seconds: 600 becomes 600000 ms. The value is read per call, so new
            // settings apply to the next fix.
            return settings.intervalTrackPlace * 1000;
        }
        return LOCATION_INTERVAL;
    }

    public static void scheduleRepeat(Context context) {
        try {
            PeriodicTask task = new PeriodicTask.Builder()
                    .setService(TaskLocationService.class)
                    .setPeriod(TimeUnit.MILLISECONDS.toSeconds(getIntervalTrackPlace()))
                    .setTag(GCM_REPEAT_TAG)
                    .setPersisted(true)
                    .setUpdateCurrent(true)
                    .setRequiredNetwork(2)
                    .setRequiresCharging(false)
                    .setFlex(1L)
                    .build();

            GcmNetworkManager.getInstance(context).schedule(task);
            Log.d(TAG, "repeating task scheduled");
        } catch (Exception e) {
            Log.d(TAG, "scheduling failed");
            e.printStackTrace();
        }
    }

    public static void cancelRepeat(Context context) {
        //tag for the task to cancel
        String tag = GCM_REPEAT_TAG;

        GcmNetworkManager.getInstance(context).cancelTask(tag, TaskLocationService.class);
    }

    public static void cancelAll(Context context) {
        // Cancels every task of this service, not only the repeating tag.
        GcmNetworkManager.getInstance(context).cancelAllTasks(TaskLocationService.class);
    }

    @Override
    public void onCompleted() {
        apiWorking = false;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onFailure(CommonErrorModel commonErrorModel) {
        // Resetting lastTimeSubmitted lets the next GPS fix be submitted without waiting a full
        // interval.
        mLastLocation = null;
        lastTimeSubmitted = 0;
    }
}
