package com.taltevan.app;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Base of the app's Robolectric tests: one server stand-in for the whole run, on a free loopback
 * port, at the address that the app reads at start (Common.initSeverURL reads the "app.server"
 * property).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static AppServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("app.server", server.baseUrl());
        }
        // The application reads its server address when it is created, before this runs.
        com.taltevan.app.utils.Common.initSeverURL();
    }

    /**
     * Calls still on their way are answered first. Static fields outlive a test under Robolectric:
     * the app's one shared progress HUD would still count as showing in the next test, bound to a
     * window that test no longer drives, and the click debouncer stays closed until its posted
     * re-enable has run.
     */
    @After
    public void resetSharedState() throws ReflectiveOperationException {
        // Answers to calls that the test did not wait for arrive now, not in the next test.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (!server.isQuietFor(150) && System.nanoTime() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field hud = com.taltevan.app.dialogs.CommonDialog.class.getDeclaredField("mProgressBarDialog");
        hud.setAccessible(true);
        hud.set(null, null);
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    protected static AppServer server() {
        return server;
    }

    /**
     * Calls the server stand-in with an optional JSON body and token; returns the body as text.
     * Tests reach the server directly only to set up an account or to read state back; the code
     * under test makes its own calls.
     */
    protected static String fetch(String method, String path, JsonObject body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The same call, its body parsed; a body that is not a JSON object reads as an empty one. */
    protected static JsonObject call(String method, String path, JsonObject body, String token) {
        JsonElement answer = JsonParser.parseString(fetch(method, path, body, token));
        return answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
    }

    /** A new account on the server, signed in in the app. */
    protected static UserObjectDto signUpAndSignIn(String name) {
        JsonObject body = new JsonObject();
        body.addProperty("email", "u" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example");
        body.addProperty("password", "secret123");
        body.addProperty("name", name);
        return signedIn(call("POST", "/api/v1/users/sign_up", body, null));
    }

    /** The seeded demo account (Minh Anh, id 1), signed in in the app. */
    protected static UserObjectDto signInDemo() {
        JsonObject body = new JsonObject();
        body.addProperty("login", "demo@travelapp.example");
        body.addProperty("password", "travel123");
        return signedIn(call("POST", "/api/v1/users/sign_in", body, null));
    }

    /** The id of a new plan of the user's, from Hà Nội to the destination for three days. */
    protected static int planOf(UserObjectDto owner, String name, int destinationId) {
        JsonObject route = new JsonObject();
        route.addProperty("source_id", 1);
        route.addProperty("destination_id", destinationId);
        route.addProperty("start_at", "2027-03-01T00:00:00+07:00");
        route.addProperty("end_at", "2027-03-03T00:00:00+07:00");
        JsonObject plan = new JsonObject();
        plan.addProperty("name", name);
        plan.add("plan_routes_attributes", new JsonArray());
        plan.getAsJsonArray("plan_routes_attributes").add(route);
        return call("POST", "/api/v1/plans/create", plan, owner.access_token).getAsJsonObject("object").get("id").getAsInt();
    }

    /** Runs the steps with the app pointed at another address, then at the server again. */
    protected static void withServerAt(String address, Runnable steps) {
        System.setProperty("app.server", address);
        Common.initSeverURL();
        try {
            steps.run();
        } finally {
            System.setProperty("app.server", server().baseUrl());
            Common.initSeverURL();
        }
    }

    /** An address on this machine where nothing answers: a port just freed. */
    protected static String noServer() {
        try (ServerSocket freed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + freed.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The account of a sign-in or sign-up answer, signed in in the app. */
    protected static UserObjectDto signedIn(JsonObject answer) {
        UserObjectDto user = new Gson().fromJson(answer.get("object"), UserObjectDto.class);
        Common.saveLogin(user, true);
        return user;
    }

    /** Whether a user sees the view: shown, laid out with a size, and inside the window. */
    protected static boolean onScreen(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
    }

    /** Taps the view as a user does: only what shows on screen can be tapped. */
    protected static void tap(View view) {
        if (!onScreen(view)) throw new AssertionError("not on screen: " + view);
        view.performClick();
    }

    /** The intent as the system hands it to the screen started: through a parcel, so its extras are copies. */
    protected static Intent handedOn(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
