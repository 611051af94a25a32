// Stand-in for com.google.android.libraries.places.api.Places (Google Places SDK): remembers that it
// was initialized. The stand-in autocomplete searches with Android's Geocoder, so the key is unused.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static volatile boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
