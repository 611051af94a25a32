// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud Messaging): only the scope
// that an Instance ID token for messaging is requested with.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
