/*
 * Sign-up screen: it collects a name, email, password and optional phone, checks them locally and
 * posts them to the sign-up endpoint. ButterKnife fills the view fields in onCreate. After that,
 * both the password keyboard's Done action and the sign-up button lead to attemptLogin, which
 * either marks the invalid fields or calls signUp. On success the returned user is stored through
 * Common.saveLogin. The screen then either returns RESULT_OK to a caller that started it for a
 * result, or opens MainActivity in a cleared task.
 */
package com.taltevan.app.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.TermsConditionsView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.widget.THEditView;

public class SignUpActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreate; null before that call and after the injector's
     * reset.
     */
    THEditView eMailEdt;
    THEditView mPasswordView;
    THEditView mNameEdt;
    THEditView mPhoneEdt;
    TermsConditionsView mTermsConditionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initToolBar();
        // Must come after setContentView so the views exist, and before the listener and typeface
        // calls below, which use the injected fields.
        ButterKnife.inject(this);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Done action submits; returning false for any other action leaves it to
                // the default editor handling.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }

                return false;
            }
        });

        mPasswordView.setTypeface(eMailEdt.getTypeface());
        findViewById(R.id.signup_button).setOnClickListener(this);

        // The sign-up label is lowercased before it is formatted into the sentence next to the
        // terms and privacy link texts.
        mTermsConditionsView.showText(getString(R.string.format_terms_privacy, getString(R.string.action_sign_up).toLowerCase(),
                getString(R.string.terms_conditions), getString(R.string.privacy_policy)));
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        initToolBarThemeLight(toolbar);
        setTitle("");
    }

    /**
     * Runs on every resume, including the return from the screen opened by onSignInClicked, so if
     * Common.isLogin() is true by then this screen closes and reports RESULT_OK.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Check signed-in
        if (Common.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.signup_button) {
            TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignUpEvmeRex_SubmitPress");
            attemptLogin();
        }
    }

    /**
     * The injector binds this to the sign-in button. It puts the email sign-in screen on top, and
     * onResume decides on return whether this screen closes.
     */
    public void onSignInClicked() {
        Intent intent = new Intent(context, SignInWithEmailActivity.class);
        startActivity(intent);
    }

    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        eMailEdt.setError(null);
        mPasswordView.setError(null);
        mNameEdt.setError(null);

        // Store values at the time of the login attempt.
        String email = eMailEdt.getText().toString();
        String password = mPasswordView.getText().toString();

        // Every check runs even after one fails, so all errors show together. focusView is
        // overwritten by each failing check, so focus ends on email if it failed, else on
        // password, else on name.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid name
        if (TextUtils.isEmpty(mNameEdt.getText().toString())) {
            mNameEdt.setError(getString(R.string.error_field_required_name));
            focusView = mNameEdt;
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required_pass));
            focusView = mPasswordView;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            eMailEdt.setError(getString(R.string.error_field_required_email));
            focusView = eMailEdt;
            cancel = true;
        } else if (!Common.isEmailValid(email)) {
            eMailEdt.setError(getString(R.string.error_invalid_email));
            focusView = eMailEdt;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            signUp();
        }
    }

    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    private void startMain() {
        PreferenceUtil.setBoolean(context, "START_APP_TUTORIAL", true);
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, this one included,
        // so Back from MainActivity does not return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void signUp() {
        JsonObject jsonObject = new JsonObject();
        // Email and name are trimmed, but the password is sent exactly as typed, so its spaces
        // count toward the six-character minimum checked earlier.
        jsonObject.addProperty("email", eMailEdt.getText().toString().trim());
        jsonObject.addProperty("password", mPasswordView.getText().toString());
        jsonObject.addProperty("name", mNameEdt.getText().toString().trim());
        String phone = mPhoneEdt.getText().toString().trim();
        // The phone key is left out entirely when the field is blank, and the phone number gets no
        // other validation.
        if (!phone.isEmpty()) {
            jsonObject.addProperty("phone", phone);
        }

        CommonDialog.showProgressDialog(this, getString(R.string.waiting_a_moment));
        ApiWrapper.postData(this, "/api/v1/users/sign_up", jsonObject, new IApiCallback<JsonObject>() {

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                UserDto dto = (UserDto) new BaseParcer().jsonParse(new UserDto(), jsonObject.toString());
                // A code of 0 in the parsed body means sign-up succeeded. Any other code shows the
                // server's message through Common.handleErrorApi, and the user stays on the form.
                if (dto.getCode() == 0) {
                    TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignUpEvmeRexSuccessful");

                    Common.saveLogin(dto.object, true);
                    // getCallingActivity is non-null only when this screen was started for a
                    // result, so that caller gets RESULT_OK; otherwise the app continues at
                    // MainActivity.
                    if (getCallingActivity() == null) {
                        startMain();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                    Bundle b = new Bundle();
                    b.putString("method", "Email");
                    TrackingManager.INSTANCE.trackEventFirebase("sign_up", b);
                } else {
                    TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignUpEvmeRexNotSuccessful");
                    Common.handleErrorApi(context, dto.getMessage());
                }
            }

            @Override
            public void onFailure(CommonErrorModel e) {
                // This is a connection failure, unlike the non-zero code above; both paths track
                // the same not-successful event.
                Common.handleErrorConnect(context);
                TrackingManager.INSTANCE.trackEvent("SignIn", "SignIn_SignUpEvmeRexNotSuccessful");
            }
        });
    }
}
