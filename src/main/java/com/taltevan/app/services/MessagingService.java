package com.taltevan.app.services;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.models.Payload;
import com.taltevan.app.utils.LocalNotificationUtil;

import org.json.JSONObject;

/**
 * Receives FCM messages and, through InstanceIDService, token refreshes: only one
 * FirebaseMessagingService gets the messaging events.
 */
public class MessagingService extends InstanceIDService {
    private static final String TAG = "FCM===";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        //show notification

        JSONObject json = new JSONObject(remoteMessage.getData());
        Log.d(TAG, json.toString());
        Payload payload = new Payload(json);
        if(null != remoteMessage.getNotification()) {
            payload.setTitle(remoteMessage.getNotification().getTitle());
            payload.setMessage(remoteMessage.getNotification().getBody());
        }
        LocalNotificationUtil.addNotification(this, payload);
        // The listener is optional; the local notification is added either way.
        if(GlobalInfo.INSTANCE.getNotificationListener() != null) {
            GlobalInfo.INSTANCE.getNotificationListener().onNotificationReceived(payload);
        }
    }

}
