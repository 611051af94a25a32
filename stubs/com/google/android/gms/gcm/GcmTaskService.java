// Stand-in for com.google.android.gms.gcm.GcmTaskService (Google Cloud Messaging network manager): a
// service whose tasks GcmNetworkManager would run. The stand-in manager never runs them.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
