// Stand-in for com.google.android.libraries.places.widget.Autocomplete (Google Places SDK): the intent
// that opens the stand-in AutocompleteActivity, and the place or error status it returns.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_COUNTRY = "places.country";
    static final String EXTRA_PLACE_ID = "places.place_id";
    static final String EXTRA_PLACE_NAME = "places.place_name";
    static final String EXTRA_PLACE_ADDRESS = "places.place_address";
    static final String EXTRA_PLACE_LAT = "places.place_lat";
    static final String EXTRA_PLACE_LNG = "places.place_lng";
    static final String EXTRA_STATUS_CODE = "places.status_code";
    static final String EXTRA_STATUS_MESSAGE = "places.status_message";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(EXTRA_PLACE_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0))
                : null;
        return Place.builder()
                .setId(intent.getStringExtra(EXTRA_PLACE_ID))
                .setName(intent.getStringExtra(EXTRA_PLACE_NAME))
                .setAddress(intent.getStringExtra(EXTRA_PLACE_ADDRESS))
                .setLatLng(latLng)
                .build();
    }

    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_CODE)) {
            return new Status(13, "Unknown error");
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 13), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static class IntentBuilder {
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            if (country != null) {
                intent.putExtra(EXTRA_COUNTRY, country);
            }
            return intent;
        }
    }
}
