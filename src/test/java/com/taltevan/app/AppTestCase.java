package com.taltevan.app;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
