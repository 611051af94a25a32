/*
 * Holds one process-wide AndroidBus, created at class load and returned by getEventBus.
 */
package com.taltevan.app.events;

public class THEvents {

    private static final AndroidBus EVENT_BUS = new AndroidBus();

    private THEvents() {
        // No instances
    }

    public static AndroidBus getEventBus() {
        return EVENT_BUS;
    }
}
