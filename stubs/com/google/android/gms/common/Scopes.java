// Stand-in for com.google.android.gms.common.Scopes (Google Play services base): OAuth scope names.
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";
    public static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";

    private Scopes() {
    }
}
