// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location).
// The fused provider hands on what Android's LocationManager reports from its GPS and network
// providers. Like the real one, it throws SecurityException without a location permission.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {
    private static final int PRIORITY_ALL = 0;
    private static final int PRIORITY_NETWORK = 1;

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            for (String provider : providers(manager, PRIORITY_ALL)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            LocationManager manager = manager(client);
            removeLocationUpdates(client, listener);
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            int priority = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? PRIORITY_ALL : PRIORITY_NETWORK;
            for (String provider : providers(manager, priority)) {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, platformListener, Looper.getMainLooper());
            }
            synchronized (registered) {
                registered.put(listener, platformListener);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener;
            synchronized (registered) {
                platformListener = registered.remove(listener);
            }
            if (platformListener != null) {
                manager(client).removeUpdates(platformListener);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    private LocationServices() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS and network for high accuracy, network alone otherwise; only providers the device has. */
    private static List<String> providers(LocationManager manager, int priority) {
        List<String> wanted = priority == PRIORITY_ALL
                ? Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                : Arrays.asList(LocationManager.NETWORK_PROVIDER);
        List<String> present = manager.getAllProviders();
        List<String> result = new ArrayList<>();
        for (String provider : wanted) {
            if (present.contains(provider)) {
                result.add(provider);
            }
        }
        return result;
    }
}
