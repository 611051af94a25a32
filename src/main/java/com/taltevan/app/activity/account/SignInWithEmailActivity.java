/*
 * Runs an email-and-password sign-in screen whose views and button handlers are wired by
 * ButterKnife.inject. The sign-in button runs attemptLogin, which validates input and then calls
 * signIn to post to "/api/v1/users/sign_in". handleResult parses the reply into a UserDto, saves
 * the login, may prompt for missing profile details, and returns RESULT_OK. onResume also finishes
 * with RESULT_OK whenever a login is stored, which covers sign-up and profile updates done in
 * other screens.
 */
package com.taltevan.app.activity.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.ForgetPassActivity;
import com.taltevan.app.activity.UpdateProfileActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.Utils;

public class SignInWithEmailActivity extends CommonActivity {

    public static void openForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignInWithEmailActivity.class), requestCode);
    }

    /**
     * These three fields are filled by the view injector and stay null until ButterKnife.inject
     * runs.
     */
    Toolbar toolbar;

    EditText edtEmail;

    EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // init butterknife
        ButterKnife.inject(this);

        // Must come after the inject call; before it the toolbar field is still null.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        initToolBarThemeLight(toolbar);

        setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sign-up and forgot-password screens are started without a result code, so this check
        // is how a login stored there ends this screen.
        if (Common.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onSignInClicked() {
        //----- TRACKING
        TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithEvmeRex_SubmitPress");
        attemptLogin();
    }

    public void onForgotClicked() {
        startActivity(new Intent(context, ForgetPassActivity.class));
    }

    public void onSignUpClicked() {
        startActivity(new Intent(context, SignUpActivity.class));
    }

    private void attemptLogin() {

        edtEmail.setError(null);
        edtPassword.setError(null);

        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();

        EditText focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(email)) {
            edtEmail.setError(getString(R.string.error_field_required));
            focusView = edtEmail;
            cancel = true;
        } else if (!Common.isEmailValid(email)) {
            edtEmail.setError(getString(R.string.error_invalid_email));
            focusView = edtEmail;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            edtPassword.setError(getString(R.string.error_field_required));
            focusView = edtPassword;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            edtPassword.setError(getString(R.string.error_invalid_password));
            focusView = edtPassword;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
            Utils.showKeyboard(focusView);
        } else {
            Utils.hideKeyboard(this);
            signIn(email, password);
        }
    }

    /**
     * The body holds the login key and password. The progress dialog is closed in onCompleted.
     * Parsing and the success check happen in handleResult.
     */
    public void signIn(String email, String password) {

        CommonDialog.showProgressDialog(this);
        JsonObject params = new JsonObject();
        params.addProperty(Common.ApiKey.LOGIN_KEY, email);
        params.addProperty(Common.ApiKey.PASSWORD, password);
        ApiWrapper.postData(this, "/api/v1/users/sign_in", params, new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject result) {
                handleResult(result);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.METHOD, "Email");
                TrackingManager.INSTANCE.trackEventFirebase(FirebaseAnalytics.Event.LOGIN, bundle);
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                //----- TRACKING
                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithEvmeRexNotSuccessful");
                LogUtil.d("onPostFailure", commonErrorModel.getMessage());
                Common.handleErrorConnect(context);
            }
        });
    }

    /**
     * Only checks length: "123456" passes, "12345" fails.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    private void handleResult(JsonObject signInResult) {
        // Parsed through BaseParcer from the reply's JSON text.
        UserDto userDto = (UserDto) (new BaseParcer()).jsonParse(new UserDto(),
                signInResult.toString());
        if (userDto.getCode() == 0 && userDto.object != null) {
            Common.saveLogin(userDto.object,true);
            // The profile prompt appears when the email was generated or the phone is empty.
            // "Update" opens the profile screen with request 4 and leaves this screen open; once
            // the user returns, onResume finishes it because the login is already stored.
            if (userDto.object.generated_email || TextUtils.isEmpty(userDto.object.phone)) {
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

                            setResult(RESULT_OK);
                            finish();
                        }
                        });
            } else {
                setResult(RESULT_OK);
                finish();
            }


            //----- TRACKING
            TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithEvmeRexSuccessful");
        } else {
            Common.handleErrorApi(getActivity(), userDto.getMessage());
            //----- TRACKING
            TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignInWithEvmeRexNotSuccessful");
        }
    }
}
