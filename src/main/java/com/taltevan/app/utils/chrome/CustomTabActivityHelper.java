package com.taltevan.app.utils.chrome;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

// Opens pages in a Custom Tab and keeps the Custom Tabs service bound (and warmed up) while
// MainActivity lives, so tabs open quickly.
public class CustomTabActivityHelper {

    private static ServiceConnection sConnection;
    private static CustomTabsClient sClient;

    private static final ServiceConnectionCallback CALLBACK = new ServiceConnectionCallback() {
        @Override
        public void onServiceConnected(CustomTabsClient client) {
            sClient = client;
            sClient.warmup(0L);
        }

        @Override
        public void onServiceDisconnected() {
            sClient = null;
        }
    };

    private CustomTabActivityHelper() {
    }

    // Without a browser that supports Custom Tabs, the fallback opens the page instead.
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    public static void bindCustomTabsService(Activity activity) {
        if (sClient != null || sConnection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        ServiceConnection connection = new ServiceConnection(CALLBACK);
        if (CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            sConnection = connection;
        }
    }

    public static void unbindCustomTabsService(Activity activity) {
        if (sConnection == null) {
            return;
        }
        try {
            activity.unbindService(sConnection);
        } catch (IllegalArgumentException e) {
            // Bound through another context; nothing left to release here.
        }
        sClient = null;
        sConnection = null;
    }

    // Opens the page when no Custom Tabs browser is installed.
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
