/*
 * Receives push messages from the GCM listener service and turns the incoming Bundle into a
 * Payload. The Payload then goes two ways: to the notification path, and to any listener
 * registered on GlobalInfo, so an open screen can react. Fields are read from the top-level bundle
 * or from a nested "payload" bundle. A nested "notification" bundle is read recursively into the
 * same Payload. Whether the notification is posted at once or by a background job depends on the
 * API level and on whether an image URL is present.
 */
package com.taltevan.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.gcm.GcmListenerService;
import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.enums.EPushType;
import com.taltevan.app.jobqueue.DownloadImageAndCreateNotificationJob;
import com.taltevan.app.models.Payload;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.LocalNotificationUtil;
import com.taltevan.app.utils.Utils;

/**
 * Gcm message handler
 */
public class GcmMessageHandler extends GcmListenerService {
    /**
     * Fixed id passed to NotificationManager.notify, so each notification posted with it replaces
     * the one already shown instead of stacking.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        Log.d("GCM===", data.toString());
        // Starts empty; onHandlePayload fills only the fields whose keys are present, so absent
        // keys leave the Payload's own defaults.
        Payload payload = new Payload();

        // Must run before both consumers below, since they read the filled payload.
        onHandlePayload(payload, data);

        //Handle payload when receiving notification
        createNotification(payload);

        //Handle payload when receiving from activity
        if (GlobalInfo.INSTANCE.getNotificationListener() != null)
            GlobalInfo.INSTANCE.getNotificationListener().onNotificationReceived(payload);
    }

    /**
     * Copies known keys from data into payload. If data holds a "payload" bundle, that inner
     * bundle is used for the rest of the call. A "notification" bundle is then read by a recursive
     * call, so its keys overwrite same-named fields already set; e.g. {title:A,
     * notification:{title:B}} ends with title B.
     */
    private void onHandlePayload(Payload payload, Bundle data) {
        try {
            if (data.containsKey("payload")) {
                Bundle nested = data.getBundle("payload");
                if (nested != null) data = nested;
            }
        } catch (Exception e) {
            // Any exception here leaves data as the outer bundle, and parsing continues on it.
            e.printStackTrace();
        }
        if (data.containsKey("title")) payload.setTitle(data.getString("title"));
        // "message" wins over "body"; "body" is used only when "message" is absent.
        if (data.containsKey("message")) {
            payload.setMessage(data.getString("message"));
        } else if (data.containsKey("body")) {
            payload.setMessage(data.getString("body"));
        }
        if (data.containsKey("type")) payload.setType(data.getString("type"));
        if (data.containsKey("image_url")) payload.setImageUrl(data.getString("image_url"));
        // The value is fetched untyped with get, leaving its decoding to Payload.parseObject.
        if (data.containsKey("object")) payload.parseObject(data.get("object"));

        if (data.containsKey("notification")) {
            Bundle notificationData = data.getBundle("notification");
            if (notificationData != null) {
                onHandlePayload(payload, notificationData);
            }
        }
    }

    /**
     * Place pushes that carry an image are dropped when the user's notification setting is off;
     * every other payload is shown regardless of that setting.
     */
    private void createNotification(Payload payload) {
        if (payload.getType() == EPushType.Place
                && !TextUtils.isEmpty(payload.getImageUrl())
                && !UserSettings.INSTANCE.getNotificationOn()) {
            return;
        }

        // API 21 and later
        if (Utils.sdkLollipopAndLater() && !TextUtils.isEmpty(payload.getImageUrl())) {
            // On API 21 and later with an image URL, a background job downloads the image and
            // posts the notification; otherwise LocalNotificationUtil posts it straight away.
            ProjectApplication.getInstance().getJobManager().addJobInBackground(new DownloadImageAndCreateNotificationJob(payload));
        } else {
            LocalNotificationUtil.addNotification(getApplicationContext(), payload);
        }
    }

    /**
     * Build notification
     */
    private void notification(Payload payload, NotificationCompat.Style style) {
        // Builds and posts a notification under MESSAGE_NOTIFICATION_ID; with a null style the
        // message is shown as expandable big text.
        final Context context = getBaseContext();
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TaskStackBuilder stackBuilder = getIntent(payload);

        PendingIntent pending;
        // API 23 and later add FLAG_IMMUTABLE; FLAG_UPDATE_CURRENT with request code 0 makes the
        // newest payload's extras replace those of an existing pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getIcon())
                .setContentTitle(payload.getTitle())
                .setContentText(payload.getMessage())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        if (style == null) {
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle = textStyle.bigText(payload.getMessage());
            builder.setStyle(textStyle);
        } else {
            builder.setStyle(style);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Priority is set only on API 16 and later.
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        builder.setContentIntent(pending);
        final Notification notification = builder.build();
        // Plain assignment leaves FLAG_AUTO_CANCEL as the only flag on the built notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mgr.notify(MESSAGE_NOTIFICATION_ID, notification);
    }

    /**
     * Get intent go to details
     */
    private TaskStackBuilder getIntent(Payload payload) {
        // Builds a back stack of MainActivity's declared parents followed by MainActivity,
        // carrying the payload as the "BUNDLE_NOTIFICATION" extra, so tapping opens MainActivity
        // with that payload.
        final Context context = getBaseContext();
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the existing task before MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("BUNDLE_NOTIFICATION", payload);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        return stackBuilder;
    }

    /**
     * Uses the launcher icon by default and the dedicated notification drawable only when
     * Utils.sdkMoreThan(26) holds.
     */
    private int getIcon() {
        int iconNotification = R.mipmap.ic_launcher;
        if (Utils.sdkMoreThan(26)) {
            iconNotification = R.drawable.icon_notification;
        }
        return iconNotification;
    }
}
