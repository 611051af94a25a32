/*
 * Runs the sign-in screen that sends the user to Facebook, Google or email sign-in, or to sign-up,
 * and leaves once a login is stored. For Facebook, onFBInitlogin registers a callback that
 * onActivityResult feeds. onFBRequestInfo then fetches the profile and calls either signInSocial
 * with the email or checkFBAccountExisted, which can fall back to requestMoreInfo. Google results
 * arrive as an event-bus event in onEvent. Both providers end in handleSignInSuccess, which saves
 * the login and calls goNext. The "BUNDLE_BOOLEAN" extra, read by isLaunchApp, decides the back
 * button, the skip link and whether goNext starts the main screen or returns RESULT_OK.
 */
package com.taltevan.app.activity.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.UpdateProfileActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.ProvideEmailWithSignInSocialDialog;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.PreferenceUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInSocialActivity extends CommonActivity implements View.OnClickListener {

    private int mCurrentAccount = USING_ACCOUNT_NONE;
    public static final int USING_ACCOUNT_NONE = 0, USING_ACCOUNT_FACEBOOK = 1;
    /**
     * Created by onFBInitlogin during onCreate. Facebook results must be passed to it in
     * onActivityResult, or the registered login callback never runs.
     */
    public CallbackManager callbackmanager;
    /**
     * Holds the last Graph "me" response, stored before its error is checked, so it can be null.
     * requestMoreInfo hands it to the dialog.
     */
    private JSONObject mFacebookInfomation;

    /**
     * Launch mode: the flags clear the task so this screen becomes its root. "BUNDLE_BOOLEAN" true
     * makes isLaunchApp true, which shows skip, ignores back and makes goNext start MainActivity.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, SignInSocialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        activity.startActivity(intent);
    }

    /**
     * Result mode: "BUNDLE_BOOLEAN" false, so a completed login ends with RESULT_OK to the caller
     * instead of starting the main screen.
     */
    public static void openForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SignInSocialActivity.class);
        intent.putExtra("BUNDLE_BOOLEAN", false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition animation is on only in result mode, and the setting is made before
        // super.onCreate runs.
        setAnimateTransaction(!isLaunchApp());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_social);

        initToolBar();
        findViewById(R.id.facebook_button).setOnClickListener(this);
        findViewById(R.id.sign_in_email_txt).setOnClickListener(this);
        findViewById(R.id.signup_button).setOnClickListener(this);
        View skipSignIn = findViewById(R.id.sign_in_skip_txt);
        skipSignIn.setVisibility(isLaunchApp() ? View.VISIBLE : View.GONE);
        skipSignIn.setOnClickListener(this);

        // The description shows only when the caller passes this extra as true; neither open
        // method here sets it.
        if (getIntent().getBooleanExtra("BUNDLE_SHOW_SIGN_IN_DESCRIPTION", false)) {
            findViewById(R.id.mSignInDescription).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.google_button).setOnClickListener(this);
        // Registration is what lets onEvent receive Google results; onDestroy undoes it.
        THEvents.getEventBus().register(this);
        //facebooklogin
        onFBInitlogin();
        Common.signOutFromGoogle();
    }


    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);

        showBackButton(!isLaunchApp());
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves at once whenever a login is already stored, including one saved while this screen
        // was in the background.
        if (Common.isLogin()) {
            goNext();
        }
    }

    /**
     * An intent without the extra counts as result mode.
     */
    private boolean isLaunchApp() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        THEvents.getEventBus().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // In launch mode back is swallowed, so the user must sign in or skip.
        if (!isLaunchApp()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is shared by email sign-in and sign-up, and RESULT_OK from either means a
        // login was stored. Other codes, such as 4 from the profile update screen, only reach
        // super.
        if(requestCode == 0){
            if(resultCode == Activity.RESULT_OK) {
                goNext();
            }
        }
       else if (requestCode == Common.REQUEST_CODE_FACEBOOK) {
            // Only results carrying Common.REQUEST_CODE_FACEBOOK are forwarded to the Facebook
            // callback manager.
            if (callbackmanager != null) {
                callbackmanager.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook_button:
                //----- TRACKING
                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithFB");
                mCurrentAccount = USING_ACCOUNT_FACEBOOK;
                // A current, unexpired token skips the login dialog and goes straight to the
                // profile request. Otherwise the login result comes back through onActivityResult
                // to the callback's onSuccess, which calls onFBRequestInfo.
                if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                    onFBRequestInfo();
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
                }
                break;

            case R.id.sign_in_email_txt:
                //----- TRACKING
                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithEvmeRex");
                // Code 0 is what onActivityResult matches to call goNext.
                SignInWithEmailActivity.openForResult(this, 0);
                break;

            case R.id.signup_button:
                //----- TRACKING
                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignUpEvmeRex");
                startActivityForResult(new Intent(this, SignUpActivity.class), 0);
                break;
            case R.id.sign_in_skip_txt:
                // Only reachable in launch mode, where the link is visible; it opens the main
                // screen without storing a login.
                startMain();
                break;
            case R.id.google_button:
                //----- TRACKING
                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithGoogle");
                // Started without a result code; the Google outcome returns as a SignGoogleEvent
                // handled by onEvent.
                Intent intent = new Intent(this,SignGoogleActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body and leaves out an empty email, name or phone, while the token, check
     * flag and provider are always added. For example, a Facebook user with an email sends
     * access_token, email, check_registered false and provider "facebook". isRequestMoreInfo
     * passes through so a user who just typed their details is not asked again.
     */
    public void signInSocial(final String email, String name, String phone, String token, final boolean isFacebook, boolean isCheckRegisterOnly, final boolean isRequestMoreInfo) {
        JsonObject params = new JsonObject();
        params.addProperty("access_token", token);
        if (!TextUtils.isEmpty(email)) {
            params.addProperty("email", email);
        }
        if (!TextUtils.isEmpty(name)) {
            params.addProperty("name", name);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.addProperty("phone", phone);
        }
        params.addProperty("check_registered", isCheckRegisterOnly);
        params.addProperty("provider", isFacebook ? "facebook" : "google");

        // Dismissed in the callback's onCompleted.
        CommonDialog.showProgressDialog(this);
        ApiWrapper.signInWithSocial(this, params, new IApiCallback<UserDto>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(UserDto userDto) {
                // Success needs both code 0 and a user object. Code 0 with a null object is
                // reported like any other error.
                if (userDto.getCode() == 0 && userDto.object != null) {
                    handleSignInSuccess(userDto, isFacebook, isRequestMoreInfo);
                } else {
                    Common.handleErrorApi(getActivity(), userDto.getMessage());
                    //----- TRACKING
                    if (isFacebook) {
                        TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInFBNotSuccessful");
                    } else {
                        TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithGoogleNotSuccessful");
                    }
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                LogUtil.d("onPostFailure", commonErrorModel.getMessage());
                Common.handleErrorConnect(getActivity());
                //----- TRACKING
                if (isFacebook) {
                    TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInFBNotSuccessful");
                } else {
                    TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithGoogleNotSuccessful");
                }
            }
        });
    }

    /**
     * Registers on the shared LoginManager. Cancel and error are only logged, so the user simply
     * stays on this screen.
     */
    private void onFBInitlogin() {
        callbackmanager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        System.out.println("Success");
                        onFBRequestInfo();
                    }

                    @Override
                    public void onCancel() {
                        Log.d("cancle", "On cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("error", exception.toString());

                    }
                });
    }

    /**
     * Asks the Graph API for id, name and email. A response error is only printed, with no dialog.
     * If an email is found, signInSocial runs; if not, checkFBAccountExisted asks whether the
     * account is already registered.
     */
    private void onFBRequestInfo() {
        CommonDialog.showProgressDialog(context);
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                CommonDialog.dismissProgressDialog();
                mFacebookInfomation = object;
                if (response.getError() != null) {
                    System.out.println("ERROR");
                } else {
                    String email = null;
                    try {
                        // The field can be missing from the response. A JSONException also leaves
                        // email null, which leads to the registration check.
                        if (object.has("email")) {
                            email = object.getString("email");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // without an email, check whether the Facebook account is already registered
                    if (!TextUtils.isEmpty(email)) {
                        // Sent as Facebook, as a full sign-in rather than a check, with the
                        // profile prompt still allowed.
                        signInSocial(email, null, null, AccessToken.getCurrentAccessToken().getToken(), true, false, false);
                    } else {
                        checkFBAccountExisted();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

     //Google sign in receiver.
    public void onEvent(THEvent.SignGoogleEvent event) {
        // Runs for each SignGoogleEvent while registered. The result bundle supplies the email and
        // token, and the request goes out with provider "google" and the profile prompt allowed.
        signInSocial(event.getResult().getString("email"), null, null, event.getResult().getString("token"), false, false, false);
    }

    /**
     * Ends the flow the way the screen was opened: launch mode opens the main screen, result mode
     * returns RESULT_OK to the caller.
     */
    private void goNext() {
        if (isLaunchApp()) {
            startMain();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void startMain() {
        // Sets the "START_APP_TUTORIAL" preference to true before the main screen starts. The
        // task-clearing flags then remove this screen without an explicit finish.
        PreferenceUtil.setBoolean(this, "START_APP_TUTORIAL", true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sends only the token, check_registered true and provider "facebook". A registered account
     * goes to handleSignInSuccess with isRequestMoreInfo true, so no profile prompt appears. Any
     * other server answer opens requestMoreInfo. A network failure shows the error message and
     * records no tracking event.
     */
    private void checkFBAccountExisted() {
        JsonObject params = new JsonObject();
        params.addProperty("access_token", AccessToken.getCurrentAccessToken().getToken());
        params.addProperty("check_registered", true);
        params.addProperty("provider", "facebook");

        CommonDialog.showProgressDialog(this, getString(R.string.checking));
        ApiWrapper.signInWithSocial(this, params, new IApiCallback<UserDto>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(UserDto userDto) {
                if (userDto.getCode() == 0 && userDto.object != null) {
                    handleSignInSuccess(userDto, true, true);
                } else {
                    requestMoreInfo();
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                LogUtil.d("onPostFailure", commonErrorModel.getMessage());
                CommonDialog.showAlertDialog(getActivity(), commonErrorModel.getMessage());
            }
        });
    }

    /**
     * The login is saved first, so onResume will also leave if the user comes back later. The user
     * is asked to complete the profile when the email was generated or the phone is empty, unless
     * details were just collected; for example, a phone of "" with isRequestMoreInfo false shows
     * the prompt. "Update" opens the profile screen with request 4 and keeps this screen open, and
     * "later" calls goNext. The success event is tracked as soon as the prompt appears, whatever
     * the user chooses.
     */
    private void handleSignInSuccess(UserDto userDto, boolean isFacebook, boolean isRequestMoreInfo) {
        Common.saveLogin(userDto.object,true);


        if (!isRequestMoreInfo && (userDto.object.generated_email || TextUtils.isEmpty(userDto.object.phone))) {
            CommonDialog.showConfirmDialog(getActivity(), "",
                    getString(R.string.request_user_info), getString(R.string.update_permission), getString(R.string.cancel),
                    new DialogInterface.OnClickListener[]{
                            (dialog, which) -> {
                                //----- TRACKING
                                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInUpdateProfilePopupPressUpdate");
                                UpdateProfileActivity.openForResult(getActivity(), userDto.object, 4);
                            }, (dialog, which) -> {
                        //----- TRACKING
                        TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInUpdateProfilePopupPressLater");
                        goNext();
                    }
                    });
        } else {
            goNext();
        }
        //----- TRACKING
        if (isFacebook) {
            TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInFBSuccessful");
        } else {
            TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithGoogleSuccessful");
        }
    }

    private void requestMoreInfo() {
        // The dialog is prefilled from the stored Graph response. Its submit sends name, email and
        // phone with isRequestMoreInfo true, reading the current Facebook token at that moment.
        ProvideEmailWithSignInSocialDialog.create(getActivity(), mFacebookInfomation, (name, email, phone) -> {
            signInSocial(email, name, phone, AccessToken.getCurrentAccessToken().getToken(), true, false, true);
        }).show(getSupportFragmentManager(), null);
    }

}
