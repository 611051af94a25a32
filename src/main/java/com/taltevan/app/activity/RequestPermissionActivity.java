/*
 * Requests Android runtime permissions from a transparent activity. The static open methods pick
 * the permission set and request code, startRequestPermission passes both as extras, and onCreate
 * asks the system at once. A grant of the first permission is broadcast as a PermissionEvent
 * carrying the request code and closes the activity. A denial shows a dialog that can send the
 * user to the app's system settings, and returning from there repeats the same request. Callers
 * learn the outcome from the event bus, as no result is ever set with setResult.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.storage.LocaleManager;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * Request codes: each is passed both as the activity request code and as the result of the
     * posted PermissionEvent, and it also picks the denial message.
     */
    public static final int GPS = 1;
    public static final int STORAGE = 2;
    public static final int CONTACTS = 3;
    public static final int CAMERA = 4;
    public static final int CALL_PHONE = 5;
    public static final int NOTIFICATION = 6;
    public static final int STORAGE_IN_CAMERA = 7;


    /**
     * Permission strings used by the single-permission open methods.
     */
    public static final String PERMISSION_GPS = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_NOTIFICATION = Manifest.permission.POST_NOTIFICATIONS;


    private static final String EXTRAS_PERMISSIONS = "EXTRAS_PERMISSIONS";
    private static final String EXTRAS_REQUEST_CODE = "EXTRAS_REQUEST_CODE";

    /**
     * Request code for the trip to the app settings screen, checked in onActivityResult.
     */
    private static final int REQUEST_PERMISSION_SETTING = 111;
    /**
     * Permissions and request code read from the extras, kept so the same request can be repeated
     * after a visit to settings.
     */
    private String[] permissions;
    private boolean shouldExplanation;
    private View rootView;
    private int currentRequestCode = 0;


    /**
     * Only permissions not yet held are requested, so if both are held the array is empty and
     * completion relies on the empty-result path in onRequestPermissionsResult.
     */
    public static void openRequestCamera(FragmentActivity activity) {
        List<String> permissionList = new ArrayList<>();
        if (!Utils.hasPermissions(activity, Manifest.permission.CAMERA)) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (!Utils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        String[] strings = new String[permissionList.size()];
        strings = permissionList.toArray(strings);
        startRequestPermission(activity, strings, CAMERA);
    }

    public static void openRequestGPS(FragmentActivity activity) {
        // No request is started when the caller is a SplashActivity or a subclass of it.
        if (!SplashActivity.class.isInstance(activity)) {
            startRequestPermission(activity, PERMISSION_GPS, GPS);
        }
    }

    public static void openRequestContacts(FragmentActivity activity) {
        startRequestPermission(activity, PERMISSION_CONTACTS, CONTACTS);
    }

    public static void openRequestStorage(FragmentActivity activity) {
        startRequestPermission(activity, PERMISSION_STORAGE, STORAGE);
    }

    public static void openRequestStorageInCamera(FragmentActivity activity) {
        startRequestPermission(activity, PERMISSION_STORAGE, STORAGE_IN_CAMERA);
    }

    public static void openRequestCallPhone(FragmentActivity activity) {
        startRequestPermission(activity, PERMISSION_CALL_PHONE, CALL_PHONE);
    }

    public static void openRequestNotification(FragmentActivity activity) {
        startRequestPermission(activity, PERMISSION_NOTIFICATION, NOTIFICATION);
    }

    public static void startRequestPermission(FragmentActivity activity, String permission, int requestCode) {
        startRequestPermission(activity, new String[]{permission}, requestCode);
    }

    public static void startRequestPermission(FragmentActivity activity, String[] permissions, int requestCode) {
        Intent intent = new Intent(activity, RequestPermissionActivity.class);
        intent.putExtra(EXTRAS_PERMISSIONS, permissions);
        intent.putExtra(EXTRAS_REQUEST_CODE, requestCode);
        // The activity is started with FLAG_ACTIVITY_NEW_TASK and also for a result keyed by
        // requestCode; the outcome itself reaches the caller through the event bus.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, requestCode);

    }

    //region Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is locked only below Android O.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_transparent);
        rootView = findViewById(R.id.rootView);

        Bundle extras = getIntent().getExtras();
        // Without extras, no request is made.
        if (extras == null) {
            return;
        }
        permissions = extras.getStringArray(EXTRAS_PERMISSIONS);
        currentRequestCode = extras.getInt(EXTRAS_REQUEST_CODE);

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                shouldExplanation = true;
                break;
            }
        }
        // Starts the system request with the stored code; onRequestPermissionsResult compares the
        // returned code against currentRequestCode.
        requestPermissions(permissions, currentRequestCode);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the activity when a dialog that uses this activity as its click listener has a
        // button pressed.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result (for example, when the request is interrupted) is ignored, unless
        // nothing was requested because every permission is already held.
        if (grantResults.length == 0) {
            if (this.permissions.length == 0 && requestCode == currentRequestCode) {
                THEvent.PermissionEvent event = new THEvent.PermissionEvent();
                event.setResult(currentRequestCode);
                THEvents.getEventBus().post(event);
                finish();
            }
            return;
        }

        // Only the first result is examined. For a multi-permission request such as camera plus
        // storage, a grant of the first counts as success even if a later one was denied.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant is reported only for the stored request code; the event carries that code so
            // listeners can tell which request finished.
            if (requestCode == currentRequestCode) {
                THEvent.PermissionEvent event = new THEvent.PermissionEvent();
                event.setResult(currentRequestCode);
                THEvents.getEventBus().post(event);
                finish();
            }

        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            String message = "";
            // Request codes without their own message, namely CALL_PHONE, NOTIFICATION and
            // STORAGE_IN_CAMERA, fall through to the camera text.
            switch (currentRequestCode) {
                case GPS:
                    message = getString(R.string.location_permissions);
                    break;
                case CONTACTS:
                    message = getString(R.string.contacts_permissions);
                    break;

                case CAMERA:
                    message = getString(R.string.camera_permissions);
                    break;
                case STORAGE:
                    message = getString(R.string.storage_permissions);
                    break;
                default:
                    message = getString(R.string.camera_permissions);
                    break;
            }

            if (!message.isEmpty()) {
                // The user denied the permission: offer to open the app settings
                CommonDialog.showConfirmDialog(this,
                    getString(R.string.permission_title),
                    message,
                    getString(R.string.update_permission),
                    getString(R.string.later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings; on return,
                            // onActivityResult asks again.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        }
                    });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from settings re-runs the original request. A permission granted there is then
        // reported through the same granted branch, while one still denied shows the dialog again.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Check if user has either kept or denied permission
            requestPermissions(permissions, currentRequestCode);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources used by this activity, including the dialog texts, are resolved through the
        // context returned by LocaleManager.setLocale.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    //endregion
}
