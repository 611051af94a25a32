package com.taltevan.app.start;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.ForgetPassActivity;
import com.taltevan.app.activity.account.SignInWithEmailActivity;
import com.taltevan.app.activity.account.SignUpActivity;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in by email, signing up and asking for a new password, against the server stand-in. */
public class EmailAccountTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static SignInWithEmailActivity signIn(String email, String password) {
        SignInWithEmailActivity activity = Robolectric.buildActivity(SignInWithEmailActivity.class).setup().get();
        type(activity, R.id.mAccountEdtEmail, email);
        type(activity, R.id.mAccountEdtPassword, password);
        activity.findViewById(R.id.mAccountSignInButton).performClick();
        return activity;
    }

    @Test
    public void signingInByEmailKeepsTheAccountAndItsToken() {
        SignInWithEmailActivity activity = signIn("demo@travelapp.example", "travel123");
        waitUntil(Common::isLogin);
        assertEquals("demo@travelapp.example", Common.getCurrentEmail());
        assertFalse(PreferenceUtil.getString(activity, PreferenceUtil.LOGIN_ACCESS_TOKEN).isEmpty());
    }

    @Test
    public void aWrongPasswordOrABadEmailDoesNotSignIn() {
        SignInWithEmailActivity wrong = signIn("demo@travelapp.example", "not-the-password");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertFalse(Common.isLogin());
        assertFalse(wrong.isFinishing());

        SignInWithEmailActivity badEmail = signIn("demo-at-example", "travel123");
        assertNotNull(((EditText) badEmail.findViewById(R.id.mAccountEdtEmail)).getError());

        SignInWithEmailActivity shortPassword = signIn("demo@travelapp.example", "12345");
        assertNotNull(((EditText) shortPassword.findViewById(R.id.mAccountEdtPassword)).getError());
        assertFalse(Common.isLogin());
    }

    @Test
    public void aNewAccountSignsUpWithTheDoneKeyAndCanSignInAgainAfterSigningOut() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.signup_email, "lan.tran@travelapp.example");
        type(activity, R.id.signup_name, "Lan Tran");
        type(activity, R.id.signup_pass, "hoian2024");
        EditText password = activity.findViewById(R.id.signup_pass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The keyboard's action key, as a soft keyboard presses it on the password field.
        EditorInfo keyboard = new EditorInfo();
        password.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        waitUntil(Common::isLogin);
        assertEquals("Lan Tran", Common.getCurrentUserName());

        Common.logout(activity);
        assertFalse(Common.isLogin());
        SignInWithEmailActivity signIn = signIn("lan.tran@travelapp.example", "hoian2024");
        assertTrue(((EditText) signIn.findViewById(R.id.mAccountEdtPassword)).getTransformationMethod() instanceof PasswordTransformationMethod);
        waitUntil(Common::isLogin);
        assertEquals("lan.tran@travelapp.example", Common.getCurrentEmail());
    }

    @Test
    public void signingUpTwiceWithOneEmailIsRefused() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.signup_email, "demo@travelapp.example");
        type(activity, R.id.signup_pass, "travel123");
        type(activity, R.id.signup_name, "Someone Else");
        activity.findViewById(R.id.signup_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertFalse(Common.isLogin());
    }

    @Test
    public void askingForANewPasswordShowsTheServersAnswer() {
        ForgetPassActivity activity = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        type(activity, R.id.signin_email, "demo@travelapp.example");
        activity.findViewById(R.id.forget_pass_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Password reset instructions were sent to demo@travelapp.example",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ForgetPassActivity empty = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        ShadowDialog.reset();
        empty.findViewById(R.id.forget_pass_button).performClick();
        assertNotNull(((EditText) empty.findViewById(R.id.signin_email)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
