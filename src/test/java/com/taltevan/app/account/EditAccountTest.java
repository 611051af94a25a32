package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.ChangePassActivity;
import com.taltevan.app.activity.UpdateProfileActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E12 editing the profile and E13 changing the password, against the server's account. */
public class EditAccountTest extends AccountTestCase {

    private static UpdateProfileActivity openProfileEditor(UserObjectDto user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class);
        intent.putExtra("BUNDLE_OBJECT", user);
        return Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
    }

    private static JsonObject signIn(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("login", email);
        body.addProperty("password", password);
        return call("POST", "/api/v1/users/sign_in", body, null);
    }

    @Test
    public void savesTheEditedProfileAndKeepsItSignedIn() {
        UserObjectDto me = signUpAndSignIn("Tuấn");
        UpdateProfileActivity activity = openProfileEditor(Common.getCurrentUser());
        EditText name = activity.findViewById(R.id.profile_name_edt);
        EditText phone = activity.findViewById(R.id.profile_phone_edt);
        assertEquals("Tuấn", name.getText().toString());
        assertFalse(activity.findViewById(R.id.signin_button).isEnabled());

        name.setText("Tuấn Lê");
        phone.setText("0912 345 678");
        click(activity.findViewById(R.id.signin_button));
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Tuấn Lê", Common.getCurrentUserName());
        assertEquals("0912 345 678", Common.getCurrentPhone());
        assertEquals(me.access_token, Common.getCurrentUser().access_token);
        JsonObject profile = call("GET", "/api/v1/users/" + me.id + "/profile", null, null).getAsJsonObject("object");
        assertEquals("Tuấn Lê", profile.get("name").getAsString());
    }

    @Test
    public void refusesAnInvalidEmailWithoutCallingTheServer() {
        signUpAndSignIn("Vy");
        UpdateProfileActivity activity = openProfileEditor(Common.getCurrentUser());
        EditText email = activity.findViewById(R.id.profile_email_edt);
        email.setText("not-an-email");
        click(activity.findViewById(R.id.signin_button));
        assertEquals(activity.getString(R.string.error_invalid_email), email.getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsTheServerRefusalOfATakenEmail() {
        signUpAndSignIn("Quang");
        UpdateProfileActivity activity = openProfileEditor(Common.getCurrentUser());
        ((EditText) activity.findViewById(R.id.profile_email_edt)).setText("demo@travelapp.example");
        click(activity.findViewById(R.id.signin_button));
        waitUntil(AccountTestCase::alertShown);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsAndChangesThePasswordFromTheKeyboard() {
        UserObjectDto me = signUpAndSignIn("Hà");
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        EditText current = activity.findViewById(R.id.change_pass_old);
        EditText newPass = activity.findViewById(R.id.change_pass_new);
        ViewGroup form = (ViewGroup) current.getParent();
        assertTrue(form.indexOfChild(current) < form.indexOfChild(newPass));
        current.setText("secret123");
        newPass.setText("newsecret1");
        assertTrue(newPass.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first tap on the toggle shows the password.
        click(activity.findViewById(R.id.change_pass_new_visible_txt));
        assertFalse(newPass.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The keyboard's action key on the new password submits.
        EditorInfo keyboard = new EditorInfo();
        newPass.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        waitUntil(activity::isFinishing);

        assertEquals(0, signIn(me.email, "newsecret1").get("code").getAsInt());
        assertNotNull(signIn(me.email, "secret123").get("code"));
        assertTrue(signIn(me.email, "secret123").get("code").getAsInt() != 0);
    }

    @Test
    public void keepsThePasswordWhenTheCurrentOneIsWrong() {
        UserObjectDto me = signUpAndSignIn("Khoa");
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.change_pass_old)).setText("wrongpass");
        ((EditText) activity.findViewById(R.id.change_pass_new)).setText("newsecret1");
        click(activity.findViewById(R.id.signin_button));
        waitUntil(AccountTestCase::alertShown);

        assertFalse(activity.isFinishing());
        assertEquals(0, signIn(me.email, "secret123").get("code").getAsInt());
    }

    @Test
    public void checksPasswordLengthBeforeSending() {
        signUpAndSignIn("Linh");
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        EditText newPass = activity.findViewById(R.id.change_pass_new);
        ((EditText) activity.findViewById(R.id.change_pass_old)).setText("secret123");
        newPass.setText("abc12");
        click(activity.findViewById(R.id.signin_button));
        assertEquals(activity.getString(R.string.error_invalid_password), newPass.getError().toString());
        assertFalse(activity.isFinishing());
    }
}
