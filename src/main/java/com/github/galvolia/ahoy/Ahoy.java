package com.github.galvolia.ahoy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.github.galvolia.ahoy.delegate.AhoyDelegate;
import com.github.galvolia.ahoy.delegate.VisitParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Keeps the current visit and the visitor token. The visitor token is made once per install; a
 * visit is made on request, or on its own when autoStart is set and no valid visit exists. Both
 * are stored, so a visit survives app restarts until it expires. New-visit requests reach the
 * delegate one after another in the order they were made.
 */
public class Ahoy {

    private static final String TAG = "Ahoy";
    private static final String PREFERENCES_NAME = "ahoy";
    private static final String KEY_VISITOR_TOKEN = "visitor_token";
    private static final String KEY_VISIT_TOKEN = "visit_token";
    private static final String KEY_VISIT_EXTRAS = "visit_extras";
    private static final String KEY_VISIT_EXPIRES_AT = "visit_expires_at";
    private static final String EXTRA_APP_VERSION = "app_version";

    private final AhoyDelegate mDelegate;
    private final SharedPreferences mPreferences;
    private final boolean mAutoStart;
    private final String mAppVersion;
    private final Gson mGson = new Gson();
    private final List<VisitListener> mListeners = new CopyOnWriteArrayList<>();
    private final PublishSubject<NewVisitRequest> mRequests = PublishSubject.create();
    private final String mVisitorToken;
    private Visit mVisit;
    private boolean mNewVisitPending;

    public Ahoy(Application application, AhoyDelegate delegate, boolean autoStart) {
        mDelegate = delegate;
        mAutoStart = autoStart;
        mPreferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mAppVersion = readAppVersion(application);

        String visitorToken = mPreferences.getString(KEY_VISITOR_TOKEN, null);
        if (TextUtils.isEmpty(visitorToken)) {
            visitorToken = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_VISITOR_TOKEN, visitorToken).apply();
        }
        mVisitorToken = visitorToken;
        mVisit = readStoredVisit();

        // One request at a time; a failed request is logged and the next one still runs.
        mRequests.onBackpressureBuffer()
                .concatMap(request -> Observable.defer(() -> runRequest(request)))
                .subscribe(this::onVisitSaved, error -> Log.e(TAG, "request stream ended", error));

        if (mAutoStart) {
            visit();
        }
    }

    /**
     * The current visit, or null when there is none or it has expired. With autoStart, asking
     * for an expired visit starts a new one.
     */
    public Visit visit() {
        if (mVisit != null && mVisit.isValid(System.currentTimeMillis())) {
            return mVisit;
        }
        if (mAutoStart && !mNewVisitPending) {
            newVisit(null);
        }
        return null;
    }

    public String visitorToken() {
        return mVisitorToken;
    }

    public void addVisitListener(VisitListener listener) {
        mListeners.add(listener);
    }

    /**
     * Starts a new visit with a fresh token. The app version is sent as an extra unless the
     * caller supplies one.
     */
    public void newVisit(Map<String, Object> extras) {
        Map<String, Object> params = new HashMap<>();
        if (mAppVersion != null) {
            params.put(EXTRA_APP_VERSION, mAppVersion);
        }
        if (extras != null) {
            params.putAll(extras);
        }
        mNewVisitPending = true;
        mRequests.onNext(NewVisitRequest.create(
                new VisitParams(UUID.randomUUID().toString(), mVisitorToken, params)));
    }

    private Observable<Visit> runRequest(NewVisitRequest request) {
        return RxAhoyDelegate.createNewVisitStream(mDelegate, request.getVisitParams())
                .doOnTerminate(() -> mNewVisitPending = false)
                .onErrorResumeNext(error -> {
                    Log.w(TAG, "saving the visit failed", error);
                    return Observable.<Visit>empty();
                });
    }

    private void onVisitSaved(Visit visit) {
        mVisit = visit;
        mPreferences.edit()
                .putString(KEY_VISIT_TOKEN, visit.visitToken())
                .putString(KEY_VISIT_EXTRAS, mGson.toJson(visit.extraParams()))
                .putLong(KEY_VISIT_EXPIRES_AT, visit.expiresAt())
                .apply();
        for (VisitListener listener : mListeners) {
            listener.onVisitUpdated(visit);
        }
    }

    private Visit readStoredVisit() {
        String token = mPreferences.getString(KEY_VISIT_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Map<String, Object> extras = null;
        try {
            extras = mGson.fromJson(mPreferences.getString(KEY_VISIT_EXTRAS, null),
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        } catch (RuntimeException e) {
            Log.w(TAG, "stored visit extras unreadable", e);
        }
        return Visit.create(token, extras != null ? extras : new HashMap<>(),
                mPreferences.getLong(KEY_VISIT_EXPIRES_AT, 0L));
    }

    private static String readAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hears every visit the server has confirmed.
     */
    public interface VisitListener {
        void onVisitUpdated(Visit visit);
    }

    abstract static class NewVisitRequest {

        static NewVisitRequest create(VisitParams visitParams) {
            return new AutoValue_Ahoy_NewVisitRequest(visitParams);
        }

        abstract VisitParams getVisitParams();
    }

    /**
     * Request to save new extras for the current visit (see RxAhoyDelegate.createSaveExtrasStream).
     */
    abstract static class SaveExtrasRequest {

        abstract Map<String, Object> getExtras();
    }
}
