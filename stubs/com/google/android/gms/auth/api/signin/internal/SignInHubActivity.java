// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Google Play
// services auth): the screen behind GoogleSignInApi.getSignInIntent. It shows nothing and finishes
// at once, with RESULT_OK when the system property "google.token" is set and RESULT_CANCELED
// otherwise; GoogleSignInApi.getSignInResultFromIntent gives the account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(TextUtils.isEmpty(System.getProperty("google.token")) ? RESULT_CANCELED : RESULT_OK, new Intent());
        finish();
    }
}
