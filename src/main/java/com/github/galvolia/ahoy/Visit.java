package com.github.galvolia.ahoy;

import android.os.Parcelable;

import java.util.Map;

/**
 * One visit: the token the server knows it by, the extra parameters saved with it and the moment
 * it expires (epoch milliseconds).
 */
public abstract class Visit implements Parcelable {

    Visit() {
    }

    public static Visit create(String visitToken, Map<String, Object> extraParams, long expiresAt) {
        return new AutoValue_Visit(visitToken, extraParams, expiresAt);
    }

    public abstract String visitToken();

    public abstract Map<String, Object> extraParams();

    public abstract long expiresAt();

    /**
     * True while the visit has not expired at the given time.
     */
    public boolean isValid(long now) {
        return expiresAt() > now;
    }
}
