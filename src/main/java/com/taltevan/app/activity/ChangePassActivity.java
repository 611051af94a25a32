/*
 * Changes the account password from two fields, the current one and a new one, each with a
 * show/hide toggle. Submitting comes from the button or the IME done action on the new field, and
 * both go through attemptLogin, which only validates. When both fields pass, changePass posts the
 * current password, and the new password twice, as value and confirmation. A response code of 0 or
 * 200 closes the screen; any other code shows the API message, and a request failure shows a
 * connection error.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.widget.THAutoCompleteTextView;

public class ChangePassActivity extends CommonActivity implements View.OnClickListener {
    private THAutoCompleteTextView mPassOld;
    private THAutoCompleteTextView mPassNew;
    private Button mBtnOldPassShow;
    private Button mBtnNewPassShow;
    /**
     * Holds the last request started so that onDestroy can cancel it.
     */
    private HttpPostTask httpPostTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        initToolBar();
        mPassOld = findViewById(R.id.change_pass_old);
        mPassNew = findViewById(R.id.change_pass_new);
        // The done key on the new-password field submits the form just as the button does.
        mPassNew.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        mPassNew.setTypeface(mPassOld.getTypeface());
        findViewById(R.id.signin_button).setOnClickListener(this);
        mBtnOldPassShow = findViewById(R.id.change_pass_old_visible_txt);
        mBtnNewPassShow = findViewById(R.id.change_pass_new_visible_txt);
        mBtnOldPassShow.setOnClickListener(this);
        mBtnNewPassShow.setOnClickListener(this);
        // The toggle appears only while the field has text; INVISIBLE keeps its layout space, so
        // nothing shifts as it comes and goes.
        mPassNew.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mBtnNewPassShow.setVisibility(View.VISIBLE);
                } else {
                    mBtnNewPassShow.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mPassOld.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mBtnOldPassShow.setVisibility(View.VISIBLE);
                } else {
                    mBtnOldPassShow.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.title_change_pass);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        if (httpPostTask != null) {
            httpPostTask.cancel(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pass_old_visible_txt:
                setShowPass(mPassOld, v);
                break;
            case R.id.change_pass_new_visible_txt:
                setShowPass(mPassNew, v);
                break;
            case R.id.signin_button:
                attemptLogin();
                break;
            default:
                break;
        }
    }

    /**
     * The button's label holds the state: a label equal to pass_show means the text is masked, so
     * the click reveals it and relabels the button pass_hide; any other label masks the text
     * again. Afterwards the cursor is put back at the end of the text.
     */
    private void setShowPass(EditText editText, View v) {
        Button button = (Button) v;
        if (button.getText().equals(getText(R.string.pass_show))) {
            button.setText(R.string.pass_hide);
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            button.setText(R.string.pass_show);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * Old errors are cleared first. Each field then gets a "required" error if empty, or an
     * "invalid" error if shorter than six characters. The new field is checked second, so it takes
     * focus when both fail; for example, old "abc" and new "" gives two errors, with focus on the
     * new field. The request is sent only when neither field fails.
     */
    private void attemptLogin() {
        mPassOld.setError(null);
        mPassNew.setError(null);
        String passOld = mPassOld.getText().toString();
        String passNew = mPassNew.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(passOld)) {
            mPassOld.setError(getString(R.string.error_field_required_pass_old));
            focusView = mPassOld;
            cancel = true;
        } else if (!isPasswordValid(passOld)) {
            mPassOld.setError(getString(R.string.error_invalid_password));
            focusView = mPassOld;
            cancel = true;
        }
        if (TextUtils.isEmpty(passNew)) {
            mPassNew.setError(getString(R.string.error_field_required_pass_new));
            focusView = mPassNew;
            cancel = true;
        } else if (!isPasswordValid(passNew)) {
            mPassNew.setError(getString(R.string.error_invalid_password));
            focusView = mPassNew;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            changePass(passOld, passNew);
        }
    }

    /**
     * Length is the only rule: "12345" fails and "123456" passes.
     */
    private boolean isPasswordValid(String pass) {
        return pass.length() >= 6;
    }

    private void startMain() {
        onBackPressed();
    }

    public void changePass(String oldpass, String newpass) {
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(final String url, final String content) {
                BaseParcer parcer = new BaseParcer();
                UserDto response = (UserDto) parcer.jsonParse(new UserDto(), content);
                // Both 0 and 200 are taken as success.
                if (response.getCode() == 0 || response.getCode() == 200) {
                    startMain();
                } else {
                    Common.handleErrorApi(context, response.getMessage());
                }
            }

            @Override
            public void onPostFailure(String url, String message) {
                LogUtil.d("onPostFailure", message);
                Common.handleErrorConnect(context);
            }
        };
        httpPostTask = new HttpPostTask(context, Common.ApiConfig.METHOD_POST, handler);
        httpPostTask.addPostParam(Common.ApiKey.CURRENT_PASSWORD, oldpass);
        httpPostTask.addPostParam(Common.ApiKey.PASSWORD, newpass);
        // The form has a single new-password field, so its value is also sent as the confirmation.
        httpPostTask.addPostParam(Common.ApiKey.PASSWORD_CONFIRMATION, newpass);
        httpPostTask.execute(Common.ApiConfig.CHANGE_PASSWORD);
    }
}
