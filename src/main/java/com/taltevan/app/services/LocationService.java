package com.taltevan.app.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.networkings.ApiWrapper;

/**
 * Started service that connects to Play services, requests fused high-accuracy updates, stores
 * each fix in the application and submits it.
 */
public class LocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    protected static final String TAG = LocationService.class.getSimpleName();
    protected static long LOCATION_UPDATE_INTERVAL = 10000;

    public static float LOCATION_TRACKING_METER_IS_WAITING = 10f;
    /**
     * True from onCreate until onDestroy, or until onConnected finds no location permission.
     */
    public static boolean LOCATION_START = false;
    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;


    @Override
    public void onCreate() {
        super.onCreate();

        LOCATION_START = true;

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // connect() returns at once; updates are requested only from onConnected.
        mGoogleApiClient.connect();


        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
        // Fastest equals interval, so fixes arrive no more often than every 10000 ms (10 s).
        mLocationRequest.setFastestInterval(LOCATION_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected");

        //Check Google API connected or not.
        if (mGoogleApiClient.isConnected()) {
            // Either fine or coarse permission is enough. With neither, nothing is requested and
            // the service keeps running without updates.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                LOCATION_START = false;
                return;
            }
            Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);

            // getLastLocation may return null when no fix is cached yet.
            if (mCurrentLocation != null) {
                ProjectApplication.getInstance().setLastLocation(mCurrentLocation);
            }

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        ProjectApplication.getInstance().setLastLocation(location);

        // A null callback means the submit result is ignored.
        ApiWrapper.submitLocation(this, location, null);
        CommonDialog.showToastLong(this, location.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOCATION_START = false;
        // Updates can only be removed while the client is still connected.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
