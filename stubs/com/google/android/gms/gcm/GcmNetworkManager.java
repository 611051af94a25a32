// Stand-in for com.google.android.gms.gcm.GcmNetworkManager (Google Cloud Messaging network manager).
// Nothing is run: scheduled tasks are only kept in memory, one per service and tag, by one manager per
// application (getScheduledTasks exists only here, for tests).
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GcmNetworkManager {
    private static final Map<Context, GcmNetworkManager> INSTANCES = new WeakHashMap<>();

    private final List<Task> tasks = new ArrayList<>();

    private GcmNetworkManager() {
    }

    public static GcmNetworkManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCES) {
            GcmNetworkManager manager = INSTANCES.get(app);
            if (manager == null) {
                manager = new GcmNetworkManager();
                INSTANCES.put(app, manager);
            }
            return manager;
        }
    }

    public synchronized void schedule(Task task) {
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            Task scheduled = it.next();
            if (scheduled.getServiceName().equals(task.getServiceName()) && equal(scheduled.getTag(), task.getTag())) {
                if (!task.isUpdateCurrent()) {
                    return;
                }
                it.remove();
            }
        }
        tasks.add(task);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            Task scheduled = it.next();
            if (scheduled.getServiceName().equals(service.getName()) && equal(scheduled.getTag(), tag)) {
                it.remove();
            }
        }
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            if (it.next().getServiceName().equals(service.getName())) {
                it.remove();
            }
        }
    }

    public synchronized List<Task> getScheduledTasks() {
        return new ArrayList<>(tasks);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
