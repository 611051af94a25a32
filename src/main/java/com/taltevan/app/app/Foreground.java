package com.taltevan.app.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Tracks whether any activity of the app is started (visible).
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;

    private int mStartedCount = 0;

    public static synchronized Foreground init(Application application) {
        if (sInstance != null) {
            application.unregisterActivityLifecycleCallbacks(sInstance);
        }
        sInstance = new Foreground();
        application.registerActivityLifecycleCallbacks(sInstance);
        return sInstance;
    }

    // Before init nothing is tracked and the app counts as in the background.
    public static synchronized Foreground get() {
        if (sInstance == null) {
            sInstance = new Foreground();
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mStartedCount > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
