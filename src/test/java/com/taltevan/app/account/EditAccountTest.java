package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.ChangePassActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.RequestPermissionActivity;
import com.taltevan.app.activity.UpdateProfileActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile and changing the password, against the server's account. */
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
    public void editingMyOwnProfileKeepsMyEmailAndPhone() {
        UserObjectDto fan = signUpAndSignIn("Hạnh");
        JsonObject account = new JsonObject();
        account.addProperty("email", "u" + java.util.UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example");
        account.addProperty("password", "secret123");
        account.addProperty("name", "Trang");
        account.addProperty("phone", "0987 654 321");
        UserObjectDto me = signedIn(call("POST", "/api/v1/users/sign_up", account, null));
        call("POST", "/api/v1/users/" + me.id + "/follow", null, fan.access_token);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("BUNDLE_BOOLEAN", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, mine).setup().get();
        TextView follows = profile.findViewById(R.id.profile_follow_count_tv);
        waitUntil(() -> profile.getString(R.string.profile_follow_count, 1, 0).contentEquals(follows.getText()));

        click(profile.findViewById(R.id.profile_edit_btn));
        UpdateProfileActivity editor = Robolectric.buildActivity(UpdateProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.profile_name_edt)).setText("Trang Lê");
        click(editor.findViewById(R.id.signin_button));
        waitUntil(editor::isFinishing);

        JsonObject saved = signIn(me.email, "secret123").getAsJsonObject("object");
        assertEquals("Trang Lê", saved.get("name").getAsString());
        assertEquals(me.email, saved.get("email").getAsString());
        assertEquals("0987 654 321", saved.get("phone").getAsString());
    }

    @Test
    public void aGrantedCameraPermissionOpensTheCamera() {
        signUpAndSignIn("Nhi");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class)
                .putExtra("BUNDLE_OBJECT", Common.getCurrentUser());
        ActivityController<UpdateProfileActivity> controller = Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup();
        UpdateProfileActivity editor = controller.get();
        click(editor.findViewById(R.id.cir_img_my_competition));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        controller.pause();

        RequestPermissionActivity request = Robolectric.buildActivity(RequestPermissionActivity.class, ask.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivity().getAction());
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
