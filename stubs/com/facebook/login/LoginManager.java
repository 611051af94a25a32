// Stand-in for com.facebook.login.LoginManager (Facebook login). No Facebook screen opens: a login
// succeeds at once with the token in the system property "facebook.token" (which becomes the current
// AccessToken), or is cancelled when that property is unset. The outcome goes, on the main thread, to
// the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private volatile FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final String token = System.getProperty("facebook.token");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token)) {
                if (target != null) {
                    target.onCancel();
                }
                return;
            }
            AccessToken accessToken = new AccessToken(token, userId(token));
            AccessToken.setCurrentAccessToken(accessToken);
            if (target != null) {
                target.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    /** A stable user id derived from the token. */
    private static String userId(String token) {
        return Long.toString(token.hashCode() & 0xffffffffL);
    }
}
