/*
 * Makes Visit values Parcelable. writeToParcel writes the token, the extras map and the expiry in
 * that order, and CREATOR rebuilds a value through the private Parcel constructor, which reads
 * them back in the same order. Both sides must change together.
 */
package com.github.galvolia.ahoy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

final class AutoValue_Visit extends $AutoValue_Visit {

    public static final Parcelable.Creator<AutoValue_Visit> CREATOR
            = new Parcelable.Creator<AutoValue_Visit>() {
        @Override
        public AutoValue_Visit createFromParcel(Parcel in) {
            return new AutoValue_Visit(in);
        }

        @Override
        public AutoValue_Visit[] newArray(int size) {
            return new AutoValue_Visit[size];
        }
    };
    /**
     * This class's own loader is passed to readValue so that the types inside the parceled values
     * can be resolved.
     */
    private static final ClassLoader CL = AutoValue_Visit.class.getClassLoader();

    public AutoValue_Visit(
            String visitToken,
            Map<String, Object> extraParams,
            long expiresAt) {
        super(visitToken, extraParams, expiresAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.visitToken());
        dest.writeValue(this.extraParams());
        // The long is boxed and written with a type tag by writeValue, so the read side gets back
        // a Long.
        dest.writeValue(this.expiresAt());
    }

    private AutoValue_Visit(Parcel in) {
        // A null Long here fails when it is unboxed into the long parameter, and a null token or
        // map trips the superclass checks.
        this(
                (String) in.readValue(CL),
                (Map<String, Object>) in.readValue(CL),
                (Long) in.readValue(CL));
    }
}
