package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.taltevan.app.R;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.NotiActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.adapter.NotificationAdapter;
import com.taltevan.app.dto.noti.NotiItemDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.Payload;
import com.taltevan.app.services.MessagingService;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.networkings.ApiWrapper;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/** Reading, opening and deleting notifications; a push and a token refresh reaching the app. */
public class NotificationsTest extends AccountTestCase {

    private static int indexOf(List<NotiItemDto> list, String targetType) {
        for (int i = 0; i < list.size(); i++) {
            if (targetType.equalsIgnoreCase(list.get(i).getTargetType().name())) return i;
        }
        return -1;
    }

    @Test
    public void listsMyNotificationsAndOpensTheFollowersProfile() {
        signInDemo();
        NotiActivity activity = Robolectric.buildActivity(NotiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        List<NotiItemDto> items = rows(list);
        int user = indexOf(items, "User");
        assertTrue(user >= 0);
        // These rows have no options to offer, so they show no options button.
        assertFalse(row(list, user).findViewById(R.id.item_settings_imgbtn).isShown());
        click(row(list, user));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", ((UserObjectDto) profile.getSerializableExtra(ProfileActivity.KEY_USER)).id);
    }

    @Test
    public void aFollowAndAnInvitationFromAnotherUserReachMyList() {
        UserObjectDto lan = signUpAndSignIn("Lan Phạm");
        UserObjectDto me = signUpAndSignIn("Đức");
        call("POST", "/api/v1/users/" + me.id + "/follow", null, lan.access_token);
        int planId = planOf(lan, "Đà Nẵng cùng Lan", 3);
        JsonObject invite = new JsonObject();
        invite.addProperty("email", me.email);
        call("POST", "/api/v1/plans/" + planId + "/invite", invite, lan.access_token);

        ActivityController<NotiActivity> controller = Robolectric.buildActivity(NotiActivity.class).setup();
        NotiActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        List<NotiItemDto> items = rows(list);
        click(row(list, indexOf(items, "User")));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(lan.id, ((UserObjectDto) profile.getSerializableExtra(ProfileActivity.KEY_USER)).id);
        controller.pause().resume();

        // On English screens the server's text is in English; the tap opens the plan with its days.
        View invited = row(list, indexOf(items, "Plan"));
        assertEquals("Lan Phạm invited you to join the trip plan Đà Nẵng cùng Lan",
                ((TextView) invited.findViewById(R.id.item_noti_des_txt)).getText().toString());
        tap(invited);
        Intent trip = shadowOf(activity).getNextStartedActivity();
        TripPlanOverviewActivity overview = Robolectric.buildActivity(TripPlanOverviewActivity.class, trip).setup().visible().get();
        waitUntil(() -> "Đà Nẵng cùng Lan".equals(String.valueOf(overview.getTitle())));
        RecyclerView days = overview.findViewById(R.id.mTripPlanOverviewItinerary);
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 3 && days.getChildCount() > 0);
        TextView firstDay = days.getChildAt(0).findViewById(R.id.mItemItineraryDayName);
        assertTrue(onScreen(firstDay));
        assertEquals(overview.getString(R.string.trip_day_number, 1), firstDay.getText().toString());
    }

