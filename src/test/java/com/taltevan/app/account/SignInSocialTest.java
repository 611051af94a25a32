package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.taltevan.app.R;
import com.taltevan.app.activity.account.SignGoogleActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.dialogs.ProvideEmailWithSignInSocialDialog;
import com.taltevan.app.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** Signing in with Facebook or Google through the sign-in hub opened for a result. */
public class SignInSocialTest extends AccountTestCase {

    @Before
    public void noFacebookSession() {
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void forgetProviderAccounts() {
        System.clearProperty("facebook.token");
        System.clearProperty("facebook.name");
        System.clearProperty("facebook.email");
        System.clearProperty("google.token");
        System.clearProperty("google.email");
    }

    private static ActivityController<SignInSocialActivity> openHub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInSocialActivity.class);
        intent.putExtra("BUNDLE_BOOLEAN", false);
        return Robolectric.buildActivity(SignInSocialActivity.class, intent).setup();
    }

    /** New accounts have no phone, so the hub offers the profile; "later" goes back signed in. */
    private static void answerLater(SignInSocialActivity hub) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
    }

    @Test
    public void signsInWithFacebook() {
        String email = "fb" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example";
        System.setProperty("facebook.token", "fb-token-" + email);
        System.setProperty("facebook.name", "Hoa Trần");
        System.setProperty("facebook.email", email);
        SignInSocialActivity hub = openHub().get();

        hub.findViewById(R.id.facebook_button).performClick();
        waitUntil(Common::isLogin);
        assertEquals(email, Common.getCurrentEmail());
        assertNotNull(Common.getCurrentUser().access_token);
        answerLater(hub);
    }

    @Test
    public void aNewFacebookAccountWithoutEmailIsAskedForOne() {
        String email = "fb" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example";
        System.setProperty("facebook.token", "fb-token-new-" + email);
        System.setProperty("facebook.name", "Đức Phạm");
        SignInSocialActivity hub = openHub().get();

        hub.findViewById(R.id.facebook_button).performClick();
        waitUntil(() -> hub.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProvideEmailWithSignInSocialDialog && f.getView() != null));
        ProvideEmailWithSignInSocialDialog dialog = (ProvideEmailWithSignInSocialDialog) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProvideEmailWithSignInSocialDialog).findFirst().get();
        View form = dialog.getView();
        assertEquals("Đức Phạm", ((EditText) form.findViewById(R.id.mProvideInfoName)).getText().toString());

        // The email is required.
        click(form.findViewById(R.id.mProvideInfoButtonSubmit));
        assertFalse(Common.isLogin());

        ((EditText) form.findViewById(R.id.mProvideInfoEmail)).setText(email);
        ((EditText) form.findViewById(R.id.mProvideInfoPhoneNumber)).setText("0903123456");
        click(form.findViewById(R.id.mProvideInfoButtonSubmit));
        waitUntil(Common::isLogin);
        assertEquals(email, Common.getCurrentEmail());
        assertEquals("0903123456", Common.getCurrentPhone());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theEmailSheetClosesWhenTheScreenTurns() {
        System.setProperty("facebook.token", "fb-token-new-fb" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example");
        System.setProperty("facebook.name", "Đức Phạm");
        ActivityController<SignInSocialActivity> hub = openHub();

        hub.get().findViewById(R.id.facebook_button).performClick();
        waitUntil(() -> hub.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProvideEmailWithSignInSocialDialog && f.getView() != null));
        hub.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof ProvideEmailWithSignInSocialDialog));
        assertFalse(Common.isLogin());
    }

    @Test
    public void signsInWithGoogle() {
        String email = "gg" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example";
        System.setProperty("google.token", "google-id-token-" + email);
        System.setProperty("google.email", email);
        ActivityController<SignInSocialActivity> hub = openHub();

        hub.get().findViewById(R.id.google_button).performClick();
        Intent google = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(SignGoogleActivity.class.getName(), google.getComponent().getClassName());

        SignGoogleActivity signGoogle = Robolectric.buildActivity(SignGoogleActivity.class, google).setup().get();
        Intent hubScreen = shadowOf(signGoogle).getNextStartedActivity();
        assertEquals(SignInHubActivity.class.getName(), hubScreen.getComponent().getClassName());
        shadowOf(signGoogle).receiveResult(hubScreen, Activity.RESULT_OK, new Intent());
        assertTrue(signGoogle.isFinishing());

        waitUntil(Common::isLogin);
        assertEquals(email, Common.getCurrentEmail());
        answerLater(hub.get());
    }

    @Test
    public void cancelledGoogleSignInLeavesTheUserSignedOut() {
        ActivityController<SignInSocialActivity> hub = openHub();
        hub.get().findViewById(R.id.google_button).performClick();
        Intent google = shadowOf(hub.get()).getNextStartedActivity();

        SignGoogleActivity signGoogle = Robolectric.buildActivity(SignGoogleActivity.class, google).setup().get();
        Intent hubScreen = shadowOf(signGoogle).getNextStartedActivity();
        shadowOf(signGoogle).receiveResult(hubScreen, Activity.RESULT_CANCELED, new Intent());

        assertTrue(signGoogle.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Common.isLogin());
        assertFalse(hub.get().isFinishing());
    }

    @Test
    public void facebookAccountSeenBeforeSignsInAgainWithoutEmail() {
        String email = "fb" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example";
        String token = "fb-token-" + email;
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("email", email);
        body.addProperty("provider", "facebook");
        body.addProperty("phone", "0901234567");
        call("POST", "/api/v1/users/sign_in_via_social_account", body, null);
        System.setProperty("facebook.token", token);
        SignInSocialActivity hub = openHub().get();

        hub.findViewById(R.id.facebook_button).performClick();
        waitUntil(Common::isLogin);
        assertEquals(email, Common.getCurrentEmail());
        // A known account with a phone skips the profile prompt.
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
    }
}
