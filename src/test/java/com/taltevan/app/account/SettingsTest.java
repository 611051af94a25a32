package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.ChangePassActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.SettingActivity;
import com.taltevan.app.activity.SettingNotificationActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.services.LocationService;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Sign out, delete the account, the settings screen, and the notification switch. */
public class SettingsTest extends AccountTestCase {

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void answerYes() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks a row of the bottom options sheet by its text. */


    @Test
    public void signsOutAfterConfirming() {
        UserObjectDto me = signUpAndSignIn("Nam");
        new TinyDB(RuntimeEnvironment.getApplication()).putListInt("SEARCH_RECENT", new ArrayList<>(Collections.singletonList(3)));
        SettingActivity activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_logout_and_delete).getVisibility());

        click(activity.findViewById(R.id.setting_logout));
        answerYes();

        assertFalse(Common.isLogin());
        assertFalse(new TinyDB(RuntimeEnvironment.getApplication()).checkKey("SEARCH_RECENT"));
        assertTrue(activity.isFinishing());
        // The session has ended on the server: the old token is refused.
        waitUntil(() -> call("GET", "/api/v1/notifications", null, me.access_token).get("code").getAsInt() == 401);
    }

    @Test
    public void settingsAndSignOutConfirmationReadInEnglishAndInVietnamese() {
        signUpAndSignIn("Hoa");
        UserSettings.INSTANCE.saveLanguage(RuntimeEnvironment.getApplication(), "en");
        SettingActivity activity = openSettings();
        assertEquals("Settings", activity.getTitle().toString());
        click(activity.findViewById(R.id.setting_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You will be signed out of your account on this device. Do you want to sign out?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(Common.isLogin());

        click(activity.findViewById(R.id.setting_language));
        pickOption("Tiếng Việt");
        activity = openSettings();
        assertEquals("Cài đặt", activity.getTitle().toString());
        click(activity.findViewById(R.id.setting_logout));
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bạn sẽ đăng xuất khỏi tài khoản trên thiết bị này. Bạn có muốn đăng xuất không?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Có", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        UserSettings.INSTANCE.saveLanguage(activity, "en");
    }

    @Test
    public void deletesTheAccount() {
        UserObjectDto me = signUpAndSignIn("Mai");
        SettingActivity activity = openSettings();

        click(activity.findViewById(R.id.setting_delete_account));
        Object confirm = ShadowDialog.getLatestDialog();
        answerYes();
        waitUntil(() -> alertShown() && ShadowDialog.getLatestDialog() != confirm);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(Common.isLogin());
        assertTrue(activity.isFinishing());
        JsonObject body = new JsonObject();
        body.addProperty("login", me.email);
        body.addProperty("password", "secret123");
        assertNotEquals(0, call("POST", "/api/v1/users/sign_in", body, null).get("code").getAsInt());
    }

    @Test
    public void signedOutSettingsHideTheAccountRows() {
        SettingActivity activity = openSettings();
        assertEquals(View.GONE, activity.findViewById(R.id.setting_logout_and_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_change_pass).getVisibility());
    }

    @Test
    public void changesTheCurrency() {
        UserSettings.INSTANCE.saveCurrency("VND");
        SettingActivity activity = openSettings();
        click(activity.findViewById(R.id.setting_currency));
        pickOption(activity.getString(R.string.us_dollar));
        assertEquals("USD", UserSettings.INSTANCE.getCurrency());
        assertEquals(activity.getString(R.string.us_dollar), ((TextView) activity.findViewById(R.id.setting_currency_txt)).getText().toString());
        UserSettings.INSTANCE.saveCurrency("VND");
    }

    @Test
    public void changingTheLanguageRestartsTheMainScreen() {
        SettingActivity activity = openSettings();
        String current = UserSettings.INSTANCE.getLanguage(activity);
        String other = "vi".equals(current) ? "en" : "vi";
        click(activity.findViewById(R.id.setting_language));
        pickOption(UserSettings.INSTANCE.getListLanguages(activity).stream()
                .filter(i -> i.getValue().equals(other)).findFirst().get().getName());

        assertEquals(other, UserSettings.INSTANCE.getLanguage(activity));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        UserSettings.INSTANCE.saveLanguage(activity, current);
    }

    @Test
    public void opensTheLegalPagesAndPasswordScreen() {
        signUpAndSignIn("Lộc");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        click(activity.findViewById(R.id.setting_terms));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("BUNDLE_URL").startsWith("http"));

        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_change_pass).getVisibility());
        click(activity.findViewById(R.id.setting_change_pass));
        assertEquals(ChangePassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationSwitchStopsAndStartsLiveLocation() {
        UserSettings.INSTANCE.saveNotification(true);
        SettingNotificationActivity activity = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        SwitchCompat toggle = activity.findViewById(R.id.mSettingNotificationGPS);
        assertTrue(toggle.isChecked());
        Application app = RuntimeEnvironment.getApplication();

        toggle.setChecked(false);
        assertFalse(UserSettings.INSTANCE.getNotificationOn());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        toggle.setChecked(true);
        assertTrue(UserSettings.INSTANCE.getNotificationOn());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
