package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.galvolia.ahoy.AhoySingleton;
import com.github.galvolia.ahoy.Visit;
import com.github.galvolia.ahoy.delegate.retrofit2.Retrofit2Delegate;
import com.github.galvolia.ahoy.utils.SimpleDeviceInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.networkings.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The analytics visit and the view and booking events reach the tracking endpoint. */
public class VisitTrackingTest extends LibsTestCase {

    /** A field of the server stand-in's store, as the server keeps it. */
    @SuppressWarnings("unchecked")
    private static <T> T serverStore(String name) {
        try {
            Field data = server().getClass().getDeclaredField("data");
            data.setAccessible(true);
            Object store = data.get(server());
            Field field = store.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, JsonObject> serverVisits() {
        return serverStore("visits");
    }

    private static String token;

    private static UserObjectDto signIn() {
        UserObjectDto user = signInDemo();
        token = user.access_token;
        return user;
    }

    /** The user's tracked events as the server lists them, newest first. */
    private static JsonArray events(String name) {
        return call("GET", "/api/v1/users/ahoy/events?names[]=" + name + "&per_page=50", null, token)
                .getAsJsonArray("data");
    }

    /** Each test is a fresh start of the app: no tracking set up yet, and no API call made. */
    @Before
    public void freshStart() throws ReflectiveOperationException {
        forgetTracking();
        for (String name : new String[]{"mBaseUrl", "mContext"}) {
            Field field = RestClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void forgetTracking() throws ReflectiveOperationException {
        Field instance = THTracking.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** As ProjectApplication does for a signed-in user. */
    private static Visit startVisit() {
        THTracking.getInstance().init(RuntimeEnvironment.getApplication());
        List<Visit> heard = new ArrayList<>();
        AhoySingleton.addVisitListener(heard::add);
        waitUntil(() -> !heard.isEmpty());
        return heard.get(0);
    }

    @Test
    public void aVisitIsStartedAndStoredOnTheServer() {
        UserObjectDto user = signIn();
        Visit visit = startVisit();

        assertTrue(visit.expiresAt() > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(29));
        assertEquals(visit.visitToken(), AhoySingleton.visit().visitToken());
        JsonObject stored = serverVisits().get(visit.visitToken());
        assertNotNull(stored);
        assertEquals(AhoySingleton.visitorToken(), stored.get("visitor_token").getAsString());
        assertEquals(String.valueOf(user.id), stored.get("user_id").getAsString());
        assertEquals("Android", stored.get("platform").getAsString());
    }

    @Test
    public void aViewedPlaceIsSentAsAnEventOfTheVisit() {
        signIn();
        startVisit();
        int before = events("view_content").size();

        THTracking.getInstance().trackPlace(5);

        waitUntil(() -> events("view_content").size() == before + 1);
        JsonObject event = events("view_content").get(0).getAsJsonObject();
        assertEquals("Place", event.get("trackable_type").getAsString());
        assertEquals(5, event.get("trackable_id").getAsInt());
        assertEquals("Đà Lạt", event.getAsJsonObject("trackable").get("name").getAsString());
    }

    @Test
    public void aHotelBookingCarriesTheStay() {
        signIn();
        startVisit();
        int before = events("book_hotel").size();
        MetadataSearch stay = new MetadataSearch();
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DATE, 10);
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DATE, 2);
        stay.setCheckIn(in);
        stay.setCheckOut(out);
        stay.setRooms(1);
        stay.setAdults(2);
        ChildrenModel children = new ChildrenModel();
        children.setChildren(1);
        children.setAgeOfChild(new ArrayList<>(Collections.singletonList(6)));
        stay.setChildren(children);

        THTracking.getInstance().trackBookHotel(13, stay, 2400000);

        waitUntil(() -> events("book_hotel").size() == before + 1);
        JsonObject properties = events("book_hotel").get(0).getAsJsonObject().getAsJsonObject("properties");
        assertEquals(2400000, properties.get("total_price").getAsDouble(), 0.1);
        assertEquals(in.getTimeInMillis(), properties.get("travel_start").getAsLong());
        assertEquals(2, properties.get("no_adults").getAsInt());
        assertEquals(6, properties.getAsJsonArray("age_of_child").get(0).getAsInt());
    }

    @Test
    public void nothingIsTrackedWhenLoggedOut() {
        signIn();
        startVisit();
        int before = events("view_content").size();
        int stored = serverEvents().size();
        com.taltevan.app.utils.Common.logout(null);

        THTracking.getInstance().trackItem(13);
        THTracking.getInstance().trackPlace(5);

        // a later event of the signed-in user arrives alone, also among the events of no user
        signIn();
        THTracking.getInstance().trackPlace(5);
        waitUntil(() -> events("view_content").size() == before + 1);
        waitUntil(() -> server().isQuietFor(150));
        assertEquals(stored + 1, serverEvents().size());
        assertEquals("Place", events("view_content").get(0).getAsJsonObject().get("trackable_type").getAsString());
    }

    private static List<?> serverEvents() {
        return serverStore("events");
    }

    @Test
    public void theVisitAndVisitorSurviveARestartUntilTheVisitExpires() {
        signIn();
        Visit visit = startVisit();
        String visitor = AhoySingleton.visitorToken();
        Application app = RuntimeEnvironment.getApplication();
        OkHttpClient client = new OkHttpClient();

        // the app starts again: the stored visit is still valid
        AhoySingleton.init(app, new Retrofit2Delegate(server().baseUrl(), client,
                TimeUnit.DAYS.toMillis(30), new SimpleDeviceInfo()), false);
        assertEquals(visit.visitToken(), AhoySingleton.visit().visitToken());
        assertEquals(visitor, AhoySingleton.visitorToken());

        // a visit that lasts no time has expired as soon as it is saved
        List<Visit> heard = new ArrayList<>();
        AhoySingleton.init(app, new Retrofit2Delegate(server().baseUrl(), client, 0, new SimpleDeviceInfo()), false);
        AhoySingleton.addVisitListener(heard::add);
        AhoySingleton.newVisit(Collections.emptyMap());
        waitUntil(() -> heard.size() == 1);
        assertNull(AhoySingleton.visit());

        // the next start finds no valid visit and begins a new one for the same visitor
        AhoySingleton.init(app, new Retrofit2Delegate(server().baseUrl(), client,
                TimeUnit.DAYS.toMillis(30), new SimpleDeviceInfo()), true);
        AhoySingleton.addVisitListener(heard::add);
        waitUntil(() -> heard.size() == 2);
        Visit next = AhoySingleton.visit();
        assertEquals(heard.get(1).visitToken(), next.visitToken());
        assertTrue(!next.visitToken().equals(visit.visitToken()));
        assertEquals(visitor, serverVisits().get(next.visitToken()).get("visitor_token").getAsString());
    }

    @Test
    public void aVisitTheServerRefusesIsNotKept() {
        Application app = RuntimeEnvironment.getApplication();
        signIn();
        Visit visit = startVisit();
        // a host that answers nothing: the saved visit stays the current one
        List<Visit> heard = new ArrayList<>();
        AhoySingleton.init(app, new Retrofit2Delegate("http://127.0.0.1:1", new OkHttpClient(),
                TimeUnit.DAYS.toMillis(30), new SimpleDeviceInfo()), false);
        AhoySingleton.addVisitListener(heard::add);
        AhoySingleton.newVisit(Collections.emptyMap());
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(heard.isEmpty());
        assertEquals(visit.visitToken(), AhoySingleton.visit().visitToken());
    }
}
