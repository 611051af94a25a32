/*
 * Reports the screen size in density-independent pixels and a user-agent string, reading the
 * system display metrics and Build constants on every call rather than caching them.
 */
package com.github.galvolia.ahoy.utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.github.galvolia.ahoy.delegate.DeviceInfo;

public class SimpleDeviceInfo implements DeviceInfo {

    @Override
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Pixels are divided by density and truncated toward zero. For example, 1080 px at density
        // 2.625 gives 411.43, which returns 411.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    @Override
    public int getScreenHeightDp() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    @Override
    public String getUserAgent() {
        String appVersion = "0.1";
        String model = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        // Fields appear in the order release, model, app version, so the result looks like
        // "Android-<release> <model> 0.1".
        return String.format("Android-%s %s %s", androidVersion, model, appVersion);
    }

    @Override
    public String getOs() {
        return "Android";
    }
}
