package com.taltevan.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.models.Payload;

// Posts push payloads as local notifications; a tap opens MainActivity with the payload.
public class LocalNotificationUtil {

    private static final String CHANNEL_ID = "default";

    private LocalNotificationUtil() {
    }

    public static void addNotification(Context context, Payload payload) {
        addNotification(context, payload, null);
    }

    // Without a style the message is shown as expandable big text. The payload id is the
    // notification id, the one MainActivity cancels.
    public static void addNotification(Context context, Payload payload, NotificationCompat.Style style) {
        if (context == null || payload == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("BUNDLE_NOTIFICATION", payload);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(context, payload.getId(), intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(payload.getTitle())
                .setContentText(payload.getMessage())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pending)
                .setStyle(style != null ? style : new NotificationCompat.BigTextStyle().bigText(payload.getMessage()));
        manager.notify(payload.getId(), builder.build());
    }

    public static void cancelNotification(Context context, int id) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