    @Test
    public void deletesANotificationFromTheTab() {
        UserObjectDto me = signInDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class);
        intent.putExtra("BUNDLE_NAVIGATE_TO", "TabNotificationFragment");
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.noti_rv);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        waitUntil(() -> !adapter.dataList.isEmpty());
        int plan = indexOf(adapter.dataList, "Plan");
        assertTrue(plan >= 0);
        int id = adapter.dataList.get(plan).getId();

        click(row(list, plan).findViewById(R.id.item_settings_imgbtn));
        pickOption(activity.getString(R.string.delete));
        waitUntil(() -> adapter.dataList.stream().noneMatch(n -> n.getId() == id));

        JsonArray left = call("GET", "/api/v1/notifications?per_page=100", null, me.access_token).getAsJsonArray("data");
        for (JsonElement n : left) {
            assertFalse(n.getAsJsonObject().get("id").getAsInt() == id);
        }
    }

    @Test
    public void aPushShowsANotificationThatOpensItsTarget() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.setClass(app, MessagingService.class);
        push.putExtra("title", "Lan Nguyễn");
        push.putExtra("message", "Lan Nguyễn đã theo dõi bạn");
        push.putExtra("type", "relationship");
        push.putExtra("object", "{\"id\": 5501, \"follower_id\": 2}");
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(5501);
        assertNotNull(shown);
        assertEquals("Lan Nguyễn đã theo dõi bạn", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.taltevan.app.activity.MainActivity", tap.getComponent().getClassName());
        Payload payload = (Payload) tap.getSerializableExtra("BUNDLE_NOTIFICATION");
        assertEquals(2, payload.getFollower_id());
        assertEquals(5501, payload.getId());

        // The tap opens the follower's profile through the main screen (permissions given
        // earlier, so no permission screen comes first).
        com.taltevan.app.activity.MainActivity main = mainScreenOpenedBy(tap);
        waitUntil(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && ProfileActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals("2", ((UserObjectDto) profile.getSerializableExtra(ProfileActivity.KEY_USER)).id);
        assertNotNull(((UserObjectDto) profile.getSerializableExtra(ProfileActivity.KEY_USER)).name);
        assertEquals(null, shadowOf(manager).getNotification(5501));
    }

    @Test
    public void aPlanPushOpensThePlanWithItsDays() {
        UserObjectDto me = signUpAndSignIn("Đức");
        int planId = planOf(me, "Đà Nẵng", 3);
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.setClass(RuntimeEnvironment.getApplication(), MessagingService.class);
        push.putExtra("message", "Lịch trình Đà Nẵng đã được cập nhật");
        push.putExtra("type", "plan");
        push.putExtra("object", "{\"id\": " + planId + ", \"name\": \"Đà Nẵng\"}");
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        com.taltevan.app.activity.MainActivity main = mainScreenOpenedBy(
                shadowOf(shadowOf(manager).getNotification(planId).contentIntent).getSavedIntent());
        TripPlanOverviewActivity overview = Robolectric.buildActivity(TripPlanOverviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView days = overview.findViewById(R.id.mTripPlanOverviewItinerary);
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 3 && days.getChildCount() > 0);
        assertTrue(onScreen(days.getChildAt(0)));
    }

    @Test
    public void aPromotionPushWhoseLinkHasAQueryOpensThatPageForAndroid() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.setClass(RuntimeEnvironment.getApplication(), MessagingService.class);
        push.putExtra("message", "Ưu đãi mùa hè");
        push.putExtra("type", "notification");
        push.putExtra("object", "{\"id\": 5601, \"target_type\": \"promotion\"}");
        push.putExtra("url", "https://travelapp.example/uu-dai-mua-he?utm_source=push");
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        com.taltevan.app.activity.MainActivity main = mainScreenOpenedBy(
                shadowOf(shadowOf(manager).getNotification(5601).contentIntent).getSavedIntent());
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        android.net.Uri page = android.net.Uri.parse(shadowOf(main).getNextStartedActivity().getStringExtra("BUNDLE_URL"));
        assertEquals("/uu-dai-mua-he", page.getPath());
        assertEquals("push", page.getQueryParameter("utm_source"));
        assertEquals("android", page.getQueryParameter("device_type"));
    }

    @Test
    public void aPlacePushOpensNoTripPlan() {
        Payload payload = new Payload();
        payload.setType("notification");
        payload.setTargetType("place");
        payload.setActionType("notify_airplan");
        payload.setId(3);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), com.taltevan.app.activity.MainActivity.class)
                .putExtra("BUNDLE_NOTIFICATION", payload);
        Intent next = shadowOf(mainScreenOpenedBy(tap)).getNextStartedActivity();
        assertFalse(next != null && TripPlanOverviewActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** The main screen as a notification's tap opens it, with permissions given earlier. */
    private static com.taltevan.app.activity.MainActivity mainScreenOpenedBy(Intent tap) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(com.taltevan.app.activity.MainActivity.class, tap).setup().get();
    }

    @Test
    public void aPlanInvitePushIsAnsweredOnTheScreenInFront() {
        signInDemo();
        Robolectric.buildActivity(ProfileActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.setClass(app, MessagingService.class);
        push.putExtra("message", "Lan Nguyễn mời bạn tham gia lịch trình");
        push.putExtra("type", "plans_guest");
        push.putExtra("object", "{\"id\": 9001, \"plan_id\": 21}");
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);

        waitUntil(AccountTestCase::alertShown);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("3 ngày khám phá phố cổ Hà Nội"));
    }

    @Test
    public void aTokenRefreshIsCarriedByTheNextRequest() throws java.io.IOException {
        Context app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        refresh.setClass(app, MessagingService.class);
        refresh.putExtra("token", "fcm-token-42");
        Robolectric.buildService(MessagingService.class, refresh).create().startCommand(0, 1);

        // The next call goes to a listener that keeps the header it brings.
        String[] carried = new String[1];
        HttpServer listener = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        listener.createContext("/", exchange -> {
            carried[0] = String.valueOf(exchange.getRequestHeaders().getFirst("FCM-Token"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        listener.start();
        try {
            withServerAt("http://127.0.0.1:" + listener.getAddress().getPort(), () -> {
                ApiWrapper.submitLocation(app, new Location("gps"), null);
                waitUntil(() -> carried[0] != null);
            });
        } finally {
            listener.stop(0);
        }
        assertEquals("fcm-token-42", carried[0]);
    }
}
