/*
 * Collects an email address, checks it locally and posts it to the forgot-password endpoint. The
 * keyboard's Done action and the button both lead into attemptLogin, which either marks the field
 * with an error and focuses it or passes the address to sentForgetPass. That method shows a
 * progress dialog, sends a JSON body holding the email under the login key, and dismisses the
 * dialog in onCompleted. The server's message is always shown in a dialog; only on a successful
 * result does closing that dialog also leave the screen.
 */
package com.taltevan.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.THEditView;

public class ForgetPassActivity extends CommonActivity implements View.OnClickListener {

    private THEditView mEmailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        initToolBar();
        // Set up the login form.
        mEmailView = findViewById(R.id.signin_email);
        // Only IME_ACTION_DONE is consumed, by returning true, so that the keyboard's default
        // handling does not also run; every other action returns false and keeps its normal
        // behaviour.
        mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        ((Button) findViewById(R.id.forget_pass_button)).setOnClickListener(this);

    }

    /**
     * Applies the parent's light toolbar styling first, then overrides the background to
     * transparent and clears the title text.
     */
    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setTitle("");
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_pass_button) {
            attemptLogin();
        }

    }

    /**
     * Only the email field is validated, so focusView is always set whenever cancel becomes true.
     * Emptiness is tested before format, so an empty entry gets the "required" message rather than
     * the "invalid" one.
     */
    private void attemptLogin() {
        // Reset errors.
        mEmailView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required_email));
            focusView = mEmailView;
            cancel = true;
        } else if (!Common.isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Send the forgot-password request.
            sentForgetPass(email);
        }
    }

    /**
     * The progress dialog shown here is closed only by the onCompleted callback below, not by the
     * success or failure branches.
     */
    public void sentForgetPass(String email) {
        CommonDialog.showProgressDialog(this);
        JsonObject object = new JsonObject();
        object.addProperty(Common.ApiKey.LOGIN_KEY, email);
        ApiWrapper.postData(this, Common.ApiConfig.FORGOT_PASSRORD, object, new IApiCallback<JsonObject>() {

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JsonObject object) {
                // The response object is turned back into a JSON string and parsed into a BaseDto,
                // whose isSuccess flag selects between the two dialog paths.
                BaseDto parse = new BaseParcer().jsonParse(new BaseDto(), object.toString());

                if (parse.isSuccess()) {
                    // The server message is shown through the same helper used for errors, and its
                    // returned dialog gets a dismiss listener, so the screen closes only after the
                    // user has dismissed the confirmation.
                    Common.handleErrorApi(context, parse.getMessage()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onBackPressed();
                        }
                    });

                } else {
                    // On an unsuccessful result the message is shown but the form stays open, so
                    // the user can correct the address and try again.
                    Common.handleErrorApi(context, parse.getMessage());
                }

            }

            @Override
            public void onFailure(CommonErrorModel model) {
                // A request failure shows the error model's message and leaves the user on the
                // form.
                Common.handleErrorApi(context, model.getMessage());

            }
        });

    }

}
