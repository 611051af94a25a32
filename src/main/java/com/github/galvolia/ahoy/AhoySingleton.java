package com.github.galvolia.ahoy;

import android.app.Application;

import com.github.galvolia.ahoy.delegate.AhoyDelegate;

import java.util.Map;

/**
 * Process-wide access to one Ahoy. init must run first; before it, visit() and visitorToken()
 * return null and the other calls throw.
 */
public final class AhoySingleton {

    private static Ahoy sAhoy;

    private AhoySingleton() {
        // no instance
    }

    /**
     * Later calls replace the instance, with its listeners.
     */
    public static void init(Application application, AhoyDelegate delegate, boolean autoStart) {
        sAhoy = new Ahoy(application, delegate, autoStart);
    }

    public static Visit visit() {
        return sAhoy == null ? null : sAhoy.visit();
    }

    public static String visitorToken() {
        return sAhoy == null ? null : sAhoy.visitorToken();
    }

    public static void addVisitListener(Ahoy.VisitListener listener) {
        instance().addVisitListener(listener);
    }

    public static void newVisit(Map<String, Object> extras) {
        instance().newVisit(extras);
    }

    private static Ahoy instance() {
        if (sAhoy == null) {
            throw new IllegalStateException("AhoySingleton.init has not been called");
        }
        return sAhoy;
    }
}
