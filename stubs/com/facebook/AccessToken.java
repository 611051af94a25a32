// Stand-in for com.facebook.AccessToken (Facebook SDK core): the token of the signed-in user, set by
// the stand-in LoginManager. Like the real one, the current token is kept in the app's preferences, so
// it outlives the process.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";

    /** Used only when there is no application to keep preferences in. */
    private static volatile AccessToken inMemory;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return inMemory;
        }
        String token = prefs.getString(KEY_TOKEN, null);
        return token != null ? new AccessToken(token, prefs.getString(KEY_USER_ID, null)) : null;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            inMemory = accessToken;
        } else if (accessToken == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().putString(KEY_TOKEN, accessToken.token).putString(KEY_USER_ID, accessToken.userId).apply();
        }
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return false;
    }

    private static SharedPreferences prefs() {
        Context context = FacebookSdk.getApplicationContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
