package com.taltevan.app.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.taltevan.app.app.AppPreferences;

public class InstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "FCM";

    /**
     * Called when the FCM token is refreshed.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // Stored under "FCM-Token"; anything reading the token must use the same key.
        AppPreferences.getInstance().putStringValue("FCM-Token", refreshedToken);

    }
}
