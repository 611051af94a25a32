/*
 * Launch screen that waits a fixed delay and then routes the user. The routes are first-run
 * preferences, a tutorial or permission step, social sign-in, or MainActivity. A push-notification
 * payload and an app-link URI are collected into bundles during onCreate and onNewIntent. When
 * either is present, onboarding is skipped and both bundles are forwarded to MainActivity.
 * isDoneHandle gates start so that it acts only after the delay, or after the config request
 * completes.
 */
package com.taltevan.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.enums.ETutorSteps;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * start does nothing until this is true; it is set by the delay callback, the server dialog
     * and the config callback.
     */
    boolean isDoneHandle = false;
    Bundle mBundleDataNotification, mBundleAppLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppEventsLogger.activateApp(ProjectApplication.getInstance());
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        TrackingManager.INSTANCE.checkUserIdIfExist();

        // google.message_id is present in Firebase Cloud Messaging extras. When it is found, the
        // extras are turned into JSON and stored as a serializable Payload.
        if (getIntent().hasExtra("google.message_id")) {
            mBundleDataNotification = new Bundle();
            JSONObject json = Utils.parseMapToJsonObject(getIntent().getExtras());
            Payload payload = new Payload(json);
            mBundleDataNotification.putSerializable("BUNDLE_NOTIFICATION", payload);
        }
        // The delay is 2000 ms on Lollipop and later, and 1000 ms otherwise. A notification or
        // link bundle only affects routing if it is set before this callback runs.
        new Handler().postDelayed(() -> {
            isDoneHandle = true;
            start();
        }, Utils.sdkLollipopAndLater() ? 2000 : 1000);
        TrackingManager.INSTANCE.trackEvent("LaunchApp", "LaunchApp");
        ApiWrapper.getUSDExchange(this);
        if (Common.isLogin()) {
            ApiWrapper.getMyFollowing(this, null);
        }
        handleIntent(getIntent());
    }


    public void start() {
        if (isDoneHandle) {
            boolean isTutorialPage = PreferenceUtil.getBoolean(this, "START_APP_TUTORIAL");
            // Onboarding runs only when the tutorial flag is false and no notification or app link
            // came in; otherwise MainActivity opens.
            if (!isTutorialPage && mBundleDataNotification == null && mBundleAppLink == null) {
                // Only the presence of the key is checked, not its value. It is written by
                // SetPreferencesActivity when the user taps Next.
                if (!PreferenceUtil.hasKey("START_APP_TUTORIAL_FIRST")) {
                    SetPreferencesActivity.open(this);
                } else if (PreferenceUtil.getInt(this, "START_APP_TUTORIAL_PERMISSION") < ETutorSteps.values().length) {
                    int step = PreferenceUtil.getInt(this, "START_APP_TUTORIAL_PERMISSION");
                    switch (ETutorSteps.from(step)) {
                        // The tutorial step starts both the tutorial and the interests screen,
                        // while the hobby step opens only the interests screen.
                        case TUTORIAL_PAGE:
                            //Show all
                            TutorialActivity.open(this);
                            UsersInterestsActivity.open(this);
                            break;
                        case HOBBY:
                            //Show only hobby
                            UsersInterestsActivity.open(this);
                            break;
                        default:
                            // Any other unfinished step opens the permission tutorial at that
                            // step.
                            TutorPermissionsActivity.open(this, step);
                    }
                } else {
                    SignInSocialActivity.open(this);
                }
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                if (mBundleDataNotification != null) {
                    intent.putExtras(mBundleDataNotification);
                }
                if (mBundleAppLink != null) {
                    intent.putExtras(mBundleAppLink);
                }
                startActivity(intent);
            }
            // The splash always finishes after routing, with the exit animation turned off.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        // A data URI on the intent takes priority; an action without data is only logged.
        if (appLinkData != null) {
            mBundleAppLink = new Bundle();
            mBundleAppLink.putParcelable("BUNDLE_APP_LINK", appLinkData);
        } else if (!TextUtils.isEmpty(appLinkAction)) {
            Log.d("scheme", appLinkAction);
        }
        // Facebook Mobile App Link (deferred app link)
        AppLinkData.fetchDeferredAppLinkData(this,
                appLinkData1 -> {
                    if (appLinkData1 != null) {
                        Uri result = appLinkData1.getTargetUri();
                        Log.d("scheme", appLinkData1.toString());
                        if (result != null) {
                            mBundleAppLink = new Bundle();
                            mBundleAppLink.putParcelable("BUNDLE_APP_LINK", result);
                        }
                    } else {
                        Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
                        if (targetUri != null) {
                            mBundleAppLink = new Bundle();
                            mBundleAppLink.putParcelable("BUNDLE_APP_LINK", targetUri);
                        }
                    }
                });
    }

    /**
     * Lets the user edit Common.mCurrentServer. OK sets the gate, stores the trimmed text and
     * loads the config, whose completion calls start. Cancel closes the splash.
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(SplashActivity.this);
        View promptView = layoutInflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
        alertDialogBuilder.setView(promptView);

        final THEditView editText = promptView.findViewById(R.id.edittext);
        editText.setText(Common.mCurrentServer);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isDoneHandle = true;
                        Common.mCurrentServer = editText.getText().toString().trim();
                        getConfig();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();
    }

    public void getConfig() {
        ApiWrapper.getConfiguration(this, new IApiCallback<ConfigDto>() {
            @Override
            public void onSuccess(ConfigDto result) {

            }

            @Override
            public void onCompleted() {
                isDoneHandle = true;
                start();
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {

            }
        });
    }

}
