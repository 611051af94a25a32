package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.gcm.GcmMessageHandler;
import com.taltevan.app.services.LocationService;
import com.taltevan.app.services.TaskLocationService;
import com.taltevan.app.storage.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Legacy GCM pushes, and periodic and live location reporting. */
public class ServicesTest extends AccountTestCase {

    private static final double DA_LAT_LAT = 11.9404, DA_LAT_LNG = 108.4583;

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Reports Hà Nội for the user straight to the server and tells whether the user's last known
     * place was another one. The report is atomic on the server, so a report of the app that
     * arrives between two looks is seen by the second.
     */
    private static boolean reportHaNoiSeesAnotherPlace(String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/v1/configuration/track_place_changed").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", token);
            c.setRequestProperty("Current-Lat", "21.0285");
            c.setRequestProperty("Current-Lng", "105.8542");
            c.setDoOutput(true);
            c.getOutputStream().close();
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("object").get("place_changed").getAsBoolean();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void liveLocationReportsEachFix() {
        UserObjectDto me = signUpAndSignIn("An");
        reportHaNoiSeesAnotherPlace(me.access_token);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, DA_LAT_LAT, DA_LAT_LNG));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DA_LAT_LAT, ProjectApplication.getInstance().getLastLocation().getLatitude(), 1e-6);
        assertEquals(ProjectApplication.getInstance().getLastLocation().toString(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitUntil(() -> reportHaNoiSeesAnotherPlace(me.access_token));
    }

    @Test
    public void periodicReportingTakesGpsFixesOnly() {
        UserObjectDto me = signUpAndSignIn("Bình");
        reportHaNoiSeesAnotherPlace(me.access_token);
        Robolectric.buildService(TaskLocationService.class).create();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

        Location before = ProjectApplication.getInstance().getLastLocation();
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1, 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, ProjectApplication.getInstance().getLastLocation());

        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, DA_LAT_LAT, DA_LAT_LNG));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DA_LAT_LNG, ProjectApplication.getInstance().getLastLocation().getLongitude(), 1e-6);
        waitUntil(() -> reportHaNoiSeesAnotherPlace(me.access_token));
    }

    @Test
    public void periodicReportingIsScheduledInSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        TaskLocationService.scheduleRepeat(app);
        PeriodicTask task = null;
        for (Task t : GcmNetworkManager.getInstance(app).getScheduledTasks()) {
            if (t instanceof PeriodicTask) task = (PeriodicTask) t;
        }
        assertNotNull(task);
        assertEquals(TaskLocationService.getIntervalTrackPlace() / 1000, task.getPeriod());
    }

    private static void gcm(Intent data) {
        Context app = RuntimeEnvironment.getApplication();
        data.setAction("com.google.android.c2dm.intent.RECEIVE");
        data.setClass(app, GcmMessageHandler.class);
        Robolectric.buildService(GcmMessageHandler.class, data).create().startCommand(0, 1);
    }

    /** A legacy push of an offer with its message, and the text of the notification it shows. */
    private static String shownText(int id, String message, Intent data) {
        data.putExtra("title", "Ưu đãi mới");
        data.putExtra("message", message);
        data.putExtra("type", "notification");
        data.putExtra("object", "{\"id\": " + id + "}");
        gcm(data);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getNotification(id) != null);
        Notification shown = shadowOf(manager).getNotification(id);
        return shadowOf(shown).getContentText().toString();
    }

    @Test
    public void legacyPushShowsANotification() {
        assertEquals("Giảm 300.000đ cho chuyến Đà Nẵng", shownText(7301, "Giảm 300.000đ cho chuyến Đà Nẵng", new Intent()));
    }

    @Test
    public void legacyPushWithItsPayloadAsTextShowsANotification() {
        Intent data = new Intent();
        // GCM hands every data value on as text.
        data.putExtra("payload", "{\"title\": \"Ưu đãi mới\", \"message\": \"Giảm 200.000đ cho chuyến Huế\"}");
        assertEquals("Giảm 200.000đ cho chuyến Huế", shownText(7304, "Giảm 200.000đ cho chuyến Huế", data));
    }

    @Test
    public void placePushWithAPictureIsDroppedWhileNotificationsAreOff() {
        UserSettings.INSTANCE.saveNotification(false);
        gcm(placePush(7302));
        UserSettings.INSTANCE.saveNotification(true);
        gcm(placePush(7303));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getNotification(7303) != null);
        assertNull(shadowOf(manager).getNotification(7302));
    }

    private static Intent placePush(int id) {
        Intent data = new Intent();
        data.putExtra("title", "Đà Lạt");
        data.putExtra("message", "Mùa hoa dã quỳ");
        data.putExtra("type", "place");
        data.putExtra("image_url", "/images/da-lat.jpg");
        data.putExtra("object", "{\"id\": " + id + "}");
        return data;
    }
}
