package com.taltevan.app.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

// Google Analytics trackers, created on first use. initialize runs once in ProjectApplication.
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    private final Context mContext;
    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void initialize(Context context) {
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = mTrackers.get(target);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(mContext).newTracker(getTrackingId());
            mTrackers.put(target, tracker);
        }
        return tracker;
    }

    // The property id is the string resource "ga_trackingId" when the build provides one.
    private String getTrackingId() {
        int resId = mContext.getResources().getIdentifier("ga_trackingId", "string", mContext.getPackageName());
        return resId != 0 ? mContext.getString(resId) : "";
    }
}
