package com.taltevan.app.activity.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;

/**
 * Runs the Google sign-in with the application's GoogleApiClient and hands the account to
 * SignInSocialActivity as a SignGoogleEvent (Bundle {email, token}); it has no screen of its own.
 */
public class SignGoogleActivity extends AppCompatActivity {

    private static final int RC_SIGN_IN_GOOGLE = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            GoogleApiClient client = ProjectApplication.getInstance().getGoogleApiClient();
            if (client == null) {
                client = ProjectApplication.getInstance().initGoogleApiClient();
            }
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), RC_SIGN_IN_GOOGLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN_GOOGLE) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        GoogleSignInAccount account = result == null ? null : result.getSignInAccount();
        if (result != null && result.isSuccess() && account != null) {
            Bundle bundle = new Bundle();
            bundle.putString("email", account.getEmail());
            bundle.putString("token", account.getIdToken());
            THEvents.getEventBus().post(new THEvent.SignGoogleEvent().setResult(bundle));
        } else {
            CommonDialog.showToastShort(getApplicationContext(), getString(R.string.sign_in_google_failed));
        }
        finish();
    }
}
