package com.taltevan.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.taltevan.app.app.AppPreferences;

import java.util.Locale;

// The app language ("vi" or "en"), kept under UserSettings.SETTING_LANGUAGE in AppPreferences'
// file, where the date picker reads it too. Works on any Context, so it can run in
// attachBaseContext before the application is set up.
public class LocaleManager {

    private static final String LANGUAGE_VI = "vi";
    private static final String LANGUAGE_EN = "en";

    private LocaleManager() {
    }

    // Returns a context whose resources use the saved language; also updates context's own
    // resources.
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static void setNewLocale(Context context, String language) {
        persistLanguage(context, language);
        updateResources(context, language);
        Context appContext = context.getApplicationContext();
        if (appContext != null && appContext != context) {
            updateResources(appContext, language);
        }
    }

    // Without a saved choice: the device language when it is English, else Vietnamese.
    public static String getLanguage(Context context) {
        String language = prefs(context).getString(UserSettings.SETTING_LANGUAGE, null);
        if (language == null || language.isEmpty()) {
            Locale system = Resources.getSystem().getConfiguration().locale;
            language = system != null && LANGUAGE_EN.equals(system.getLanguage()) ? LANGUAGE_EN : LANGUAGE_VI;
        }
        return language;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void persistLanguage(Context context, String language) {
        prefs(context).edit().putString(UserSettings.SETTING_LANGUAGE, language).commit();
    }

    @SuppressWarnings("deprecation")
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
