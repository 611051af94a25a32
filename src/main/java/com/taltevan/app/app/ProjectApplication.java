/*
 * Holds process-wide state and sets up shared services when the app process starts. onCreate
 * stores the instance in a static field first, then sets the server URL, tracking for a logged-in
 * user, Firebase, Facebook, analytics, locale, the job queue, the Google sign-in client and the
 * repeating location task, so getInstance and getContext return null until it runs. Other code
 * reaches the analytics tracker, job manager, sign-in client, last location, settings and event
 * map through getters on that instance, and several of these are created lazily on first request.
 * Locale is applied both when the base context is attached and on every configuration change.
 */
package com.taltevan.app.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.bumptech.glide.Glide;
import com.evernote.android.state.StateSaver;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.taltevan.app.R;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.dto.config.ConfigEventDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.services.MyGcmJobService;
import com.taltevan.app.services.MyJobService;
import com.taltevan.app.services.TaskLocationService;
import com.taltevan.app.storage.LocaleManager;
import com.taltevan.app.utils.AnalyticsTrackers;
import com.taltevan.app.utils.Common;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ProjectApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate; both static accessors return null before that point.
     */
    private static ProjectApplication instance;
    private JobManager mJobManager;
    /**
     * Kept in memory only, like the settings below, so both are empty again after the process
     * restarts.
     */
    private Location mLastLocation;
    private ConfigObjectDto mSettings;
    private AppEventsLogger logger;
    /**
     * Event configuration keyed by event id; created empty in onCreate and replaced whole by
     * setEvents.
     */
    private Map<Integer, ConfigEventDto> mEvents;
    private GoogleApiClient mGoogleApiClient;

    private FirebaseAnalytics firebaseAnalytics;

    public static ProjectApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup because code run later in this method, such as
        // configureJobManager, calls getInstance.
        instance = this;

        Common.initSeverURL();

        // Tracking starts here only for a user who is already logged in at launch; a user who logs
        // in later does not pass through this check.
        if (Common.isLogin()) {
            THTracking.getInstance().init(this);
        }

        StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);
        // A builder with no options set produces a VM policy with no checks enabled, and
        // setVmPolicy replaces whatever VM policy was active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Init Facebook SDK
        FacebookSdk.fullyInitialize();
        //google analytics
        AnalyticsTrackers.initialize(this);
        Foreground.init(this);

        LocaleManager.setLocale(this);
        // Called for its side effect, so the job manager is built at startup instead of on first
        // use.
        getJobManager();

        initGoogleApiClient();

        // Runs on every process start, using the instance assigned above.
        TaskLocationService.scheduleRepeat(instance);

        // Starts empty on each launch; events arrive later through setEvents.
        mEvents = new HashMap<>();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies LocaleManager's locale again after any configuration change, so resources keep
        // that locale.
        LocaleManager.setLocale(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by LocaleManager.setLocale becomes the base context, and this runs
        // before onCreate, so the locale is in place from the first resource lookup.
        super.attachBaseContext(LocaleManager.setLocale(base));
        MultiDex.install(this);
    }

    /**
     * Synchronized so concurrent callers share one lookup; it depends on
     * AnalyticsTrackers.initialize having run in onCreate.
     */
    synchronized public Tracker getGoogleAnalyticsTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }

    /***
     * Tracking screen view
     *
     * @param screenName screen name to be displayed on GA dashboard
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        // Set screen name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Sends queued hits now instead of waiting for the next scheduled dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /***
     * Tracking exception
     *
     * @param e exception to be tracked
     */
    public void trackException(Exception e) {
        // A null exception is ignored and nothing is sent.
        if (e != null) {
            Tracker t = getGoogleAnalyticsTracker();
            // Reported as non-fatal, with a description the standard parser builds from the
            // current thread name and the exception.
            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(this, null)
                            .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }

    public boolean isDebugMode() {
        // Staging is detected by comparing the app_name string resource with a fixed label,
        // ignoring case; no build flag is read.
        String name = getString(R.string.app_name);
        return name.equalsIgnoreCase("EvmeRex Staging");
    }

    public String getAppVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            // Example: versionName "2.3" with versionCode 45 gives "2.3.45" in staging and "2.3"
            // otherwise.
            StringBuilder builder = new StringBuilder();
            builder.append(info.versionName);
            if (isDebugMode()) {
                builder.append(".").append(info.versionCode);
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An empty string is returned when the package lookup fails.
        return "";
    }

    public int getAppVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A result of 0 means the package lookup failed.
        return 0;
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    public void setLastLocation(Location pLastLocation) {
        mLastLocation = pLastLocation;
    }

    public ConfigObjectDto getSettings() {
        return mSettings;
    }

    public void setSettings(ConfigObjectDto pSettings) {
        this.mSettings = pSettings;
    }

    public AppEventsLogger getLogger() {
        // Created on first request and reused afterwards; this lazy check is not synchronized.
        if (logger == null)
            logger = AppEventsLogger.newLogger(instance);

        return logger;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        // Same lazy pattern as getLogger: one instance, created on first call.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    /*
     * ================================
     * =========== JOB QUEUE ==========
     * ================================
     */

    private void configureJobManager() {
        // A new random id is drawn each time the configuration is built, so every process start
        // gets a distinct id.
        com.birbit.android.jobqueue.config.Configuration.Builder builder = new com.birbit.android.jobqueue.config.Configuration.Builder(this)
                .id(UUID.randomUUID().toString())
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        // Debug messages are always logged, while verbose messages are dropped by
                        // the empty v method below.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // String.format fills the library's format arguments before logging under
                        // the JOBS tag.
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                .minConsumerCount(1) // always keep at least one consumer alive
                .maxConsumerCount(3) // up to 3 consumers at a time
                .loadFactor(3) // 1 consumer per each 3 jobs
                .consumerKeepAlive(120); // wait 2 minute
        // in fact, it should be
        // device's sdk version >= JobSchedule Scheduler's min SDK version, means api 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the framework job scheduler, backed by MyJobService, is attached.
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true);
        } else {
            // Below API 21 the GCM scheduler is attached only when Play services report SUCCESS;
            // otherwise the builder gets no scheduler at all.
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ProjectApplication.getInstance());
            if (result == ConnectionResult.SUCCESS) {
                builder.scheduler(GcmJobSchedulerService.createSchedulerFor(this, MyGcmJobService.class), true);
            }
        }

        mJobManager = new JobManager(builder.build());
    }

    /**
     * Synchronized so two threads cannot both see null and each build a manager.
     */
    synchronized public JobManager getJobManager() {
        if (mJobManager == null) {
            configureJobManager();
        }
        return mJobManager;
    }

    public void cancelJob(final String pTag) {
        // Cancels every job whose tags include pTag, off the calling thread; the callback only
        // logs the tag, whatever was actually cancelled.
        getJobManager().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            @Override
            public void onCancelled(CancelResult cancelResult) {
                Log.d("cancelJob", pTag);
            }
        }, TagConstraint.ALL, pTag);
    }

    /*
     * =========================================
     * =========== END => JOB QUEUE ===========
     * =========================================
     */

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("warning", "onLowMemory");
        // Frees Glide's in-memory image cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public Map<Integer, ConfigEventDto> getEvents() {
        return mEvents;
    }

    public void setEvents(Map<Integer, ConfigEventDto> pEvents) {
        mEvents = pEvents;
    }

    public boolean hasShowEventPopup(int pEventId) {
        // True only when an entry exists with a non-null value for the id; relies on getEvents
        // returning a map, as set in onCreate.
        ConfigEventDto event = getEvents().get(pEventId);
        return (event != null);

    }

    public GoogleApiClient initGoogleApiClient() {
        // Sign-in options ask for email, profile and the two listed scopes.
        GoogleSignInOptions dgso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.PROFILE))
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, dgso)
                .build();

        // connect starts asynchronously, so the returned client may not be connected yet; each
        // call replaces the stored client.
        mGoogleApiClient.connect();
        return mGoogleApiClient;
    }

    public GoogleApiClient getGoogleApiClient(){
        // Returns the client from the latest initGoogleApiClient call, or null before onCreate
        // reaches it.
        return mGoogleApiClient;
    }
}
