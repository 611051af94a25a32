package com.taltevan.app.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.RequestPermissionActivity;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A runtime permission is asked for, and the grant or the way to the settings comes back. */
public class RequestPermissionActivityTest extends AppTestCase {

    /** Hears the grants, as the screens that asked do. */
    public static class Grants {
        final List<Integer> codes = new ArrayList<>();

        public void onEvent(THEvent.PermissionEvent event) {
            codes.add(event.getResult());
        }
    }

    private final Grants grants = new Grants();

    @Before
    public void listen() {
        THEvents.getEventBus().register(grants);
    }

    @After
    public void stopListening() {
        THEvents.getEventBus().unregister(grants);
    }

    /** Asks as the calling screen does and starts the request screen it opened. */
    private static RequestPermissionActivity ask(Consumer<FragmentActivity> open, int expectedCode) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open.accept(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(expectedCode, started.requestCode);
        return Robolectric.buildActivity(RequestPermissionActivity.class, started.intent).setup().get();
    }

    @Test
    public void aGrantedCameraIsReportedToTheScreen() {
        RequestPermissionActivity request = ask(RequestPermissionActivity::openRequestCamera, RequestPermissionActivity.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);

        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grants.codes.size());
        assertEquals(RequestPermissionActivity.CAMERA, (int) grants.codes.get(0));
        assertTrue(request.isFinishing());
    }

    @Test
    public void aGrantedCallPermissionStartsTheCall() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 5;
        place.name = "Đà Lạt";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabPackagesActivity.class).putExtra("BUNDLE_OBJECT", place);
        ActivityController<TabPackagesActivity> controller = Robolectric.buildActivity(TabPackagesActivity.class, intent).setup();
        TabPackagesActivity packages = controller.get();
        tap(packages.findViewById(R.id.mComboCallCS));
        shadowOf(Looper.getMainLooper()).idle();
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(packages).getNextStartedActivityForResult();
        assertEquals(RequestPermissionActivity.CALL_PHONE, ask.requestCode);
        controller.pause();

        RequestPermissionActivity request = Robolectric.buildActivity(RequestPermissionActivity.class, ask.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // Past the system's own permission request, the call.
        Intent call = shadowOf(packages).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(packages).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:0900 000 000", call.getData().toString());
    }

    @Test
    public void notificationsAndStorageForTheCameraAreToldApart() {
        RequestPermissionActivity notification = ask(RequestPermissionActivity::openRequestNotification,
                RequestPermissionActivity.NOTIFICATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(notification).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        notification.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        RequestPermissionActivity storage = ask(RequestPermissionActivity::openRequestStorageInCamera,
                RequestPermissionActivity.STORAGE_IN_CAMERA);
        asked = shadowOf(storage).getLastRequestedPermission();
        storage.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(RequestPermissionActivity.NOTIFICATION, (int) grants.codes.get(0));
        assertEquals(RequestPermissionActivity.STORAGE_IN_CAMERA, (int) grants.codes.get(1));
        assertTrue(grants.codes.get(0) != (int) grants.codes.get(1));
    }

    @Test
    public void aDenialOffersTheAppSettings() {
        RequestPermissionActivity request = ask(RequestPermissionActivity::openRequestContacts, RequestPermissionActivity.CONTACTS);
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(grants.codes.isEmpty());
        assertFalse(request.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(request.getString(R.string.contacts_permissions),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(request).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + request.getPackageName(), settings.getData().toString());
        assertFalse(request.isFinishing());
    }
}
