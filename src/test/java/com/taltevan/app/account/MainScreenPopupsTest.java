package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.app.AppPreferences;
import com.taltevan.app.enums.ERateType;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The event pop-up of the configuration, and the "rate the app" prompt. */
public class MainScreenPopupsTest extends AccountTestCase {

    @Before
    public void permissionsGivenBefore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean dialogTitled(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return false;
        TextView view = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return view != null && title.contentEquals(view.getText());
    }

    @Test
    public void theLatestEventPopsUpOnceAndOpensItsPage() {
        new TinyDB(RuntimeEnvironment.getApplication()).remove("EVENTS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> dialogTitled("Hotline hỗ trợ 24/7"));
        while (shadowOf(main).getNextStartedActivity() != null) ;

        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("BUNDLE_URL").startsWith("https://travelapp.example/support"));
        assertTrue(new TinyDB(RuntimeEnvironment.getApplication()).getListInt("EVENTS").contains(92));

        // Shown once: the next start does not show it again.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the configuration answer time to arrive.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(dialogTitled("Hotline hỗ trợ 24/7"));
    }

    @Test
    public void theRatePromptComesAfterEnoughOpensAndKeepsTheChoice() {
        new TinyDB(RuntimeEnvironment.getApplication()).putListInt("EVENTS", new java.util.ArrayList<>(java.util.Arrays.asList(92)));
        AppPreferences.getInstance().putIntValue(UserSettings.SETTING_RATE_APP, ERateType.LATER.getType());
        AppPreferences.getInstance().putIntValue(UserSettings.SETTING_OPEN_APP, UserSettings.NUMBER_OPEN_APP_TO_RATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String title = main.getString(R.string.rate_app_title);
        waitUntil(() -> dialogTitled(title));

        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(UserSettings.INSTANCE.shouldShowRateApp());
    }
}
